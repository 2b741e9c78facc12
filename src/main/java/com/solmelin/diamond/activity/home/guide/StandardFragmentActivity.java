/*
 * Hosts a three-page ViewPager for one guide topic. onCreate runs setViews to find the pager and
 * create the fragment list, then setDatas reads the "flag" extra, fills the list and sets the
 * adapter, then setListeners. The list is shared with the inner adapter, which serves pages
 * straight from it, so setViews must run before setDatas.
 */
package com.solmelin.diamond.activity.home.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solmelin.bijiabao.R;

import java.util.ArrayList;
import java.util.List;

public class StandardFragmentActivity extends FragmentActivity {
	private ViewPager viewpager;
	private List<Fragment> list;
	private int imageId[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
		setViews();
		setDatas();
		setListeners();
	}

	private void setListeners() {
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void setDatas() {
		// Clearing keeps a repeated call from appending to the previous pages.
		if (list.size() > 0) {
			list.clear();
		}
		// Defaults to 0, the weight guide, when no flag was sent. Each case adds one guide
		// fragment and two drawable ids for the pages that follow.
		int flag = getIntent().getIntExtra("flag", 0);
		switch (flag) {
		case 0:
			list.add(new WeightGuideFragment());
			imageId = new int[] { R.drawable.guide_luoshi1,
					R.drawable.guide_luoshi2 };
			break;
		case 1:
			list.add(new ColorGuideFragment());
			imageId = new int[] { R.drawable.guide_luoshi3,
					R.drawable.guide_luoshi4 };
			break;
		case 2:
			list.add(new NeatnessGuideFragment());
			imageId = new int[] { R.drawable.guide_luoshi5,
					R.drawable.guide_luoshi6 };
			break;
		case 3:
			list.add(new CutGuideFragment());
			imageId = new int[] { R.drawable.guide_luoshi7,
					R.drawable.guide_luoshi8 };
			break;
		default:
			break;
		}
		// Pages come in this order: the guide fragment, then SecondImageFragment with imageId[0],
		// then ThirdImageFragment with imageId[1], giving three pages for flags 0..3.
		list.add(new SecondImageFragment(imageId[0]));
		list.add(new ThirdImageFragment(imageId[1]));
		viewpager.setAdapter(new GuideFragmentPagerAdapter(
				getSupportFragmentManager()));
	}

	private void setViews() {
		viewpager = (ViewPager) findViewById(R.id.viewPager);
		list = new ArrayList<Fragment>();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class GuideFragmentPagerAdapter extends FragmentPagerAdapter {

		public GuideFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance held in list at that position, so page order is the order in
			// which setDatas added them.
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
}
