package com.solmelin.diamond.model;

/**
 * The cached body of the price table request, the only row stored with DbUtils. Its id is
 * always 1, so saveOrUpdate replaces the one row instead of adding another.
 */
public class JsonBean {
	private int id = 1;
	private String json;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

}
