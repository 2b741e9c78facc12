/*
 * Stores a first-run flag and a user name and email in one private SharedPreferences file named by
 * FIRSTUSED. Every method opens that same file, so the flag ("bool") and the user entries
 * ("uname", "uemail") share storage. The writers use commit, which writes synchronously before
 * returning.
 */
package com.solmelin.diamond.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存一些用户是否是第一次登录引导界面、用户名和邮箱地址的键值对
 */
public class SharedPreferencesConfig {

	private static final String FIRSTUSED="firstUsed";
	
	/**
	 * 返回true说明是第一次使用，否则说明已经不是第一次使用
	 */
	public static boolean isFirstUsed(Context context){
		SharedPreferences sp=context.getSharedPreferences(FIRSTUSED, Context.MODE_PRIVATE);
		// A fresh install has no "bool" entry, so the default true is returned until setFistUsed
		// stores a value.
		return sp.getBoolean("bool", true);
	}
	
	public static void setFistUsed(Context context, boolean bool){
		SharedPreferences sp=context.getSharedPreferences(FIRSTUSED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putBoolean("bool", bool);
		editor.commit();
	}
	
	/**
	 * The name and email are written in one commit, so they are saved together.
	 */
	public static void addUser(Context context, String uname, String uemail){
		SharedPreferences sp=context.getSharedPreferences(FIRSTUSED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString("uname", uname);
		editor.putString("uemail", uemail);
		editor.commit();
	}
	
	public static String GetUserName(Context context){
		SharedPreferences sp=context.getSharedPreferences(FIRSTUSED, Context.MODE_PRIVATE);
		// When no user has been added, a fixed default string is returned instead of null;
		// GetUserEmail does the same with its own default.
		return sp.getString("uname","\ufffd\ufffd\ufffd\u00bc");
	}
	
	public static String GetUserEmail(Context context){
		SharedPreferences sp=context.getSharedPreferences(FIRSTUSED, Context.MODE_PRIVATE);
		return sp.getString("uemail","\u00fb\ufffd\ufffd");
	}
	
}
