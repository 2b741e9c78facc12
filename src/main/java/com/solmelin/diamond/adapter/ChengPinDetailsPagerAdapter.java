/*
 * Supplies ViewPager pages for a goods item's images, one ImageView per ChengPinImage. Each page
 * is loaded by BaseActivity2.bitmapUtils from its goods_image URL and scaled to fit the page.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.model.ChengPinImage;

import java.util.List;

/**
 * Pages of a goods item's pictures: one ImageView per ChengPinImage, loaded from its goods_image
 * URL.
 */
public class ChengPinDetailsPagerAdapter extends PagerAdapter {

	private Context context;
	private List<ChengPinImage> vpDatas;

	public ChengPinDetailsPagerAdapter(Context context, List<ChengPinImage> vpDatas) {
		this.context = context;
		this.vpDatas = vpDatas;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of an exception.
		return vpDatas == null ? 0 : vpDatas.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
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
		String url = vpDatas.get(position).getGoods_image();
		// No load happens when the shared loader is missing or the URL is null, but the page is
		// still added, blank. An empty URL is passed on to the loader.
		if (BaseActivity2.bitmapUtils != null && url != null) {
			BaseActivity2.bitmapUtils.display(iv, url);
		}
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return iv;
	}

}
