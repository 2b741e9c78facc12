/*
 * Hosts two tabs in a TabHost backed by this group's local activity manager. The first tab runs
 * `ChatActivity` with the incoming `member_name` extra. The second runs `CommonQuestionActivity`,
 * whose item taps open this screen again for the chosen contact. Both indicators come from the
 * same layout, and the tab-change listener swaps their colours so the selected tab has white text
 * on the #90E2F0 background.
 */
package com.solmelin.diamond.activity.chat;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.HX.diamond.activity.ChatActivity;

public class ChatAddToActivity extends ActivityGroup {
	
	private View tclist;
	private View tluntan;
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chataddtwo);
		
		 // Each tab needs its own inflated indicator, so the same layout is inflated twice.
		 tclist = LayoutInflater.from(this).inflate(R.layout.luntantabwidget_bottomtwo, null);
		 final TextView tvtclist  = (TextView) tclist.findViewById(R.id.iv_tablable);
		 tvtclist.setText("消息");
		 tluntan = LayoutInflater.from(this).inflate(R.layout.luntantabwidget_bottomtwo, null);
		 final TextView ttluntan  = (TextView) tluntan.findViewById(R.id.iv_tablable);
		 ttluntan.setText("客服列表");
		 // Starts in the selected look for the first tab, which is current once it is added.
		 tvtclist.setTextColor(Color.parseColor("#FFFFFF"));
		 ttluntan.setTextColor(Color.parseColor("#90E2F0"));
		 tvtclist.setTextSize(18);
		 ttluntan.setTextSize(18);
		 tvtclist.setBackgroundColor(Color.parseColor("#90E2F0"));
		 ttluntan.setBackgroundColor(Color.parseColor("#FFFFFF"));
		 tabHost = (TabHost) findViewById(R.id.zhaocp_tabhost);
		 // Must be called with the local activity manager before adding tabs whose content is an
		 // Intent.
		 tabHost.setup(getLocalActivityManager());
		 
		 Intent intent = new Intent(this,ChatActivity.class);
		 // Forwards the contact chosen by the caller to the chat tab.
		 intent.putExtra("member_name", getIntent().getStringExtra("member_name"));
		 tabHost.addTab(tabHost.newTabSpec("tclist").setIndicator(tclist).setContent(intent));
		 tabHost.addTab(tabHost.newTabSpec("tluntan").setIndicator(tluntan).setContent(new Intent(this, CommonQuestionActivity.class)));
		 
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Tab ids here must match the `newTabSpec` tags above; any other id leaves the
				// colours unchanged.
				if ("tclist".equals(tabId)) {
					tvtclist.setTextColor(Color
							.parseColor("#FFFFFF"));
					ttluntan.setTextColor(Color.parseColor("#90E2F0"));
					tvtclist.setBackgroundColor(Color
							.parseColor("#90E2F0"));
					ttluntan.setBackgroundColor(Color.parseColor("#FFFFFF"));
				} else if ("tluntan".equals(tabId)) {
					ttluntan.setTextColor(Color.parseColor("#FFFFFF"));
					tvtclist.setTextColor(Color.parseColor("#90E2F0"));
					ttluntan.setBackgroundColor(Color.parseColor("#90E2F0"));
					
					tvtclist.setBackgroundColor(Color
							.parseColor("#FFFFFF"));
				}
			}
		});
		 
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
