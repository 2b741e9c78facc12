/*
 * Binds Group entries to tiles of item_zhaopp, setting each tile's zhaopp_name text to the group's
 * gId. No ViewHolder is kept, so the TextView is looked up on every bind.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.model.Group;

import java.util.ArrayList;

/**
 * Tiles of the brand photo wall: one picture per Group with its gId underneath.
 */
public class ZhaoPPAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Group> list;

	public ZhaoPPAdapter(Context context, ArrayList<Group> list) {
		// The inflater is obtained once here and reused for every new tile.
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching it keeps the layout params declared
			// in item_zhaopp.
			convertView = inflater.inflate(R.layout.item_zhaopp, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.zhaopp_name);
		name.setText(list.get(position).gId);
		return convertView;
	}
}
