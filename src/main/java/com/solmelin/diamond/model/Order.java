/*
 * Carries one order's id, receiver info, style, type and image address in public String fields
 * that also have getters and setters. It can also build a fixed sample instance.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

public class Order implements Serializable{
	public String orderId;
	
	public String reciver_info;
	public String styleKuanshi;
	public String type;
	public String imgUrl;
	/**
	 * Omits reciver_info, so that value never shows in the resulting text; null fields print as
	 * "null".
	 */
	@Override
	public String toString() {
		return "Order [orderId=" + orderId + ", styleKuanshi=" + styleKuanshi + ", type=" + type + ", imgUrl=" + imgUrl + "]";
	}
	

	public String getReciver_info() {
		return reciver_info;
	}


	public void setReciver_info(String reciver_info) {
		this.reciver_info = reciver_info;
	}


	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getStyleKuanshi() {
		return styleKuanshi;
	}
	public void setStyleKuanshi(String styleKuanshi) {
		this.styleKuanshi = styleKuanshi;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	/**
	 * Builds a new Order from four literal values, leaving reciver_info null. Each call returns a
	 * separate object, so changing one sample leaves the others as they were.
	 */
	public static Order newOrderSample(){
		Order order=new Order();
		order.orderId="111111";
		order.styleKuanshi="钻石设计";
		order.type="待付款";
		order.imgUrl="http://b.zol-img.com.cn/sjbizhi/images/8/208x312/1421830922198.jpg";
		return order;
	}
	
}
