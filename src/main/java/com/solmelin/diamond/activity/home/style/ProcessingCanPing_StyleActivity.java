/*
 * Pages between three StyleFragment lists in a ViewPager, with three radio buttons above as page
 * selectors. Page 0 gets an empty key, page 1 gets "store_sales", and page 2 gets a price order
 * that starts as "desc". A button click moves the pager through setCurrentPage, and both clicks
 * and swipes reach onPageSelected, which checks the matching button. Each click on the third
 * button flips flag, broadcasts the new order to the fragments and swaps that button's arrow
 * drawable.
 */
package com.solmelin.diamond.activity.home.style;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.WallWrapperBaseFragmentActivity;
import com.solmelin.diamond.adapter.ViewPagerAdapter;
import com.solmelin.diamond.constant.BroadReceiverConstants;

import java.util.ArrayList;

public class ProcessingCanPing_StyleActivity extends
		WallWrapperBaseFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private ViewPager pager = null;
	private ViewPagerAdapter mAdapter;
	private ArrayList<Fragment> fragments;
	private RadioButton recommendedButton;
	private RadioButton latestButton;
	private RadioButton categoryButton;
    StyleFragment categoryFragment;
	boolean flag=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaocp_ks_two);
		pager = (ViewPager) findViewById(R.id.main_pager);
		// A limit of 2 with three pages keeps every fragment's view alive, so each one keeps its
		// loaded list and its registered sort receiver while another page is shown.
		pager.setOffscreenPageLimit(2);

		fragments = new ArrayList<Fragment>();
		recommendedButton = (RadioButton) findViewById(R.id.main_recommended_radio);
		recommendedButton.setOnClickListener(this);
		latestButton = (RadioButton) findViewById(R.id.main_latest_radio);
		latestButton.setOnClickListener(this);
		categoryButton = (RadioButton) findViewById(R.id.main_category_radio);
		categoryButton.setOnClickListener(this);

		StyleFragment latestFragment = new StyleFragment("");
		
		StyleFragment recommendedFragment = new StyleFragment(
				"store_sales");
		
		// flag is always true at this point, so the third page always starts with "desc"; after
		// that, flag tracks the order last sent.
		if (flag) {
			categoryFragment = new StyleFragment("desc");
		} else {
			categoryFragment = new StyleFragment("asc");
		}

		// List order sets page order, and highligthButton and onClick both rely on it: 0 is
		// latest, 1 is recommended and 2 is price.
		fragments.add(latestFragment);
		fragments.add(recommendedFragment);
		fragments.add(categoryFragment);
		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(mAdapter);
		pager.setOnPageChangeListener(this);

		// Called directly because setting the adapter does not report the first page to the
		// listener, so the first button would otherwise stay unchecked.
		onPageSelected(0);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Checks the button here as well, since setCurrentItem reports only a real page change. When
	 * it does report one, onPageSelected runs twice, which only re-checks the same button.
	 */
	public void setCurrentPage(int position) {
		pager.setCurrentItem(position);
		onPageSelected(position);
	}

	/**
	 * Maps 0 to the latest button, 1 to recommended and 2 to category; any other index changes
	 * nothing.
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
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {

		highligthButton(position);
		if (position == 0) {
			StyleFragment fragment0 = (StyleFragment) fragments.get(0);
			
		} else if (position == 1) {
			StyleFragment fragment1 = (StyleFragment) fragments.get(1);
			
		} else {
			StyleFragment fragment2 = (StyleFragment) fragments.get(2);
		
		}
	}

	@Override
	public void onClick(View v) {
        // Every StyleFragment with a live view receives this broadcast; only the third page (price)
        // reloads.
        Intent broad=new Intent(BroadReceiverConstants.DESC_AND_ASC);
		switch (v.getId()) {
		case R.id.main_latest_radio:
			setCurrentPage(0);
			break;
		case R.id.main_recommended_radio:
			setCurrentPage(1);
			break;
		case R.id.main_category_radio:
			Drawable blueDrawable = null;
			// Each click flips the order. With flag true, the next order is "asc" with
			// address_press; otherwise it is "desc" with address_not_press. For example, the first
			// click sends "asc".
			if(flag){
				flag = false;
				blueDrawable = getResources().getDrawable( R.drawable.address_press);
				broad.putExtra("sort", "asc");
			}else{
				flag = true;
				blueDrawable = getResources().getDrawable( R.drawable.address_not_press);
				broad.putExtra("sort", "desc");
			}
			sendBroadcast(broad);
			// setCompoundDrawables draws nothing unless bounds are set first, so the bounds use
			// the drawable's minimum size.
			blueDrawable.setBounds(0, 0, blueDrawable.getMinimumWidth(),
					blueDrawable.getMinimumHeight());
			categoryButton.setCompoundDrawables(null, null, blueDrawable, null);
			setCurrentPage(2);
			break;
		default:
			break;
		}

	}

}
