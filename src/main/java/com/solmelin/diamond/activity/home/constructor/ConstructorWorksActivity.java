/*
 * Shows three ZuoPingFragment pages in a ViewPager, switched by three radio-button tabs. onClick
 * maps a button id to a page index and calls setCurrentPage, which moves the pager and then runs
 * onPageSelected to check the matching button. Swipes reach onPageSelected through the pager
 * listener. Page 0 pairs with the latest button, 1 with recommended and 2 with category, and the
 * fragments list, highligthButton and onClick all rely on that order.
 */
package com.solmelin.diamond.activity.home.constructor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.WallWrapperBaseFragmentActivity;
import com.solmelin.diamond.activity.home.style.ZuoPingFragment;
import com.solmelin.diamond.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * Same tab layout as ConstructorToActivity, except that every page is a ZuoPingFragment.
 */
public class ConstructorWorksActivity extends WallWrapperBaseFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
	
	private RadioButton recommendedButton, latestButton, 
			categoryButton;
	private ViewPager pager;
	private ViewPagerAdapter mAdapter;
	private ArrayList<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaocp_ks_two);

		pager = (ViewPager) findViewById(R.id.main_pager);
		// With three pages, a limit of 2 keeps all of them attached, so switching tabs never
		// rebuilds a ZuoPingFragment.
		pager.setOffscreenPageLimit(2);
		
		fragments = new ArrayList<Fragment>();
		
		recommendedButton = (RadioButton) findViewById(R.id.main_recommended_radio);
	    recommendedButton.setOnClickListener(this);
		latestButton = (RadioButton) findViewById(R.id.main_latest_radio);
		latestButton.setOnClickListener(this);
		categoryButton = (RadioButton) findViewById(R.id.main_category_radio);
		categoryButton.setOnClickListener(this);

		ZuoPingFragment latestFragment = new ZuoPingFragment();

		ZuoPingFragment recommendedFragment = new ZuoPingFragment();
		
		ZuoPingFragment categoryFragment = new ZuoPingFragment();
		
		fragments.add(latestFragment);
		fragments.add(recommendedFragment);
		fragments.add(categoryFragment);

		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(mAdapter);
		pager.setOnPageChangeListener(this);

		// The pager does not report its first page to a listener set after setAdapter, so page 0's
		// button is checked here explicitly.
		onPageSelected(0);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 设置当前选项卡索引
	 * @param index
	 */
	public void setCurrentPage(int index) {
		pager.setCurrentItem(index);
		// Runs the highlight directly rather than relying on the pager callback. This matters when
		// index is already the current page.
		onPageSelected(index);
	}

	/**
	 * 设置选项卡高亮
	 * @param index
	 */
	private void highligthButton(int index) {
		switch (index) {
		case 0:
			latestButton.setChecked(true);
			break;
		case 1:
			recommendedButton.setChecked(true);
			break;
		case 2:
			categoryButton.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		highligthButton(position);
		
		// The final else takes every position other than 0 and 1, so any such index reads
		// fragments.get(2).
		if (position == 0) {
			ZuoPingFragment fragment = (ZuoPingFragment) fragments.get(0);
		} else if (position == 1) {
			ZuoPingFragment fragment = (ZuoPingFragment) fragments.get(1);
		} else {
			ZuoPingFragment fragment = (ZuoPingFragment) fragments.get(2);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Item clicks are accepted but do nothing.
	 */
	@SuppressLint("ServiceCast")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_latest_radio:
				setCurrentPage(0);
				break;
			case R.id.main_recommended_radio:
				setCurrentPage(1);
				break;
			case R.id.main_category_radio:
				setCurrentPage(2);
				break;
			default:
				break;
		}
	}

}
