/*
 * Plain holder for a name string and a nested Image reference, plus a factory that builds a
 * sample.
 */
package com.solmelin.diamond.model;

public class Image 
{
	public String gName;
	public Image image;
	
	

	public String getgName() {
		return gName;
	}



	public void setgName(String gName) {
		this.gName = gName;
	}



	public Image getImage() {
		return image;
	}



	public void setImage(Image image) {
		this.image = image;
	}



	/**
	 * Returns a new Image whose gName is a fixed Chinese label and whose image field stays null.
	 */
	public static Image newImageSample() 
	{
		Image image = new Image();
		image.gName = "和珠式镶钻风格戒指";
		return image;
	}
}
