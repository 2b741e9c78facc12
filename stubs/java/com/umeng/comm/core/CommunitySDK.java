// Stand-in for Umeng community's SDK interface.
package com.umeng.comm.core;

import android.content.Context;

public interface CommunitySDK {
	void openCommunity(Context context);
}
