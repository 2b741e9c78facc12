/*
 * Hosts three ConstructorFragment pages in a ViewPager, with three radio buttons acting as tabs. A
 * tap goes through onClick to setCurrentPage, which moves the pager and then calls onPageSelected
 * to check the matching button. Swipes reach onPageSelected through the pager's listener. The
 * fragment list order, the switch in highligthButton and the ids in onClick must agree: 0 is
 * latest, 1 is recommended and 2 is category.
 */
package com.solmelin.diamond.activity.home.constructor;

import android.annotation.SuppressLint;
import android.content.Intent;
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

public class ConstructorToActivity extends WallWrapperBaseFragmentActivity implements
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
		// A limit of 2 with three pages keeps every page alive. From page 0, pages 1 and 2 both
		// stay in memory, so swiping back never recreates a fragment.
		pager.setOffscreenPageLimit(2);
		
		fragments = new ArrayList<Fragment>();
		
		recommendedButton = (RadioButton) findViewById(R.id.main_recommended_radio);
	    recommendedButton.setOnClickListener(this);
		latestButton = (RadioButton) findViewById(R.id.main_latest_radio);
		latestButton.setOnClickListener(this);
		categoryButton = (RadioButton) findViewById(R.id.main_category_radio);
		categoryButton.setOnClickListener(this);

		ConstructorFragment latestFragment = new ConstructorFragment();

		ConstructorFragment recommendedFragment = new ConstructorFragment();
		
		ConstructorFragment categoryFragment = new ConstructorFragment();
		
		// List order fixes the page index, so latestFragment is page 0 even though the recommended
		// button is looked up first.
		fragments.add(latestFragment);
		fragments.add(recommendedFragment);
		fragments.add(categoryFragment);

		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(mAdapter);
		pager.setOnPageChangeListener(this);

		// The listener is attached after the adapter, so the pager reports no selection for its
		// starting page. This call checks the latest button by hand.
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
		// Calling onPageSelected directly refreshes the highlight even when the pager reports no
		// change, as when index is already the current page. Checking an already checked button
		// has no further effect.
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
		// Indices outside 0 to 2 leave the currently checked button as it is.
		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		highligthButton(position);
		
		if (position == 0) {
			ConstructorFragment fragment = (ConstructorFragment) fragments.get(0);
		} else if (position == 1) {
			ConstructorFragment fragment = (ConstructorFragment) fragments.get(1);
		} else if (position == 2) {
			ConstructorFragment fragment = (ConstructorFragment) fragments.get(2);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@SuppressLint("ServiceCast")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // Opens DetailsActivity with no extras, whichever item was clicked.
        Intent intent = new Intent(ConstructorToActivity.this,
                DetailsActivity.class);
        startActivity(intent);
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
