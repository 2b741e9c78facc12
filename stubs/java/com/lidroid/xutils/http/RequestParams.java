// Small working replacement of xUtils 2's RequestParams: the form fields of a request, in order.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	/** A null value is sent as an empty one. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** The fields as {name, value} pairs, in the order they were added. */
	public List<String[]> getBodyParams() {
		return bodyParams;
	}
}
