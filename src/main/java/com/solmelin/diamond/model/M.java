/*
 * Holds the same twenty-two float fields as a simple serializable bean: IF, VVS1, VVS2, VS1, VS2,
 * SI1, SI2, SI3, I1, I2 and I3, each with a twin ending in _t. Each field has its own getter and
 * setter, which read or assign it directly with no validation, linked state or ordering between
 * calls.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

public class M implements Serializable{

	/**
	 * Kept at 1 so stored objects still deserialize while the fields stay compatible; a different
	 * value makes earlier serialized data throw InvalidClassException on reading.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Float fields start at 0.0f, so a getter returning zero cannot show whether the setter was
	 * ever called. Precision is about seven significant digits; for example, 16777217 is stored as
	 * 16777216.
	 */
	private float IF;
	/**
	 * The _t variant is an independent field: writing IF_t leaves IF untouched, and the reverse
	 * also holds.
	 */
	private float IF_t;
	private float VVS1;
	private float VVS1_t;
	private float VVS2;
	private float VVS2_t;
	private float VS1;
	private float VS1_t;
	private float VS2;
	private float VS2_t;
	private float SI1;
	private float SI1_t;
	private float SI2;
	private float SI2_t;
	private float SI3;
	private float SI3_t;
	private float I1;
	private float I1_t;
	private float I2;
	private float I2_t;
	private float I3;
	private float I3_t;
	
	public float getIF() {
		return IF;
	}
	/**
	 * Assigns the value unchanged, including negative numbers, NaN and infinity. Every other
	 * setter in the class works the same way.
	 */
	public void setIF(float iF) {
		IF = iF;
	}
	public float getVVS1() {
		return VVS1;
	}
	public void setVVS1(float vVS1) {
		VVS1 = vVS1;
	}
	public float getVS1() {
		return VS1;
	}
	public void setVS1(float vS1) {
		VS1 = vS1;
	}
	public float getVS2() {
		return VS2;
	}
	public void setVS2(float vS2) {
		VS2 = vS2;
	}
	public float getSI1() {
		return SI1;
	}
	public void setSI1(float sI1) {
		SI1 = sI1;
	}
	public float getSI2() {
		return SI2;
	}
	public void setSI2(float sI2) {
		SI2 = sI2;
	}
	public float getSI3() {
		return SI3;
	}
	public void setSI3(float sI3) {
		SI3 = sI3;
	}
	public float getI1() {
		return I1;
	}
	public void setI1(float i1) {
		I1 = i1;
	}
	public float getI2() {
		return I2;
	}
	public void setI2(float i2) {
		I2 = i2;
	}
	public float getI3() {
		return I3;
	}
	public void setI3(float i3) {
		I3 = i3;
	}
	public float getIF_t() {
		return IF_t;
	}
	public void setIF_t(float iF_t) {
		IF_t = iF_t;
	}
	public float getVVS1_t() {
		return VVS1_t;
	}
	public void setVVS1_t(float vVS1_t) {
		VVS1_t = vVS1_t;
	}
	public float getVVS2() {
		return VVS2;
	}
	public void setVVS2(float vVS2) {
		VVS2 = vVS2;
	}
	public float getVVS2_t() {
		return VVS2_t;
	}
	public void setVVS2_t(float vVS2_t) {
		VVS2_t = vVS2_t;
	}
	public float getVS1_t() {
		return VS1_t;
	}
	public void setVS1_t(float vS1_t) {
		VS1_t = vS1_t;
	}
	public float getVS2_t() {
		return VS2_t;
	}
	public void setVS2_t(float vS2_t) {
		VS2_t = vS2_t;
	}
	public float getSI1_t() {
		return SI1_t;
	}
	public void setSI1_t(float sI1_t) {
		SI1_t = sI1_t;
	}
	public float getSI2_t() {
		return SI2_t;
	}
	public void setSI2_t(float sI2_t) {
		SI2_t = sI2_t;
	}
	public float getSI3_t() {
		return SI3_t;
	}
	public void setSI3_t(float sI3_t) {
		SI3_t = sI3_t;
	}
	public float getI1_t() {
		return I1_t;
	}
	public void setI1_t(float i1_t) {
		I1_t = i1_t;
	}
	public float getI2_t() {
		return I2_t;
	}
	public void setI2_t(float i2_t) {
		I2_t = i2_t;
	}
	public float getI3_t() {
		return I3_t;
	}
	public void setI3_t(float i3_t) {
		I3_t = i3_t;
	}
}
