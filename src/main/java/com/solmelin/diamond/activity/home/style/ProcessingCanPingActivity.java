/*
 * Shows two tabs below a header with back and search buttons: 作品, backed by ZuoPingActivity, and
 * 设计师, backed by ProcessingCanPing_StyleActivity. onCreate inflates one indicator per tab from the
 * same layout, sets the labels and starting colours, adds the tabs, and then installs a listener
 * that swaps the colours whenever the tab changes. The selected tab's label is black on white, and
 * the other is white on light blue. Back finishes the activity, and search opens SearchActivity.
 */
package com.solmelin.diamond.activity.home.style;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solmelin.bijiabao.R;

public class ProcessingCanPingActivity extends ActivityGroup implements View.OnClickListener{

	private TabHost tabHost;

	private ImageView zhaocp_back,zhaocp_search;
	private View tclist, tluntan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaocp);
		zhaocp_back=(ImageView)findViewById(R.id.zhaocp_back);
		zhaocp_search=(ImageView)findViewById(R.id.zhaocp_search);
		zhaocp_back.setOnClickListener(this);
		zhaocp_search.setOnClickListener(this);
 		// Both indicators are inflated separately from one layout, so each tab gets its own label
 		// view to recolour.
 		tclist = LayoutInflater.from(this).inflate(R.layout.luntantabwidget_bottomtwo, null);
		final TextView tvtclist = (TextView) tclist.findViewById(R.id.iv_tablable);
		tvtclist.setText("作品");

		tluntan = LayoutInflater.from(this).inflate(R.layout.luntantabwidget_bottomtwo, null);
		final TextView ttluntan = (TextView) tluntan.findViewById(R.id.iv_tablable);
		ttluntan.setText("设计师");
		// The starting colours mark the first tab as selected, because the listener is added after
		// the tabs and does not run for the first tab shown.
		tvtclist.setTextColor(Color.parseColor("#000000"));
		ttluntan.setTextColor(Color.parseColor("#ffffff"));
		tvtclist.setTextSize(18);
		ttluntan.setTextSize(18);
		tvtclist.setBackgroundColor(Color.parseColor("#ffffff"));
		ttluntan.setBackgroundColor(Color.parseColor("#90E2F0"));
		
		tabHost = (TabHost) findViewById(R.id.zhaocp_tabhost);
		// The local activity manager is required here because both tabs take an Intent as content.
		tabHost.setup(this.getLocalActivityManager());
		tabHost.addTab(tabHost.newTabSpec("tclist").setIndicator(tclist)
				.setContent(new Intent(this, ZuoPingActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tluntan").setIndicator(tluntan)
				.setContent(new Intent(this, ProcessingCanPing_StyleActivity.class)));
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) 
			{  
			
				// These ids must match the strings given to newTabSpec; any other id leaves the
				// colours as they are.
				if ("tclist".equals(tabId)) {
					tvtclist.setTextColor(Color.parseColor("#000000"));
					ttluntan.setTextColor(Color.parseColor("#ffffff"));
					ttluntan.setBackgroundColor(Color.parseColor("#90E2F0"));
					tvtclist.setBackgroundColor(Color.parseColor("#ffffff"));
				}
				else if ("tluntan".equals(tabId)) {
					ttluntan.setTextColor(Color.parseColor("#000000"));
					tvtclist.setTextColor(Color.parseColor("#ffffff"));
					tvtclist.setBackgroundColor(Color.parseColor("#90E2F0"));
					ttluntan.setBackgroundColor(Color.parseColor("#ffffff"));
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


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the search page on top of this one, and this activity stays underneath.
		case R.id.zhaocp_search://搜索
			Intent toSearch=new Intent(ProcessingCanPingActivity.this,SearchActivity.class);
			startActivity(toSearch);
			break;
		case R.id.zhaocp_back:
			finish();
			break;
		default:
			break;
		}
	}

}
