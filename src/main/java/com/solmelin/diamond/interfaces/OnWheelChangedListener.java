/*
 * Callback that receives a WheelView with its old and new values.
 */
package com.solmelin.diamond.interfaces;

import com.solmelin.diamond.widget.WheelView;

public interface OnWheelChangedListener {

	public void onChanged(WheelView wheel, int oldValue, int newValue);

}
