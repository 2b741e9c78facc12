/*
 * Holds five String selection values (size, goldmaterial, style, mainStone and key) in a
 * serializable bean whose setters store their arguments unchecked.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

public class SelectedCondition implements Serializable {

	private String size;
	private String goldmaterial;
	private String style;
	private String mainStone;
	private String key;
	
	/**
	 * All five fields stay null until their setters are called.
	 */
	public SelectedCondition() {
    }
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	

	public String getMainStone() {
		return mainStone;
	}

	public void setMainStone(String mainStone) {
		this.mainStone = mainStone;
	}

	/**
	 * Sets only size, goldmaterial and style; mainStone and key remain null until setMainStone and
	 * setKey are called.
	 */
	public SelectedCondition(String size, String goldmaterial, String style) {
		this.size = size;
		this.goldmaterial = goldmaterial;
		this.style = style;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getGoldmaterial() {
		return goldmaterial;
	}

	public void setGoldmaterial(String goldmaterial) {
		this.goldmaterial = goldmaterial;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

}
