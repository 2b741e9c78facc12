/*
 * Binds BounsList records to rows showing red-packet type, time and amount. item_bouns_list is
 * inflated once per recycled row, and its three TextViews are cached in a Holder stored in the
 * row's tag.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.model.BounsList;

import java.util.List;

/**
 * The member's red packets: type, time and amount of each.
 */
public class BounsListAdapter extends BaseAdapter {

	private Context context;
	private List<BounsList> bounsLists;

	public BounsListAdapter(Context context, List<BounsList> bounsLists) {
		this.context = context;
		this.bounsLists = bounsLists;
	}

	@Override
	public int getCount() {
		// Reads the size directly, so the list passed to the constructor must not be null.
		return bounsLists.size();
	}

	@Override
	public Object getItem(int position) {
		return bounsLists.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bouns_list, null);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_bouns_type);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_bouns_time);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_bouns_price);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BounsList bouns = bounsLists.get(position);
		holder.tv_type.setText(bouns.getRed_type());
		holder.tv_time.setText(bouns.getAdd_time());
		// The amount gets a yuan sign in front, so a red_price of 50 shows as ￥50; through string
		// concatenation a null value would show as ￥null.
		holder.tv_price.setText("￥" + bouns.getRed_price());
		return convertView;
	}

	class Holder {
		TextView tv_type;
		TextView tv_time;
		TextView tv_price;
	}
}
