/*
 * Binds Coupon entries to rows of item_coupons, each showing the coupon_price string as it is,
 * with rows recycled through a Holder kept in the view tag.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.model.Coupon;

import java.util.List;

/**
 * The member's coupons, one row each with its amount.
 */
public class CouponsAdapter extends BaseAdapter {

	private Context context;
	private List<Coupon> couponList;

	public CouponsAdapter(Context context, List<Coupon> couponList) {
		this.context = context;
		this.couponList = couponList;
	}

	@Override
	public int getCount() {
		// Needs a non-null list, since size() is called directly.
		return couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coupons, null);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_coupon_price);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The price string goes into the TextView unformatted and without a currency sign, so a
		// coupon_price of 20 shows as 20.
		holder.tv_price.setText(couponList.get(position).getCoupon_price());
		return convertView;
	}

	class Holder {
		TextView tv_price;
	}
}
