// Stand-in for Umeng share's content base: what a platform would share; nothing is shared.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setShareContent(String shareContent) {
	}

	public void setShareImage(UMImage shareImage) {
	}
}
