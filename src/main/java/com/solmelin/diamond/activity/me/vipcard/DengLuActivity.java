/*
 * Reads the phone and password from the form and checks them in clickLogin. Only when both are
 * filled does it post them, with client "android", to HttpConstant.LOGIN_URL through the inherited
 * httpRequest. The "code" in the JSON reply decides the branch: success stores the session in
 * shared preferences and broadcasts LOGIN_SUCCESS, and anything else shows the server's error
 * text. phone and password are fields so that loginBijiaBao sends exactly the values clickLogin
 * checked.
 */
package com.solmelin.diamond.activity.me.vipcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.base.WallWrapperApplication;
import com.solmelin.diamond.constant.BroadReceiverConstants;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * 会员登录
 */

public class DengLuActivity extends BaseActivity2 implements View.OnClickListener {

	private EditText get_Phone;
	private EditText et_password;
	private Button login;
	private String phone;
	private String password;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_denglu);
		init();
	}
	public void init(){
		get_Phone = (EditText) findViewById(R.id.username);
		et_password = (EditText) findViewById(R.id.password);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			clickLogin();
			break;
		}
	}

	/**
	 * Checks phone, then password, and stops at the first empty one.
	 */
	public void clickLogin() {
		// Trimming makes spaces-only input count as empty; the trimmed values are what gets sent.
		phone = get_Phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			get_Phone.setError("手机号不能为空");
		} else {
			// The password is read only once the phone has passed, so at most one error is shown
			// per click.
			password = et_password.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				et_password.setError("密码不能为空");
			} else {
				loginBijiaBao();
			}
		}
	}

	/**
	 * Logs in on the server. On code "0" it keeps the key, the member's id and name, marks the app
	 * as logged in, tells MainActivity2 and closes.
	 */
	private void loginBijiaBao() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", phone);
		params.addBodyParameter("password", password);
		params.addBodyParameter("client", "android");
		httpRequest(HttpConstant.LOGIN_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					// getString throws if "code" is missing; that case lands in the catch below.
					if (jo.getString("code").equals("0")) {
						JSONObject datas = jo.getJSONObject("datas");
						String nickname = datas.getString("nickname");
						SharedUtil.setShared(DengLuActivity.this, "key", datas.getString("key"));
						// optString lets a reply without userid still log in, while a missing key
						// or nickname throws from getString and aborts the whole success path.
						SharedUtil.setShared(DengLuActivity.this, "userid", datas.optString("userid"));
						SharedUtil.setShared(DengLuActivity.this, "nickname", nickname);
						SharedPreferencesConfig.setFistUsed(DengLuActivity.this, true);
						// The nickname is also kept in memory on the application object, next to
						// the stored copy.
						WallWrapperApplication.currentUserNick = nickname;
						sendBroadcast(new Intent(BroadReceiverConstants.LOGIN_SUCCESS));
						// The activity finishes only after the broadcast is sent and the
						// preferences are written.
						finish();
					} else {
						String error = jo.getJSONObject("datas").getString("error");
						toast(error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				// A network failure is only logged; the user sees nothing and can tap again.
				Log.i("info", "error = 登录失败");
			}
		});
	}
}
