/*
 * Pairs a code string with an Info payload in datas; both stay null until set.
 */
package com.solmelin.diamond.model;

public class Code {
	private String code;
	private Info datas;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Info getDatas() {
		return datas;
	}

	public void setDatas(Info datas) {
		this.datas = datas;
	}
}
