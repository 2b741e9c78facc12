/*
 * Tab host screen built on ActivityGroup. onCreate inflates four bottom indicators and adds home,
 * buycar and chat tabs that host HomeActivity, CarActivity and MeActivity. A change listener
 * recolors the labels on each tab switch. A LoginBroadcastReceiver registered for LOGIN_SUCCESS
 * refreshes flag and is unregistered in onDestroy. tabHost is static, so it holds the most
 * recently created host.
 */
package com.solmelin.diamond.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.HX.diamond.activity.MainActivity;
import com.solmelin.diamond.activity.home.HomeActivity;
import com.solmelin.diamond.activity.me.CarActivity;
import com.solmelin.diamond.activity.me.MeActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.constant.BroadReceiverConstants;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.SharedUtil;

public class MainActivity2 extends ActivityGroup{
	/**
	 * Holds this same activity and is used as the context for the intents built below.
	 */
	private Context context=this;

	private View buycar, chat,nearby,home;
	public static TabHost tabHost;
	boolean flag;
	private LoginBroadcastReceiver receiver;
	private Intent chatintent=null;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		receiver = new LoginBroadcastReceiver();
		registerReceiver(receiver, new IntentFilter(BroadReceiverConstants.LOGIN_SUCCESS));
		/* tab */
		home = LayoutInflater.from(MainActivity2.this).inflate(R.layout.tab_bottom_home,
				null);
		final TextView tv_home = (TextView) home.findViewById(R.id.iv_tablable);
		tv_home.setText("首页");
		nearby = LayoutInflater.from(MainActivity2.this).inflate(R.layout.tab_bottom_lianxime,
				null);
		final TextView tv_nearby = (TextView) nearby.findViewById(R.id.iv_tablable);
		tv_nearby.setText("客服");

		buycar = LayoutInflater.from(MainActivity2.this).inflate(R.layout.tab_bottom_buycar,
				null);
		final TextView tv_buycar = (TextView) buycar.findViewById(R.id.iv_buycar);
		tv_buycar.setText("购物车");

		chat = LayoutInflater.from(MainActivity2.this).inflate(R.layout.tab_bottom_kefu,
				null);
		final TextView tv_chat = (TextView) chat.findViewById(R.id.iv_tablable);
		tv_chat.setText("我的");

        /* tab选择效果 */
		tv_home.setTextColor(Color.parseColor("#33b2e5"));
		tv_nearby.setTextColor(Color.WHITE);
		tv_chat.setTextColor(Color.WHITE);
		tv_buycar.setTextColor(Color.WHITE);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Tabs whose content is an Intent need setup with the local activity manager before
		// addTab, otherwise addTab throws IllegalStateException.
		tabHost.setup(getLocalActivityManager());

		if(SharedUtil.getShared(this,"key") == ""){
			chatintent = new Intent(context,VipCardActivity.class);
			chatintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}else {
			chatintent = new Intent(context,MainActivity.class);
			chatintent.putExtra("member_name", "diamondservice");
		}
		// Insertion order fixes tab indexes: home 0, buycar 1, chat 2.
		tabHost.addTab(tabHost
				.newTabSpec("home")
				.setIndicator(home)
				.setContent(
						new Intent(MainActivity2.this,
								HomeActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("buycar")
				.setIndicator(buycar)
				.setContent(
						new Intent(MainActivity2.this,
								CarActivity.class)));

		tabHost.addTab(tabHost
				.newTabSpec("chat")
				.setIndicator(chat)
				.setContent(
						new Intent(MainActivity2.this,
								MeActivity.class)));
		

		// 当前tabitem切换的监听器
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			// Each branch sets the chosen tab's label to #33b2e5 and others to white. The "nearby"
			// and "me" ids match none of the tabs added above.
			@Override
			public void onTabChanged(String tabId) {

				if ("home".equals(tabId)) {
					tv_home.setTextColor(Color.parseColor("#33b2e5"));
					tv_nearby.setTextColor(Color.WHITE);
					tv_chat.setTextColor(Color.WHITE);
					tv_buycar.setTextColor(Color.WHITE);
				} else if ("buycar".equals(tabId)) {
					tv_buycar.setTextColor(Color.parseColor("#33b2e5"));
					tv_home.setTextColor(Color.WHITE);
					tv_chat.setTextColor(Color.WHITE);
				} else if ("nearby".equals(tabId)) {
					tv_nearby.setTextColor(Color.parseColor("#33b2e5"));
					tv_home.setTextColor(Color.WHITE);
					tv_chat.setTextColor(Color.WHITE);
				} else if ("chat".equals(tabId)) {
					tv_chat.setTextColor(Color.parseColor("#33b2e5"));
					tv_home.setTextColor(Color.WHITE);
					tv_nearby.setTextColor(Color.WHITE);
					tv_buycar.setTextColor(Color.WHITE);
				} else {
					if ("me".equals(tabId)) {
						tv_nearby.setTextColor(Color.WHITE);
						tv_home.setTextColor(Color.WHITE);
						tv_chat.setTextColor(Color.WHITE);
					}
				}
			}
		});
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class LoginBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			 // Each login broadcast re-reads the first-use state from SharedPreferencesConfig.
			 flag=SharedPreferencesConfig.isFirstUsed(context);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
