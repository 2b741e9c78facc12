/*
 * Hosts four tabs in a TabHost, and each tab's content is a child activity run through this
 * group's local activity manager. onCreate sets the layout and then calls init, which inflates one
 * indicator view per tab and adds the tabs in order. The first tab shows SpeakListActivity, and
 * the other three each show LookDiamondActivity.
 */
package com.solmelin.diamond.activity.home.lookdiamond;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.me.other.SpeakListActivity;

public class LookDiamondAndCountActivity extends ActivityGroup {
	private TabHost tabHost;
	private View count,tellmoney,bookcheck,my;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_lookdiamondcount);
    	init();
	}
    

	
	 public void init() {
			// Each indicator comes from its own layout and is inflated with no parent; the tab
			// widget takes it over when the tab is added.
			count = LayoutInflater.from(this).inflate(R.layout.tab_lookdiamond, null);
			tellmoney = LayoutInflater.from(this).inflate(R.layout.tab_lookdiamon1, null);
			bookcheck = LayoutInflater.from(this).inflate(R.layout.tab_lookdiamond2, null);
			my = LayoutInflater.from(this).inflate(R.layout.tab_lookdiamond3, null);
                 
			tabHost = (TabHost) findViewById(R.id.tabhostlook);
			// setup must get the local activity manager before any addTab whose content is an
			// Intent, or adding the first tab throws.
			tabHost.setup(getLocalActivityManager());
			tabHost.addTab(tabHost
					.newTabSpec("count").setIndicator(count)
					.setContent(new Intent(this, SpeakListActivity.class)));
			tabHost.addTab(tabHost.newTabSpec("tellmoney").setIndicator(tellmoney)
					.setContent(new Intent(this, LookDiamondActivity.class)));
			tabHost.addTab(tabHost.newTabSpec("bookcheck").setIndicator(bookcheck)
					.setContent(new Intent(this, LookDiamondActivity.class)));
			tabHost.addTab(tabHost.newTabSpec("my").setIndicator(my)
					.setContent(new Intent(this, LookDiamondActivity.class)));
		}
}
