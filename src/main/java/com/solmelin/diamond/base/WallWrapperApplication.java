package com.solmelin.diamond.base;

import android.app.Application;

/**
 * The application: keeps its instance, the registered user's name, and the flag that lets one
 * payment be submitted at a time.
 */
public class WallWrapperApplication extends Application {

	private static WallWrapperApplication instance;

	/**
	 * The chat nickname of the current user.
	 */
	public static String currentUserNick;

	/**
	 * True while no payment submission is in progress.
	 */
	public static boolean submit_flag = true;

	private String userName;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static WallWrapperApplication getInstance() {
		return instance;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
