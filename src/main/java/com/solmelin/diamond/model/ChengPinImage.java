package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * One image URL of a goods item, passed to the image pager.
 */
public class ChengPinImage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String goods_image;

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

}
