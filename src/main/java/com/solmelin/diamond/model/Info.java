/*
 * Wraps one ArrayList of HomeModel; the getter returns the stored list itself, which stays null
 * until set.
 */
package com.solmelin.diamond.model;

import java.util.ArrayList;

public class Info
{
	private ArrayList<HomeModel> class_list;

	public ArrayList<HomeModel> getClass_list() {
		return class_list;
	}

	public void setClass_list(ArrayList<HomeModel> class_list) {
		this.class_list = class_list;
	}

	
}
