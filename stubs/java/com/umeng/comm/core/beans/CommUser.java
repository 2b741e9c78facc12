// Stand-in for Umeng community's user: plain data.
package com.umeng.comm.core.beans;

public class CommUser {
	public String id;
	public String name;
	public Source source;
	public Gender gender;

	public CommUser(String id) {
		this.id = id;
	}

	public enum Gender {
		MALE, FEMALE
	}
}
