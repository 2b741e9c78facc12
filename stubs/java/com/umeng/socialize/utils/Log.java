// Stand-in for Umeng share's log helper: passes the line to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

	private Log() {
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
