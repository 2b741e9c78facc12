// Billing stand-in for the WeChat SDK: a pay request is answered "unpaid" (errCode -2) at the app's WXPayEntryActivity; only a test's answerPaidForTest(true) makes it answer paid.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String PAY_RESULT_ACTIVITY = "com.solmelin.bijiabao.wxapi.WXPayEntryActivity";
	private static final String EXTRA_TYPE = "wxapi_standin_type";
	private static final String EXTRA_ERR_CODE = "wxapi_standin_err_code";
	private static final String EXTRA_ERR_STR = "wxapi_standin_err_str";

	private static volatile boolean answerPaid;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context);
	}

	/** For tests only: whether later pay requests are answered paid (errCode 0) or unpaid (-2). */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	private static class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		/** Only a PayReq is answered: the app's pay result screen is started with the response. */
		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			boolean paid = answerPaid;
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), PAY_RESULT_ACTIVITY);
			intent.putExtra(EXTRA_TYPE, req.getType());
			intent.putExtra(EXTRA_ERR_CODE, paid ? 0 : -2);
			intent.putExtra(EXTRA_ERR_STR, paid ? null : "unpaid");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
