package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * One tile of a photo wall; gId is its label.
 */
public class Group implements Serializable {
	private static final long serialVersionUID = 1L;
	public String gId;

	/**
	 * A tile with a default label, for callers to change.
	 */
	public static Group newGroupSample() {
		Group group = new Group();
		group.gId = "品牌";
		return group;
	}

}
