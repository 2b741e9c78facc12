// Stand-in for Umeng community: the community it hands out opens nothing.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {
	private static final CommunitySDK SDK = new CommunitySDK() {
		@Override
		public void openCommunity(Context context) {
		}
	};

	private CommunityFactory() {
	}

	public static CommunitySDK getCommSDK(Context context) {
		return SDK;
	}
}
