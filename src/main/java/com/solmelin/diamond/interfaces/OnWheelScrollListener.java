/*
 * Callbacks told, with the WheelView, when its scrolling starts and finishes.
 */
package com.solmelin.diamond.interfaces;

import com.solmelin.diamond.widget.WheelView;

public interface OnWheelScrollListener {

	public void onScrollingStarted(WheelView wheel);

	public void onScrollingFinished(WheelView wheel);

}
