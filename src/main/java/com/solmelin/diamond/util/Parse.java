/*
 * Static helpers that parse a JSON response string and return one field: an integer count, a
 * status string, or a result word derived from a code.
 */
package com.solmelin.diamond.util;

import org.json.JSONObject;

public class Parse {
    /**
     * Malformed JSON or a missing key throws to the caller instead of yielding a default.
     */
    public static int ParseCount(String data) throws Exception {
        JSONObject js = new JSONObject(data);
        int count = js.getInt("count");
        return count;
    }

    public static String ParseAddSpeaks(String data) throws Exception{
        JSONObject js = new JSONObject(data);
        String state = js.getString("status");
        return state;
    }

    public static String ParseEnter(String data) throws Exception{
        JSONObject js = new JSONObject(data);
        String statu = js.getString("status");
        return statu;
    }

    public static String ParseRegister(String data) throws Exception{
        String s;
        JSONObject js = new JSONObject(data);
        int code = js.getInt("code");
        // Only code 1 maps to the failure word; any other value, such as 0 or 2, reads as success.
        if(code==1){
            s="失败";
        }else{
            s="成功";
        }
        return s;
    }
}
