/*
 * Lazily builds one BitmapUtils from the first Context passed in and returns that same instance
 * afterwards, ignoring the Context of later calls.
 */
package com.solmelin.diamond.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {

    private static BitmapUtils bitmapUtils;

    private BitmapHelp() {
    }

    /**
     *
     * @param appContext 最好使用全局的application
     * @return BitmapUtils实例
     */
    public static BitmapUtils getBitmapUtils(Context appContext ){
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(appContext);
        }
        return bitmapUtils ;
    }

}
