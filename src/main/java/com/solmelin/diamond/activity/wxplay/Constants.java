/*
 * Holds the WeChat Pay merchant number, API key and app id as constants; AppRegister reads APP_ID.
 */
package com.solmelin.diamond.activity.wxplay;

public class Constants {
	//商户号
	public static final String MCH_ID = "YOUR_MCH_ID";
	//API秘钥
	public static final String API_KEY = "YOUR_API_KEY";
	//APPID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
