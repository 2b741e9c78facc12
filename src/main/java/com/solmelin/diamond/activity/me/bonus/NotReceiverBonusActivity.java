/*
 * Lets the user claim a bonus by typing a code. The confirm view posts the stored login key and
 * the entered text, as red_code, to INPUT_BONUS_CODE while a progress dialog shows. A code of "0"
 * shows a success toast; any other code shows the server's datas.error text. The back view
 * finishes the activity.
 */
package com.solmelin.diamond.activity.me.bonus;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

public class NotReceiverBonusActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView back;

	private TextView tv_sure;
	private TextView tv_cancle;
	/**
	 * Code input; getBonusCode reads it twice, once for the empty check and once as the request
	 * value.
	 */
	EditText bonus_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_receiver_bonus);
		setViews();
	}

	private void setViews() {
		bonus_code = generateFindViewById(R.id.et_bonus_code);
		back = generateFindViewById(R.id.tv_not_receiver_back);
		back.setOnClickListener(this);
		tv_sure = generateFindViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_not_receiver_back:
			finish();
			break;
		case R.id.tv_sure:
			getBonusCode();
			break;
		default:
			break;
		}
	}

	// 提交红包码领取红包
	private void getBonusCode() {
		// TextUtils.isEmpty rejects only empty text, so input made of spaces is still sent.
		if (TextUtils.isEmpty(bonus_code.getText().toString())) {
			toast("请输入红包码");
		} else {
			RequestParams params = new RequestParams();
			// No login check here; the stored key is sent whatever its value, and the server reply
			// decides the outcome.
			params.addBodyParameter("key",
					SharedUtil.getShared(this, "key"));
			params.addBodyParameter("red_code", bonus_code.getText().toString());
			ProgressDialogUtils.setProgressMsg(this, "领取中...");
			httpRequest(HttpConstant.INPUT_BONUS_CODE, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Dismissed before parsing, so a malformed reply still clears the
							// dialog.
							ProgressDialogUtils.cancelDialog();
							try {
								JSONObject obj = new JSONObject(
										responseInfo.result);
								String code = obj.getString("code");
								// datas is read before code is checked because the failure branch
								// needs its error string. A reply without datas throws and shows
								// no toast at all.
								JSONObject datas = obj.getJSONObject("datas");
								if (code.equals("0")) {
									toast("红包领取成功");
								} else {
									toast(datas.getString("error"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ProgressDialogUtils.cancelDialog();
							Log.i("info", "error = " + msg);
						}
					});
		}

	}
}
