/*
 * Serializable record extending Goods. It adds cart_id and goods_sum and redeclares goods_id,
 * goods_name, goods_price, goods_num and goods_image_url with overriding accessors. Because these
 * accessors are overridden, calls on a Car read and write the fields declared here, even when made
 * through a Goods reference.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;


public class Car extends Goods implements Serializable {

	private String cart_id;
	private String goods_id;
	private String goods_name;
	private String goods_price;
	private String goods_sum;

	private String goods_image_url;
	private String goods_num;
	
	
	@Override
	public String getGoods_id() {
		return goods_id;
	}

	@Override
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	@Override
	public String getGoods_price() {
		return goods_price;
	}

	@Override
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	@Override
	public String getGoods_name() {
		return goods_name;
	}

	@Override
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	/**
	 * goods_sum is stored as text, like every field here; this class does no arithmetic on it.
	 */
	public String getGoods_sum() {
		return goods_sum;
	}

	public void setGoods_sum(String goods_sum) {
		this.goods_sum = goods_sum;
	}

	@Override
	public String getGoods_num() {
		return goods_num;
	}

	@Override
	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	@Override
	public String getGoods_image_url() {
		return goods_image_url;
	}

	@Override
	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

}
