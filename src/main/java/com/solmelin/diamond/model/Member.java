/*
 * A serializable holder of five text properties filled from JSON by matching setter names. Each
 * value keeps the server's text exactly, with no parsing or defaults, and unset values read as
 * null.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * The logged-in member's details (datas of the member info request).
 */
public class Member implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Text, not a number, so any arithmetic or comparison needs the caller to parse it first, and
	 * it must cope with null or non-numeric text.
	 */
	private String available_predeposit;
	private String member_avatar;
	private String member_truename;
	/**
	 * Also text; parse it before comparing or summing.
	 */
	private String member_points;
	private String member_mobile;

	public String getAvailable_predeposit() {
		return available_predeposit;
	}

	public void setAvailable_predeposit(String available_predeposit) {
		this.available_predeposit = available_predeposit;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getMember_truename() {
		return member_truename;
	}

	public void setMember_truename(String member_truename) {
		this.member_truename = member_truename;
	}

	public String getMember_points() {
		return member_points;
	}

	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}

	public String getMember_mobile() {
		return member_mobile;
	}

	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}

}
