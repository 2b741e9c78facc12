// Stand-in for Umeng community's login callback.
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
	void onComplete(int stCode, CommUser userInfo);
}
