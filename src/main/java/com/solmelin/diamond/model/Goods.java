/*
 * A Serializable value object for a goods item, with one private field and one getter-setter pair
 * per key. Every value, prices and counts included, is a string, except goods_image_urls, which is
 * an array. No accessor converts or validates anything.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * One goods item, as the server's goods_info, goods_list[], goods_commend_list[] and
 * extend_order_goods[] entries give it. Field names are the JSON keys; the JSON is bound
 * through the setters, which Car overrides for the cart's own copies.
 */
public class Goods implements Serializable {
	/**
	 * A fixed serialization version, so Goods objects passed in Intents keep a stable version
	 * check.
	 */
	private static final long serialVersionUID = 1L;
	private String goods_id;
	private String goods_name;
	/**
	 * A string; the goods grid puts the yuan sign in front of it as it is, so a price of 1999
	 * shows as ￥1999.
	 */
	private String goods_price;
	private String goods_num;
	/**
	 * goods_image_url is the single address the goods grid loads; goods_image and goods_image_urls
	 * are separate keys and are not derived from it.
	 */
	private String goods_image_url;
	private String goods_image;
	/**
	 * The array getter and setter pass the same array reference through, so changes to the
	 * returned array also change this object's images.
	 */
	private String[] goods_image_urls;
	/**
	 * Three class levels are kept as separate strings alongside gc_id; nothing here links them.
	 */
	private String goods_class1;
	private String goods_class2;
	private String goods_class3;
	private String goods_jingle;
	/**
	 * The stock count is text, so parse it before comparing: as strings, "10" sorts before "9".
	 */
	private String goods_storage;
	private String gc_id;
	private String is_yishou;
	private String is_chuandai;
	private String mobile_body;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String[] getGoods_image_urls() {
		return goods_image_urls;
	}

	public void setGoods_image_urls(String[] goods_image_urls) {
		this.goods_image_urls = goods_image_urls;
	}

	public String getGoods_class1() {
		return goods_class1;
	}

	public void setGoods_class1(String goods_class1) {
		this.goods_class1 = goods_class1;
	}

	public String getGoods_class2() {
		return goods_class2;
	}

	public void setGoods_class2(String goods_class2) {
		this.goods_class2 = goods_class2;
	}

	public String getGoods_class3() {
		return goods_class3;
	}

	public void setGoods_class3(String goods_class3) {
		this.goods_class3 = goods_class3;
	}

	public String getGoods_jingle() {
		return goods_jingle;
	}

	public void setGoods_jingle(String goods_jingle) {
		this.goods_jingle = goods_jingle;
	}

	public String getGoods_storage() {
		return goods_storage;
	}

	public void setGoods_storage(String goods_storage) {
		this.goods_storage = goods_storage;
	}

	public String getGc_id() {
		return gc_id;
	}

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	public String getIs_yishou() {
		return is_yishou;
	}

	public void setIs_yishou(String is_yishou) {
		this.is_yishou = is_yishou;
	}

	public String getIs_chuandai() {
		return is_chuandai;
	}

	public void setIs_chuandai(String is_chuandai) {
		this.is_chuandai = is_chuandai;
	}

	public String getMobile_body() {
		return mobile_body;
	}

	public void setMobile_body(String mobile_body) {
		this.mobile_body = mobile_body;
	}

}
