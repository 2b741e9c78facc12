/*
 * Forwards the "member_name" extra unchanged to ChatActivity and finishes at once, so pressing
 * Back in the chat does not return here.
 */
package com.solmelin.diamond.HX.diamond.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 聊天入口: 打开与 member_name 的会话后关闭自己
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("member_name", getIntent().getStringExtra("member_name"));
		startActivity(intent);
		finish();
	}
}
