/*
 * Feeds a ViewPager with one ImageView per drawable resource id. Each page view is created in
 * instantiateItem, used as its own key, and removed in destroyItem.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of packaging pictures: one ImageView per drawable id, in the order given.
 */
public class BaozhuangPagerAdapter extends PagerAdapter {

	private Context context;
	private int[] resIds;

	public BaozhuangPagerAdapter(Context context, int[] resIds) {
		this.context = context;
		this.resIds = resIds;
	}

	@Override
	public int getCount() {
		// The page count is the array length, so an empty array gives no pages.
		return resIds.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// matches page and view.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setImageResource(resIds[position]);
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return iv;
	}

}
