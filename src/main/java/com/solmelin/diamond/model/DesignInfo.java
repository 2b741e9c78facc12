/*
 * Serializable record of sixteen string fields about a store. Each field is public and also has a
 * getter and setter. Because the fields are public, code can read or write them directly without
 * the accessors, which only get and set. toString prints only eight of them: store_id,
 * live_store_name, credit, sales, seller_name, live_store_tel, store_address and
 * live_store_address.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

public class DesignInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String store_id;
	public String store_name;
	public String seller_name;
	public String member_name;
	public String live_store_name;
	public String store_avatar;
	public String credit;
	/**
	 * credit and sales are kept as strings, so any numeric use needs parsing by the caller.
	 */
	public String sales;
	public String store_description;
	public String area_info;
	public String store_address;
	public String live_store_tel;
	public String live_store_address;
	
	/**
	 * store_phone, store_sales and qibu_price are listed apart from the fields above and have the
	 * first accessors in the class; otherwise they work like the rest.
	 */
	public String store_phone;
	public String store_sales;
	
	public String qibu_price;

	public String getStore_phone() {
		return store_phone;
	}

	public void setStore_phone(String store_phone) {
		this.store_phone = store_phone;
	}

	public String getStore_sales() {
		return store_sales;
	}

	public void setStore_sales(String store_sales) {
		this.store_sales = store_sales;
	}

	public String getQibu_price() {
		return qibu_price;
	}

	public void setQibu_price(String qibu_price) {
		this.qibu_price = qibu_price;
	}

	public String getArea_info() {
		return area_info;
	}

	public void setArea_info(String area_info) {
		this.area_info = area_info;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getStore_description() {
		return store_description;
	}

	public void setStore_description(String store_description) {
		this.store_description = store_description;
	}

	public String getStore_avatar() {
		return store_avatar;
	}

	public void setStore_avatar(String store_avatar) {
		this.store_avatar = store_avatar;
	}

	public String getLive_store_name() {
		return live_store_name;
	}

	public void setLive_store_name(String live_store_name) {
		this.live_store_name = live_store_name;
	}

	public String getLive_store_tel() {
		return live_store_tel;
	}

	public void setLive_store_tel(String live_store_tel) {
		this.live_store_tel = live_store_tel;
	}

	public String getLive_store_address() {
		return live_store_address;
	}

	public void setLive_store_address(String live_store_address) {
		this.live_store_address = live_store_address;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	@Override
	public String toString() {
		// Fields left out here, namely store_name, member_name, store_avatar, store_description,
		// area_info, store_phone, store_sales and qibu_price, never appear in the output; included
		// fields that are unset print as null.
		return "DesignInfo [store_id=" + store_id + ", live_store_name="
				+ live_store_name + ", credit=" + credit + ", sales=" + sales
				+ ", seller_name=" + seller_name + ", live_store_tel="
				+ live_store_tel + ", store_address=" + store_address
				+ ", live_store_address=" + live_store_address + "]";
	}
}
