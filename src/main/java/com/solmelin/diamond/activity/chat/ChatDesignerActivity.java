/*
 * Shows a single-tab TabHost that embeds `ChatActivity` for the `member_name` extra. The tab
 * indicator shows the `username` extra from the starting intent.
 */
package com.solmelin.diamond.activity.chat;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.HX.diamond.activity.ChatActivity;

public class ChatDesignerActivity extends ActivityGroup  {

	private View tclist;
	private View tluntan;
	private TabHost tabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chataddtwo);
		initDatas();
	}

	private void initDatas() {
		Intent intent = new Intent(this,ChatActivity.class);
		 intent.putExtra("member_name", getIntent().getStringExtra("member_name"));
		 tclist = LayoutInflater.from(this).inflate(R.layout.chat_activity, null);
		 final TextView tvtclist  = (TextView) tclist.findViewById(R.id.iv_chat);
		 // The caller's `username` extra becomes the tab label.
		 tvtclist.setText(getIntent().getStringExtra("username"));
		 tabHost = (TabHost) findViewById(R.id.zhaocp_tabhost);
		 // Needed before adding a tab whose content is an Intent.
		 tabHost.setup(getLocalActivityManager());
		 tabHost.addTab(tabHost.newTabSpec("tclist").setIndicator(tclist).setContent(intent));
		 
	}
	
	
}
