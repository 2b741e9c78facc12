/*
 * A serializable holder of six text properties bound from JSON by setter name. Each getter returns
 * the stored text unchanged. Nothing joins the two image paths to a base URL here, so the display
 * code must do that. Unset properties read as null.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * A store, designer or butler; store_avatar and store_banner are paths under the image URL.
 */
public class Store implements Serializable {
	private static final long serialVersionUID = 1L;
	private String store_id;
	private String store_name;
	/**
	 * Only a path, so loading it as an image needs the base URL in front.
	 */
	private String store_avatar;
	private String store_banner;
	private String live_store_address;
	/**
	 * Text as received. Any dialling or formatting has to handle null or empty values.
	 */
	private String live_store_tel;

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_avatar() {
		return store_avatar;
	}

	public void setStore_avatar(String store_avatar) {
		this.store_avatar = store_avatar;
	}

	public String getStore_banner() {
		return store_banner;
	}

	public void setStore_banner(String store_banner) {
		this.store_banner = store_banner;
	}

	public String getLive_store_address() {
		return live_store_address;
	}

	public void setLive_store_address(String live_store_address) {
		this.live_store_address = live_store_address;
	}

	public String getLive_store_tel() {
		return live_store_tel;
	}

	public void setLive_store_tel(String live_store_tel) {
		this.live_store_tel = live_store_tel;
	}

}
