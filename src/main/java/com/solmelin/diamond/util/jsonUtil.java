package com.solmelin.diamond.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's JSON text into model objects. Values are bound through the models' setters
 * by JSON key, so a model that re-declares its superclass's fields (Car) binds as well.
 */
public class jsonUtil {

	/**
	 * One object of the given class from a JSON object text; null for null or empty text.
	 */
	public static <T> T getObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/**
	 * A list of objects of the given class from a JSON array text; null for null or empty text.
	 */
	public static <T> ArrayList<T> getObjects(String json, Class<T> clazz) {
		List<T> list = JSON.parseArray(json, clazz);
		if (list == null) {
			return null;
		}
		return new ArrayList<T>(list);
	}

}
