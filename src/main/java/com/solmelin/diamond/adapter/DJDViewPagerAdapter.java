/*
 * Pager adapter for a title banner. The page count follows vpDatas, but each page's image is
 * picked by position from a fixed set of drawables and not from the InfoBean data. instantiateItem
 * inflates a page, adds it to the container and returns the view itself as the page key.
 * isViewFromObject compares that key by identity, and destroyItem removes it.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.model.InfoBean;

import java.util.ArrayList;

/**
 * 标题图片轮播适配器类
 */
public class DJDViewPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<InfoBean> vpDatas;

	public DJDViewPagerAdapter(Context context, ArrayList<InfoBean> vpDatas) {
		this.context = context;
		this.vpDatas = vpDatas;
	}

	@Override
	public int getCount() {
		return vpDatas.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key returned by instantiateItem is the page view, so identity comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.item_duojiaodu_title, null);

		ImageView home_title_iv = (ImageView) v
				.findViewById(R.id.home_title_iv);
		
		// Positions 0 to 7 map to duojiaodu11 through duojiaodu88, and 8 reuses duojiaodu11. Any
		// position from 9 on keeps the layout's default image.
		switch (position) {
		case 0:
			home_title_iv.setImageResource(R.drawable.duojiaodu11);
			break;
		case 1:
			home_title_iv.setImageResource(R.drawable.duojiaodu22);
			break;
		case 2:
			home_title_iv.setImageResource(R.drawable.duojiaodu33);
			break;
		case 3:
			home_title_iv.setImageResource(R.drawable.duojiaodu44);
			break;
		case 4:
			home_title_iv.setImageResource(R.drawable.duojiaodu55);
			break;
		case 5:
			home_title_iv.setImageResource(R.drawable.duojiaodu66);
			break;
		case 6:
			home_title_iv.setImageResource(R.drawable.duojiaodu77);
			break;
		case 7:
			home_title_iv.setImageResource(R.drawable.duojiaodu88);
			break;
		case 8:
			home_title_iv.setImageResource(R.drawable.duojiaodu11);
			break;
		}

		// Setting a listener, even an empty one, makes the page clickable, so it takes taps.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}});
		
		// The page must be in the container before it is returned; destroyItem removes it again.
		container.addView(v);
		return v;
	}
}
