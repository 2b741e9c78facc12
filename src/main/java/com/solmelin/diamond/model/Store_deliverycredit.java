package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * A store rating (store_pf); credit is a text such as "4.5".
 */
public class Store_deliverycredit implements Serializable {
	private static final long serialVersionUID = 1L;
	private String credit;

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

}
