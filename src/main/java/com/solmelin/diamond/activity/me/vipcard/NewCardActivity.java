/*
 * Registers a new member in two stages: the form posts phone, passwords, red_code, name and SMS
 * code to the app server, and only when that answers code "0" is a chat account created on the
 * Easemob server with the trimmed phone and the password. A separate button requests the SMS code
 * and starts a 60-second countdown, run by one-shot TimerTasks and the Handler, which share the
 * seconds field. After both registrations succeed the user name and nickname are stored and
 * VipCardActivity opens in place of this screen.
 */
package com.solmelin.diamond.activity.me.vipcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.base.WallWrapperApplication;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 新会员注册
 */

public class NewCardActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView register;
	private EditText et_password;
	private EditText et_password_confirm;
	private String password;
	private String password_confirm;
	private Timer timer;
	private TimerTask timerTask;
	private Button identifyCode;
	/**
	 * Countdown value: decremented on the timer thread, read for the label by the Handler, and
	 * reset to 60 by the Handler when it reaches zero.
	 */
	int seconds = 60;
	private EditText get_Phone;
	private EditText get_identifyCode;
	private EditText et_redcode;
	private EditText nick_name;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regisnewcar);
		init();
	}
	public void init(){
		et_redcode = (EditText) findViewById(R.id.et_redcode);
		nick_name = (EditText) findViewById(R.id.nick_name);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_confirm = (EditText) findViewById(R.id.et_password_confirm);
		register = (TextView) findViewById(R.id.textViewzhuce);
		register.setOnClickListener(this);
		identifyCode = (Button) findViewById(R.id.btn_send_identify_code);
		identifyCode.setOnClickListener(this);
		get_identifyCode = (EditText) findViewById(R.id.et_input_identify_code);
		get_Phone = (EditText) findViewById(R.id.et_input_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_identify_code:
			sendIndentifyCode();
			break;
		case R.id.textViewzhuce:
			clickRegister();
			break;
		}
	}
	/**
	 * Posts the phone field as typed, without trimming or emptiness checks. Only a reply with code
	 * "0" disables the button and starts the countdown; any other code or a JSON error leaves the
	 * button usable.
	 */
	private void sendIndentifyCode() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", get_Phone.getText().toString());
		httpRequest(HttpConstant.IDENTIFY_CODE_URL, params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					if (obj.getString("code").equals("0")) {
						toast("发送成功");
						identifyCode.setClickable(false);
						startTime();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.i("info", "error=" + msg);
				toast("获取验证码");
			}
		});
	}

	/**
	 * Schedules one tick one second ahead, not a repeating task, and creates a new Timer on every
	 * call; the Handler calls this again after each tick, so the countdown continues only through
	 * that loop.
	 */
	private void startTime(){
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				seconds--;
				Message message = handler.obtainMessage();
				message.arg1 = seconds;
				handler.sendMessage(message);
			}
		};
		timer.schedule(timerTask, 1000);
	}

	/**
	 * Runs on the thread that created the activity, so button updates are safe here even though
	 * ticks come from the timer thread. With seconds starting at 60, ticks show 59 down to 1, and
	 * the tick carrying 0 restores the label and re-enables the button after about 60 seconds.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 > 0) {
				identifyCode.setText("倒计时" + msg.arg1 + "秒");
				startTime();
			} else {
				identifyCode.setText("重新获取");
				identifyCode.setClickable(true);
				// Reset here so that the next successful send starts again from 60.
				seconds = 60;
			}
		}
	};

	private String phone;
	/**
	 * Checks only that phone, password and confirmation are each non-empty after trimming, in that
	 * order; the first empty one gets an error and nothing is sent. The trimmed phone and password
	 * are kept in fields because registerHX reads them later.
	 */
	public void clickRegister() {
		phone = get_Phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			get_Phone.setError("手机号不能为空");
		} else {
			password = et_password.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				et_password.setError("密码不能为空");
			} else {
				password_confirm = et_password_confirm.getText().toString().trim();
				if (TextUtils.isEmpty(password_confirm)) {
					et_password_confirm.setError("密码错误");
				} else {
					registerBijiaBao();
				}
			}
		}
	}
	/**
	 * Both username and phone carry the phone field's current text. The chat account is created
	 * only after the server accepts this request.
	 */
	private void registerBijiaBao() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("username",get_Phone.getText().toString());
		params.addBodyParameter("password", password);
		params.addBodyParameter("password_confirm", password_confirm);
		params.addBodyParameter("client", "android");
		params.addBodyParameter("red_code", et_redcode.getText().toString());
		params.addBodyParameter("member_truename", nick_name.getText().toString());
		params.addBodyParameter("phone", get_Phone.getText().toString());
		params.addBodyParameter("code", get_identifyCode.getText().toString());
		httpRequest(HttpConstant.URL_NEWS_ZHU, params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo.getString("code").equals("0")) {
						//开始注册环信的信息
						registerHX();
					} else {
						// A non-"0" reply is expected to hold its message at datas.error; if that
						// key is missing, the JSON exception is caught below and nothing is shown.
						String error = jo.getJSONObject("datas").getString("error");
						toast(error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.i("info", "error = 注册失败");

			}
		});
	}
	/**
	 * Account creation runs on a new thread, and every UI step is posted back with runOnUiThread,
	 * because dialogs, toasts and activity changes must happen on the UI thread.
	 */
	protected void registerHX() {
		// Uses the parent activity as the dialog context when this one is embedded in another
		// activity.
		final ProgressDialog pd = new ProgressDialog(getParent() != null ? getParent() : this);
		pd.setMessage("正在注册...");
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(phone, password);
					runOnUiThread(new Runnable() {
						public void run() {
							// The dialog is dismissed only if the activity is still alive, but the
							// name is saved and VipCardActivity opens either way.
							if (!NewCardActivity.this.isFinishing())
								pd.dismiss();
							// 保存用户名
							WallWrapperApplication.getInstance().setUserName(phone);
							SharedUtil.setNickName(NewCardActivity.this, nick_name.getText().toString());
							toast("注册成功");
							startActivity(new Intent(NewCardActivity.this,VipCardActivity.class));
							finish();
						}
					});
				} catch (final EaseMobException e) {
					// A few specific error codes get their own message; any other code falls
					// through to the exception's own message. The dialog is closed in every case.
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							int errorCode=e.getErrorCode();
							if(errorCode==-1001){
								toast("网络异常，请检查网络！");
							}else if(errorCode==-1015){
								toast("用户已存在！");
							}else if(errorCode==-1021){
								toast("注册失败，无权限！");
							}else{
								toast(
										"注册失败: " + e.getMessage());
							}
						}
					});
				}
			}
		}).start();
	}
}
