package com.solmelin.diamond.base;

import android.content.res.Resources;

/**
 * Facts about the device the app runs on.
 */
public class WallWrapperEnvConfigure {

	/**
	 * The screen width in pixels, from the application's display metrics.
	 */
	public static int getScreenWidth() {
		WallWrapperApplication app = WallWrapperApplication.getInstance();
		Resources resources = app != null ? app.getResources() : Resources.getSystem();
		return resources.getDisplayMetrics().widthPixels;
	}

}
