package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * A service staff member; member_name is the chat user.
 */
public class UserList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String member_name;

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

}
