/*
 * Wraps two private preference files. One holds a single first-use flag under the key "bool"; the
 * other maps caller-chosen keys to address strings. Writes use commit, so they are saved before
 * the setter returns.
 */
package com.solmelin.diamond.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesConfig {
    private static final String FIRSTUSED = "firstUsed";
    private static final String ADDRESS = "address";

    public static boolean isFirstUsed(Context context){
        boolean firstUsed=true;
        SharedPreferences shared = context.getSharedPreferences(FIRSTUSED,Context.MODE_PRIVATE);
        // Defaults to true when nothing is stored, so a fresh install reads as first use until
        // setFistUsed stores false.
        firstUsed = shared.getBoolean("bool",true);
        return firstUsed ;
    }

    public static void setFistUsed(Context context,boolean bool){
        SharedPreferences shared = context.getSharedPreferences(FIRSTUSED,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("bool",bool);
        editor.commit();
    }

    public static void setAddress(Context context ,String key,String info){
        SharedPreferences sp = context.getSharedPreferences(ADDRESS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, info);
        edit.commit();
    }

    public static String getAddress(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(ADDRESS, Context.MODE_PRIVATE);
        // A key that was never set reads as an empty string, not null.
        String data = sp.getString(key, "");
        return data;
    }
}
