/*
 * Broadcast receiver that, on each broadcast it is registered for, creates a WeChat API object for
 * the receiving context and registers Constants.APP_ID with it.
 */
package com.solmelin.diamond.activity.wxplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 此类为了将AppId向微信注册
 * 当设备收到自身的广播的时候都就会微信注册自身的appid
 */
public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The API object is created without an app id, which registration then supplies.
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constants.APP_ID);
		
	}
}
