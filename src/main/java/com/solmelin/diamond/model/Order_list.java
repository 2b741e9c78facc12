/*
 * Holds one group's orders. A JSON answer without order_list leaves the list null, so callers must
 * check before looping.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of datas.order_group_list[]: the orders paid together.
 */
public class Order_list implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<OrderBean> order_list;

	public List<OrderBean> getOrder_list() {
		return order_list;
	}

	public void setOrder_list(List<OrderBean> order_list) {
		this.order_list = order_list;
	}

}
