package com.solmelin.diamond.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	
	/**
	 * the length of adapter
	 * @return
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item position
	 * @return the wheel item text
	 */
	public String getItem(int index);
	
	/**
	 * Gets maximum item length.
	 * 
	 * @return the maximum item length
	 */
	public int getMaximumLength();
	
}
