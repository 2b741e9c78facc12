/*
 * Serializable holder of a flag string and two lists, one of Yuanxing and one of Yixing. The
 * getters return the stored list references themselves, so changes made through a returned list
 * show in this object. Lists read as null until set.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;
import java.util.List;

public class Datas implements Serializable {
	private static final long serialVersionUID = 1L;
	private String flag;
	private List<Yuanxing> yuanxing;
	private List<Yixing> yixing;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public List<Yuanxing> getYuanxing() {
		return yuanxing;
	}

	public void setYuanxing(List<Yuanxing> yuanxing) {
		this.yuanxing = yuanxing;
	}

	public List<Yixing> getYixing() {
		return yixing;
	}

	public void setYixing(List<Yixing> yixing) {
		this.yixing = yixing;
	}
}
