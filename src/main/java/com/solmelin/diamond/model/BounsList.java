/*
 * Serializable holder of three strings, add_time, red_price and red_type, each with a getter and
 * setter. toString lists them in that order as 'BounsList [add_time=..., red_price=...,
 * red_type=...]' and prints null for unset fields.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

public class BounsList implements Serializable{
	private static final long serialVersionUID = 1L;
	private String add_time;
	private String red_price;
	private String red_type;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getRed_price() {
		return red_price;
	}

	public void setRed_price(String red_price) {
		this.red_price = red_price;
	}

	public String getRed_type() {
		return red_type;
	}

	public void setRed_type(String red_type) {
		this.red_type = red_type;
	}

	@Override
	public String toString() {
		return "BounsList [add_time=" + add_time + ", red_price=" + red_price + ", red_type=" + red_type + "]";
	}

}
