/*
 * A Serializable value object for one points-exchange gift. It holds the id, name, points cost,
 * image address and quantity, all as strings with plain accessors.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * A gift that points can be exchanged for.
 */
public class Gift implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pgoods_id;
	private String pgoods_name;
	/**
	 * Kept as a string; the gift list appends the points unit to it without parsing, so any
	 * numeric check is up to the caller.
	 */
	private String pgoods_points;
	private String pgoods_image;
	private String quantity;

	public String getPgoods_id() {
		return pgoods_id;
	}

	public void setPgoods_id(String pgoods_id) {
		this.pgoods_id = pgoods_id;
	}

	public String getPgoods_name() {
		return pgoods_name;
	}

	public void setPgoods_name(String pgoods_name) {
		this.pgoods_name = pgoods_name;
	}

	public String getPgoods_points() {
		return pgoods_points;
	}

	public void setPgoods_points(String pgoods_points) {
		this.pgoods_points = pgoods_points;
	}

	public String getPgoods_image() {
		return pgoods_image;
	}

	public void setPgoods_image(String pgoods_image) {
		this.pgoods_image = pgoods_image;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

}
