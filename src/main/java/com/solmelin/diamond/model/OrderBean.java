/*
 * A serializable order record whose seven text fields and nested goods list are bound from JSON by
 * matching setter names. Order_list holds these in groups, and each order carries its own goods.
 * Nothing here validates or converts values, so missing keys read as null.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;
import java.util.List;

/**
 * One order of an order group (order_list[]), with its goods in extend_order_goods.
 */
public class OrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String order_id;
	private String order_sn;
	private String pay_sn;
	/**
	 * Text from the server, so any amount calculation needs parsing, and null or non-numeric text
	 * has to be handled first.
	 */
	private String order_amount;
	/**
	 * Kept as the server's code text. Callers compare it as a string rather than as a number.
	 */
	private String pay_type;
	private String buy_way;
	private String state_desc;
	/**
	 * Null, not empty, when the JSON lacks this key, so check before iterating.
	 */
	private List<Goods> extend_order_goods;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getPay_sn() {
		return pay_sn;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getBuy_way() {
		return buy_way;
	}

	public void setBuy_way(String buy_way) {
		this.buy_way = buy_way;
	}

	public String getState_desc() {
		return state_desc;
	}

	public void setState_desc(String state_desc) {
		this.state_desc = state_desc;
	}

	public List<Goods> getExtend_order_goods() {
		return extend_order_goods;
	}

	public void setExtend_order_goods(List<Goods> extend_order_goods) {
		this.extend_order_goods = extend_order_goods;
	}

}
