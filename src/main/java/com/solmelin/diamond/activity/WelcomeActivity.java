/*
 * Splash screen. onCreate starts a POST to JISUANQI and schedules goNextPager after 3000 ms. A
 * response with code "0" is saved whole as a JsonBean through DbUtils.saveOrUpdate; any other code
 * toasts datas.error. goNextPager opens HomeActivity2 and finishes on both branches, and on the
 * first run it also sets isAccessed to true in the "user" preferences.
 */
package com.solmelin.diamond.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.home.HomeActivity2;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.JsonBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity2 {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initData();

		// The 3000 ms delay does not wait for the request, so navigation can happen before the
		// response is saved.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				goNextPager();
			}
		}, 3000);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		httpRequest(HttpConstant.JISUANQI, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo.getString("code").equals("0")) {
						try {
							// Uses its own DbUtils here rather than the shared static instance.
							DbUtils db = DbUtils.create(WelcomeActivity.this);
							JsonBean jsonBean = new JsonBean();
							jsonBean.setJson(responseInfo.result);
							db.saveOrUpdate(jsonBean);
						} catch (DbException e) {
							e.printStackTrace();
						}
					} else {
						// A missing datas object or error field throws JSONException, which is
						// only printed.
						String error = jo.getJSONObject("datas").getString("error");
						toast(error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				Log.i("info", "HttpException error：" + msg);

			}
		});
	}
	/**
	 * 控制跳转
	 */
	protected void goNextPager() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		boolean flag=sp.getBoolean("isAccessed",false);

		if(flag){
			startAry(this, HomeActivity2.class);
     
			finish();

		}else{
			startAry(this, HomeActivity2.class);

			SharedPreferences.Editor et=sp.edit();

			et.putBoolean("isAccessed",true);
			// commit writes synchronously, so the flag is stored before the activity finishes.
			et.commit();
			finish();//销毁自己
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skips super.onKeyDown for every key. Back returns false and does not begin the default
		// back handling, while other keys return true as handled.
		return keyCode != KeyEvent.KEYCODE_BACK;
	}
}
