/*
 * Shows the about screen: the installed version name read from the package manager, plus taps that
 * lead to the contact, feedback and update screens or back. initView looks up the views, sets the
 * listeners and fills the version label. onClick maps each view id to one startActivity call or to
 * finish.
 */
package com.solmelin.diamond.activity.contant;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.me.FeedbackActivity;

//设置-关于我们界面
public class GuanyvActivity extends BaseActivity2 implements View.OnClickListener{
    private Context context = GuanyvActivity.this;
	private TextView back;
	private Button guanyv_bt_update;//升级
	private LinearLayout guanyv_ll_face;//意见反馈
	private LinearLayout guanyv_ll_me;//联系我们
	private TextView guanyv_code;//显示版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guanyv);
		
		initView();

	}

	private void initView() {

		guanyv_bt_update = (Button) findViewById(R.id.guanyv_bt_update);
		guanyv_bt_update.setOnClickListener(this);
		guanyv_ll_face = (LinearLayout) findViewById(R.id.guanyv_ll_face);
		guanyv_ll_face.setOnClickListener(this);
		guanyv_ll_me = (LinearLayout) findViewById(R.id.guanyv_ll_me);
		guanyv_ll_me.setOnClickListener(this);
		back = (TextView) findViewById(R.id.back);
		guanyv_code =(TextView) findViewById(R.id.guanyv_code);

		// Looks up this app's own package with flags 0, so only the basic PackageInfo comes back.
		// versionName is the version name declared in the manifest. If the lookup throws, the
		// stack trace is printed and the version label is left unchanged.
		PackageManager manager = getPackageManager(); //创建管理器
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0); //获取包
			String version = info.versionName;// 获取包版本号
			guanyv_code.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.guanyv_ll_me://进入"联系我们"
			startActivity(new Intent(this,ContantOursActivity.class));
			break;
		case R.id.guanyv_ll_face://进入"意见反馈"
		    startActivity(new Intent(this,FeedbackActivity.class));
		    break;
		case R.id.guanyv_bt_update:
		    startActivity(new Intent(this,UpdateActivity.class));
		default:
			break;
		}
	}

}
