/*
 * Groups name, location and content strings in public fields that start null.
 */
package com.solmelin.diamond.model;

public class Speaker {

	public String name;
	public String location;
	public String content;
	
}
