// Stand-in for Umeng community's login base: subclasses sign the user in.
package com.umeng.comm.core.login;

import android.content.Context;

public abstract class AbsLoginImpl {

	protected abstract void onLogin(Context context, LoginListener listener);
}
