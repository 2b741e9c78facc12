// Stand-in for Umeng share's platform handler base: adding one enables nothing.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}
}
