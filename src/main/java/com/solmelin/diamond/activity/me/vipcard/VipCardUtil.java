/*
 * Fetches the signed-in member's details with a POST that carries the stored "key" preference.
 * When the response code is "0", it caches the member_truename value in
 * WallWrapperApplication.currentUserNick. The caller gets nothing back: the result lands in that
 * static field some time after the call returns.
 */
package com.solmelin.diamond.activity.me.vipcard;

import android.content.Context;
import android.widget.Toast;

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

import org.json.JSONObject;

public class VipCardUtil {

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 */
	public static void getNickName(final Context context) {
		RequestParams params = new RequestParams();
		HttpUtils httpUtils = new HttpUtils();
		// The progress dialog is shown before the request; only the success callback cancels it.
		ProgressDialogUtils.setProgressMsg(context, "加载中...");
		params.addBodyParameter("key", SharedUtil.getShared(context, "key"));
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConstant.PERSON_DETAIL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					String code = jo.getString("code");
					// "datas" is read before the code is checked, so a response without it throws,
					// the catch swallows it, and the cached nickname is left unchanged.
					JSONObject datas = jo.getJSONObject("datas");
					if (code.equals("0")) {
						String nickName = datas.getString("member_truename");
						WallWrapperApplication.currentUserNick = nickName;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure only a toast is shown; the cached nickname keeps its
				// previous value.
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
