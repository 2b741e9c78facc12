/*
 * Holds a registration screen: input checks for the phone number, password and user name, and a
 * background call that creates an account through the Easemob chat SDK. The outcome of that call
 * returns to the UI thread as a Handler message.
 */
package com.solmelin.diamond.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.widget.dialog.IssLoadingDialog;

public class RegisterActivity extends BaseActivity2 implements View.OnClickListener {

	private EditText register_tel, register_name, register_pwd, register_repwd,
			register_code;
	private TextView register_getcode;
	private boolean iscode;// 验证码
	private Button register_ok;
	private ImageView register_back;
	private Context context = this;
	/**
	 * Runs on the thread that created the activity, so the worker thread can report here: what 0
	 * means the account was created, any other value means it failed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				toast("ok");
			} else
				toast("faile");
		};
	};
	private IssLoadingDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initData();
	}

	private void initView() {
		;
	}

	private void initData() {
		register_getcode.setOnClickListener(this);
		register_back.setOnClickListener(this);
		register_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Registers an account. Checks run in order (password, confirmation,
	 * match, user name), and the first failure shows its toast and returns. All values are trimmed
	 * first.
	 */
	private void register() {
		final String pwd = register_pwd.getText().toString().trim();
		if (pwd == null || "".equals(pwd)) {
			toast("密码不能为空！");
			return;
		}
		String repwd = register_repwd.getText().toString().trim();
		if (repwd == null || "".equals(repwd)) {
			toast("确认密码不能为空！");
			return;
		}
		if (!pwd.equals(repwd)) {
			toast("二次密码不一样！");
			return;
		}
		final String username = register_name.getText().toString().trim();
		if (username == null || "".equals(username)) {
			toast("用户名不能为空！");
			return;
		}
		// The SDK call runs on a new thread and never touches views; its result reaches the UI
		// only through handler.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk注册方法
					EMChatManager.getInstance().createAccountOnServer(username,
							pwd);

					// Sent only if createAccountOnServer returns without throwing.
					handler.sendEmptyMessage(0);
				} catch (final Exception e) {
					e.getMessage();
					// Any exception from the SDK is reduced to message 1, so the user does not see
					// the cause.
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * Validates the phone number: it must be non-empty after trimming and exactly 11 characters
	 * long.
	 */
	private void sendCode() {
		String phone = register_tel.getText().toString().trim();
		if (phone == null || "".equals(phone)) {
			toast("手机号码不能为空！");
			return;
		}
		// Only the length is checked, so "12345abcdef" passes while "1380013800" (10 characters)
		// fails.
		if (phone.length() != 11) {
			toast("手机号码格式不正确！");
			return;
		}

	}
}
