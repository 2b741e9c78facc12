/*
 * Receives the WeChat pay result through IWXAPI and shows it on the pay_result screen. On success
 * it POSTs the stored key and pay_sn to the WeChat callback URL, then opens HomeActivity2.
 * WallWrapperApplication.submit_flag is set back to true on payment failure or cancel, back press,
 * server rejection and network failure, so a later submit can start again. The progress dialog
 * tracked by ProgressDialogUtils is cancelled on those same paths and on server success.
 */
package com.solmelin.bijiabao.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.HomeActivity2;
import com.solmelin.diamond.base.WallWrapperApplication;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 *  * 微信客户端回调activity示例
 * 
 */
public class WXPayEntryActivity extends BaseActivity2 implements
IWXAPIEventHandler {

	private TextView result;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	/**
	 * Created in onCreate and reused by onNewIntent, so onCreate must have run before a new intent
	 * arrives.
	 */
	private IWXAPI api;

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		result = (TextView) this.findViewById(R.id.wx_result);
		ProgressDialogUtils.setProgressMsg(this, "请稍后...");
		// handleIntent reads the launching intent and calls back onReq or onResp on this activity.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the result now being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Only type 5 responses are handled. Code 0 confirms with the server; -1 and -2 set
	 * submit_flag back to true and close the progress dialog, and only -1 tells the user. Other
	 * codes leave the progress dialog as it is.
	 */
	@Override
	public void onResp(BaseResp resp) {
		// 5: pay response
		if (resp.getType() == 5) {
			switch (resp.errCode) {
			case 0:
				paySuccess();
				break;
			case -1:
				WallWrapperApplication.submit_flag=true;
				toast("支付失败");
				result.setText("支 付 失 败");
				ProgressDialogUtils.cancelDialog();
				break;
			case -2:
				WallWrapperApplication.submit_flag=true;
				ProgressDialogUtils.cancelDialog();
				Log.i("info", "wx--"+ resp.errCode);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving with back re-enables submission even when no response was received.
		WallWrapperApplication.submit_flag=true;
	}

	private void paySuccess() {
		result.setText("支 付 成 功");
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		// The order number is read from shared storage under pay_sn, and the stored user key is
		// sent with it.
		String pay_sn = SharedUtil.getPaySn(this, "pay_sn");
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		params.addBodyParameter("pay_sn", pay_sn);

		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConstant.WEIXIN_HUIDIAO_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				String result=objectResponseInfo.result;
				try {
					// The server reports success as the string "0". A body that is not JSON, or
					// has no code, throws here and reaches the catch below, which only prints the
					// trace.
					if (new JSONObject(result).getString("code").equals("0")) {

						ProgressDialogUtils.cancelDialog();
						toast("支付成功");
						// Success goes to the home screen and finishes this result screen.
						startActivity(new Intent(WXPayEntryActivity.this, HomeActivity2.class));
						WXPayEntryActivity.this.finish();
					} else {

						ProgressDialogUtils.cancelDialog();
						String
								.valueOf(new JSONObject(result).get("error"));
						toast("支付失败");
						ProgressDialogUtils.cancelDialog();
						WallWrapperApplication.submit_flag=true;
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Network failure re-enables submit and closes the dialog without showing a toast.
				ProgressDialogUtils.cancelDialog();
				WallWrapperApplication.submit_flag=true;
			}

		});

	}
}
