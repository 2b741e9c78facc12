package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * A coupon of the member; coupon_price is a whole amount.
 */
public class Coupon implements Serializable {
	private static final long serialVersionUID = 1L;
	private String coupon_price;

	public String getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}

}
