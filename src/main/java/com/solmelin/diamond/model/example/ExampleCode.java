/*
 * Holds a code string paired with an ExampleInfo payload through plain getters and setters,
 * without validation.
 */
package com.solmelin.diamond.model.example;

public class ExampleCode {
	private String code;
	private ExampleInfo datas;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public ExampleInfo getDatas() {
		return datas;
	}
	public void setDatas(ExampleInfo datas) {
		this.datas = datas;
	}
}
