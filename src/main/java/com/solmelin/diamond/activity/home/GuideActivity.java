package com.solmelin.diamond.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solmelin.bijiabao.R;

/**
 * Image guide: pages through the drawables of the int[] extra "images", one GuideItemFragment
 * each. Without images there is nothing to show, so the screen closes at once.
 */
public class GuideActivity extends FragmentActivity {
	private ViewPager pager;
	private int[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		images = getIntent().getIntArrayExtra("images");
		if (images == null || images.length == 0) {
			finish();
			return;
		}
		setContentView(R.layout.activity_guide);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return new GuideItemFragment(images[position]);
			}

			@Override
			public int getCount() {
				return images.length;
			}
		});
	}
}
