/*
 * Serializable holder of two floats, top and foot, each with a getter and setter; both read 0
 * until set.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

public class CT implements Serializable{
	private static final long serialVersionUID = 1L;
	private float top;
	private float foot;

	public float getTop() {
		return top;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public float getFoot() {
		return foot;
	}

	public void setFoot(float foot) {
		this.foot = foot;
	}

}
