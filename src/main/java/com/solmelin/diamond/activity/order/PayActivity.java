/*
 * Reads a pay_sn from the intent, posts the stored "key" preference to the pay endpoint with
 * pay_sn appended, and renders the returned body as HTML in the WebView. The page comes only from
 * the request result; nothing else loads the WebView.
 */
package com.solmelin.diamond.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class PayActivity extends BaseActivity2 {
	private Context context = PayActivity.this;
	private WebView webview;
	private String pay_sn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pay_sn = getIntent().getStringExtra("pay_sn");
		setContentView(R.layout.act_pay);
		initView();
		initData();
	}

	private void initData() {
		pay();
	}

	private void initView() {
		webview = (WebView) findViewById(R.id.webview);
	}

	private void pay() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(context, "key"));
		// pay_sn is concatenated as is, so a missing extra yields the text "null" in the URL.
		httpRequest(HttpConstant.PAY_URL + "&pay_sn="+pay_sn, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// With a null base URL, WebView treats the page as coming from about:blank, so
				// relative links and resources in the returned HTML have no server to resolve
				// against.
				webview.loadDataWithBaseURL(null, responseInfo.result, "text/html", "utf-8", null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the WebView stays blank and only the message is logged and shown as a
				// toast.
				Log.i("info", "HttpException error：" + msg);
				toast(msg);
			}
		});
	}
}
