/*
 * Logs the current app user into the community SDK without a login screen: it builds a CommUser
 * from the stored "userid" and "nickname", marks it as a self-managed account, and reports
 * completion at once.
 */
package com.solmelin.diamond.activity.me;

import android.content.Context;

import com.solmelin.diamond.util.SharedUtil;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.login.AbsLoginImpl;
import com.umeng.comm.core.login.LoginListener;

public class WSQLoginImpl extends AbsLoginImpl {

	@Override
	protected void onLogin(Context context, LoginListener loginListener) {

		CommUser loginedUser = new CommUser(SharedUtil.getShared(context,
				"userid"));// 自己的用户id
		loginedUser.name = SharedUtil.getShared(context, "nickname");// 自己的用户昵称
		loginedUser.source = Source.SELF_ACCOUNT;
		loginedUser.gender = CommUser.Gender.FEMALE;
		// Completion is reported with status 200, and the gender is always FEMALE whatever the
		// stored user is.
		loginListener.onComplete(200, loginedUser);

	}
}
