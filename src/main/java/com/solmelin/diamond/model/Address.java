/*
 * A Serializable value object for one delivery address, so it can be passed whole in an Intent
 * extra. It holds the id, recipient name, phone and address text as strings, with plain getters
 * and setters.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * A delivery address of the member (datas.address_list[]).
 */
public class Address implements Serializable {
	/**
	 * A fixed value, so the serialized form's version check does not change when the class is
	 * recompiled.
	 */
	private static final long serialVersionUID = 1L;
	private String address_id;
	private String true_name;
	private String tel_phone;
	private String address;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public String getTel_phone() {
		return tel_phone;
	}

	public void setTel_phone(String tel_phone) {
		this.tel_phone = tel_phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
