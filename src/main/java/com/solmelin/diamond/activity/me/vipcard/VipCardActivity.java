/*
 * Shows a two-tab screen in which each tab runs its own child activity, DengLuActivity first and
 * NewCardActivity second, each with its own inflated indicator layout. The child activities are
 * owned by this ActivityGroup's local activity manager. The back image closes the whole group,
 * tabs included.
 */
package com.solmelin.diamond.activity.me.vipcard;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.solmelin.bijiabao.R;

public class VipCardActivity extends ActivityGroup implements View.OnClickListener {

	private View denglu, newcard;
	private TabHost tabHost;
	private ImageView main_menu_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vipcard);
		init();
	}

	/**
	 * 布局
	 */
	public void init() {
		main_menu_back = (ImageView) findViewById(R.id.main_menu_back);
		main_menu_back.setOnClickListener(this);

		// 标签栏的指示视图
		newcard = LayoutInflater.from(this).inflate(R.layout.tab_vipcardnewcard, null);
		denglu = LayoutInflater.from(this).inflate(R.layout.tab_vipcarddenglu, null);

		tabHost = (TabHost) findViewById(R.id.tabhostvip); // 建立tabhost
		// Setup with the local activity manager must come before addTab, because TabHost needs an
		// activity manager to launch tabs whose content is an Intent and fails when such a tab is
		// added without one.
		tabHost.setup(getLocalActivityManager());
		// getLocalActivityManager()：获得Activity的管理器，是ActivityGroup用来管理其内部Tab内的Activity的

		tabHost.addTab(tabHost.newTabSpec("denglu").setIndicator(denglu).setContent(new Intent(this, DengLuActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("newcard").setIndicator(newcard).setContent(new Intent(this, NewCardActivity.class)));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.main_menu_back:

			this.finish();
			break;
		}
	}
}
