/*
 * A serializable pair of text values, one join per entry. The underscored names match the JSON
 * keys, since jsonUtil binds values through setters by key.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * One entry of an indiana round's join log (datas.log_list[]).
 */
public class IndianaUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String member_name;
	/**
	 * Kept as the server's text; nothing here parses it into a time.
	 */
	private String add_time;

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

}
