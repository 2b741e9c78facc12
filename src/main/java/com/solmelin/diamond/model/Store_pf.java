/*
 * Bundles one Store_desccredit, one Store_servicecredit and one Store_deliverycredit reference
 * behind getters and setters that store and return the references as given.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

public class Store_pf implements Serializable {
	/**
	 * Serializing a Store_pf also writes each non-null object it references, so those types must
	 * be Serializable; otherwise ObjectOutputStream throws NotSerializableException.
	 */
	private Store_desccredit store_desccredit;
	private Store_servicecredit store_servicecredit;
	
	private Store_deliverycredit store_deliverycredit;
	
	
	private static final long serialVersionUID = 1L;

	public Store_desccredit getStore_desccredit() {
		return store_desccredit;
	}

	public void setStore_desccredit(Store_desccredit store_desccredit) {
		this.store_desccredit = store_desccredit;
	}

	public Store_servicecredit getStore_servicecredit() {
		return store_servicecredit;
	}

	public void setStore_servicecredit(Store_servicecredit store_servicecredit) {
		this.store_servicecredit = store_servicecredit;
	}

	public Store_deliverycredit getStore_deliverycredit() {
		return store_deliverycredit;
	}

	public void setStore_deliverycredit(Store_deliverycredit store_deliverycredit) {
		this.store_deliverycredit = store_deliverycredit;
	}

	

}
