/*
 * Stores and reads strings in three private preference files: a general key/value file, one
 * holding the pay serial under the fixed key "pay_sn", and one holding the nickname. Each setter
 * commits synchronously, and each getter returns an empty string when nothing was saved.
 */
package com.solmelin.diamond.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    //数据存储到shared
    public static void setShared(Context context,String key,String value){
        // The "waj" file is separate from the order and nickname files, so a key written here
        // never collides with theirs.
        SharedPreferences mySharedPreferences = context.getSharedPreferences("waj",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key,value);
        editor.commit();
    }

    //shared取数据
    public static String getShared(Context context,String key){
        SharedPreferences shared = context.getSharedPreferences("waj",Context.MODE_PRIVATE);
        String string = shared.getString(key, "");
        return string;
    }

    public static void setPaySn(Context context,String pay_sn){
        // Only one pay serial is kept; each call overwrites the previous value.
        SharedPreferences sp = context.getSharedPreferences("orderNumber",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("pay_sn",pay_sn);
        edit.commit();
    }

    public static String getPaySn(Context context,String pay_sn){
        SharedPreferences shared = context.getSharedPreferences("orderNumber",Context.MODE_PRIVATE);
        String string = shared.getString("pay_sn","");
        return string;
    }

    public static void setNickName(Context context,String nickName){
        // A single fixed key holds the nickname, so a later call replaces the earlier name.
        SharedPreferences sp = context.getSharedPreferences("nickName",Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("nickName",nickName);
        et.commit();
    }

    public static String getNickName(Context context){
        SharedPreferences sp = context.getSharedPreferences("nickName", Context.MODE_PRIVATE);
        String string = sp.getString("nickName", "");
        return string;
    }
}
