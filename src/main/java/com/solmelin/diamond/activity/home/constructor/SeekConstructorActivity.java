/*
 * Hosts the find-a-designer screen as an ActivityGroup whose TabHost runs one child activity per
 * tab: ConstructorToActivity under tag "tclist" and ConstructorWorksActivity under tag "tluntan".
 * Both tab indicators are inflated from the same layout and differ only in their label text. The
 * selected tab's label is white and the other's black; the tab-change listener swaps these colors
 * by tag. The back icon closes the screen, and the search icon only shows a toast.
 */
package com.solmelin.diamond.activity.home.constructor;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.bijiabao.R;

/**
 * 找设计师的主界面
 */
public class SeekConstructorActivity extends ActivityGroup implements
		View.OnClickListener {

	private ImageView zhaocp_search, zhaocp_back;

	private View tclist, tluntan;

	private TabHost tabHost;
	
	/**
	 * Holds the activity itself and is used as the context for the two tab Intents.
	 */
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaocp);

		// =============================================================
		// ================返回与搜索=====================================
		// =============================================================
		zhaocp_back = (ImageView) findViewById(R.id.zhaocp_back);
		zhaocp_search = (ImageView) findViewById(R.id.zhaocp_search);
		zhaocp_back.setOnClickListener(this);
		zhaocp_search.setOnClickListener(this);

		// =============================================================
		// ================初始化底部标签控件=================================
		// =============================================================
		tclist = LayoutInflater.from(SeekConstructorActivity.this).inflate(
				R.layout.luntantabwidget_bottomtwo, null);
		final TextView tvtclist = (TextView) tclist
				.findViewById(R.id.iv_tablable);
		// The first tab is selected at start, so its label starts white while the second starts
		// black, matching what onTabChanged sets later.
		tvtclist.setTextColor(Color.parseColor("#ffffff"));
		tvtclist.setTextSize(18);
		tvtclist.setText("设计师");
		tluntan = LayoutInflater.from(SeekConstructorActivity.this).inflate(
				R.layout.luntantabwidget_bottomtwo, null);
		final TextView ttluntan = (TextView) tluntan
				.findViewById(R.id.iv_tablable);
		ttluntan.setTextSize(18);
		ttluntan.setText("作品");
		ttluntan.setTextColor(Color.BLACK);
		// =============================================================
		// ================初始化TabWidget==================================
		// =============================================================
		tabHost = (TabHost) findViewById(R.id.zhaocp_tabhost);
		// Tabs whose content is an Intent need the LocalActivityManager passed to setup; without
		// it, addTab throws an IllegalStateException.
		tabHost.setup(getLocalActivityManager());
		tabHost.addTab(tabHost
				.newTabSpec("tclist")
				.setIndicator(tclist)
				.setContent(
						new Intent(context, ConstructorToActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tluntan")
				.setIndicator(tluntan)
				.setContent(
						new Intent(context, ConstructorWorksActivity.class)));
		// Compares against the tags given to newTabSpec. Switching to "tluntan" turns the works
		// label white and the designer label black, and switching back reverses them.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if ("tclist".equals(tabId)) {
					tvtclist.setTextColor(Color.parseColor("#ffffff"));
					ttluntan.setTextColor(Color.BLACK);
				} else if ("tluntan".equals(tabId)) {
					ttluntan.setTextColor(Color.parseColor("#ffffff"));
					tvtclist.setTextColor(Color.BLACK);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Search shows only a short toast.
		case R.id.zhaocp_search:
			Toast.makeText(SeekConstructorActivity.this, "搜索", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.zhaocp_back:
			finish();
			break;
		}
	}
}
