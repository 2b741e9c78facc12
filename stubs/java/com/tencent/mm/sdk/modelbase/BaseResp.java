// Stand-in for the WeChat SDK's response base: errCode 0 is success, -1 an error, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
