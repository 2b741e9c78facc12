/*
 * City list adapter over a string array that marks one row as chosen. setSeclection stores a
 * position, and getView shows the check image only on that row. No row is marked at first, because
 * clickTemp starts at -1. A new selection only shows once rows are bound again.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;

/**
 * 设置城市的的adapter
 */

public class DwCityAdapter extends BaseAdapter {
	private int clickTemp = -1;

	private LayoutInflater inflater;
	private String[] strs;

	public DwCityAdapter(Context context, String[] strs) {
		// Java assertions are off unless enabled at runtime, so a null array is not stopped here;
		// getCount then reports 0.
		assert strs != null;
		this.strs = strs;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return strs == null ? 0 : strs.length;
	}

	@Override
	public Object getItem(int position) {
		// Only positions 0 to length-1 are accepted.
		if (position < 0 || position >= strs.length) {
			throw new IllegalArgumentException(
					"position<0||position>=this.imageUrls.length");
		}
		return strs[position];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the check mark is
		// always set on a fresh view.
		View view = inflater.inflate(R.layout.dwcity_item, null);
		TextView tv = (TextView) view.findViewById(R.id.item_city_tv);
		ImageView iv = (ImageView) view.findViewById(R.id.item_city_dui);
		iv.setVisibility(View.GONE);
		tv.setText(strs[position]);

		if (clickTemp == position) {

			iv.setVisibility(View.VISIBLE);
		} else {

			iv.setVisibility(View.GONE);
		}
		return view;
	}
}
