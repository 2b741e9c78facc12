package com.solmelin.diamond.model;

import java.io.Serializable;

/**
 * One page of the multi-angle image pager; the pager picks the image by position, so it holds
 * nothing.
 */
public class InfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

}
