/*
 * Hosts two list pages in a ViewPager and keeps a pair of radio buttons in step with them.
 * onCreate builds two ZuoPingFragment instances with keys 1 and 2, hands them to ViewPagerAdapter,
 * and registers this activity for page changes and button clicks. A button click goes through
 * setCurrentPage, which moves the pager and then calls onPageSelected so the matching button is
 * checked. A swipe reaches onPageSelected through the pager listener. Page index 0 pairs with
 * latestButton and index 1 with categoryButton.
 */
package com.solmelin.diamond.activity.home.style;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.WallWrapperBaseFragmentActivity;
import com.solmelin.diamond.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class ZuoPingActivity  extends
WallWrapperBaseFragmentActivity implements ViewPager.OnPageChangeListener,
View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ViewPager pager;
	private ViewPagerAdapter mAdapter;
	private ArrayList<Fragment> fragments;
	private RadioButton latestButton;
	private RadioButton categoryButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_zuoping);
		pager = (ViewPager) findViewById(R.id.zuoping_pager);
		// With only two pages, a limit of 2 keeps both fragments in place while the other is
		// shown, so switching tabs does not rebuild either grid.
		pager.setOffscreenPageLimit(2);
		fragments = new ArrayList<Fragment>();
		
		latestButton = (RadioButton) findViewById(R.id.zuoping_latest_radio);
		latestButton.setOnClickListener(this);
		
		categoryButton = (RadioButton) findViewById(R.id.zuiping_recommended_radio);
		categoryButton.setOnClickListener(this);
		
		// Key 1 requests the list without a key parameter, and key 2 sends "&key=2". List order
		// must match the page indexes used in onClick and highligthButton.
		ZuoPingFragment hottestFragment = new ZuoPingFragment(1);
		ZuoPingFragment hottestFragment2 = new ZuoPingFragment(2);
		fragments.add(hottestFragment);
		fragments.add(hottestFragment2);
		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(mAdapter);
		pager.setOnPageChangeListener(this);
		// Calling this directly checks the first button from the start, without waiting for a
		// swipe or a click.
		onPageSelected(0);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * onPageSelected is also called here so the button is updated when the pager is already on
	 * that index. In that case setCurrentItem reports no change.
	 */
	public void setCurrentPage(int position) {
		pager.setCurrentItem(position);
		onPageSelected(position);
	}
	/**
	 * Any index other than 0 or 1 leaves both buttons as they are.
	 */
	private void highligthButton(int index) {
		switch (index) {
			case 0:
				latestButton.setChecked(true);
				break;
			case 1:
				categoryButton.setChecked(true);
				break;
			default:
				break;
		}
	}
	@Override
	public void onPageSelected(int position) {
		highligthButton(position);
		if (position == 0) {
			ZuoPingFragment fragment = (ZuoPingFragment) fragments.get(0);
		} else if (position == 1) {
			ZuoPingFragment fragment = (ZuoPingFragment) fragments.get(1);
		}
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@SuppressLint("ServiceCast")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	@Override
	public void onClick(View v) {
		// Each button id maps to a fixed pager index. Clicks from any other view are ignored.
		switch(v.getId()){
		case R.id.zuoping_latest_radio:
			setCurrentPage(0);
			break;
		case R.id.zuiping_recommended_radio:
			setCurrentPage(1);
			break;

		}
		
	}
	
}
