package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * One row of the designer list: a name and a line about the designer's works.
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cateName;
	public String keyword;

	/**
	 * A row with a default name and works line, for callers to change.
	 */
	public static Category newCategorySample() {
		Category category = new Category();
		category.cateName = "设计师";
		category.keyword = "作品0个";
		return category;
	}

}
