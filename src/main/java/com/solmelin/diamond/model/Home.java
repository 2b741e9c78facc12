/*
 * A plain serializable holder with three text properties. Each getter returns exactly what its
 * setter stored, with no checks, parsing or defaults, so unset properties read as null.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * One banner of the home page (datas[0].adv_list.item[]); image is its URL.
 */
public class Home implements Serializable {
	/**
	 * Kept fixed so serialized banners stay readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String image;
	private String type;
	private String data;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
