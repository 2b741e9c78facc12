/*
 * Binds Gift entries to rows with an image, a name and a points price. The image is handed to the
 * shared BaseActivity2.bitmapUtils with the pgoods_image value as its address. Row views are
 * reused through a Holder kept in the tag.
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
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.model.Gift;

import java.util.List;

/**
 * The gifts that points buy: image, name and the points each needs.
 */
public class GiftListAdapter extends BaseAdapter {

	private Context context;
	private List<Gift> data;

	public GiftListAdapter(Context context, List<Gift> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// data must be non-null; its size gives the row count.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_list, null);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_gift_list_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_gift_list_name);
			holder.tv_points = (TextView) convertView.findViewById(R.id.tv_gift_list_points);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Gift gift = data.get(position);
		// Without the shared loader, no image is requested for this row.
		if (BaseActivity2.bitmapUtils != null) {
			BaseActivity2.bitmapUtils.display(holder.iv_image, gift.getPgoods_image());
		}
		holder.tv_name.setText(gift.getPgoods_name());
		// The points unit is appended to the value, so a pgoods_points of 300 shows as 300积分.
		holder.tv_points.setText(gift.getPgoods_points() + "积分");
		return convertView;
	}

	class Holder {
		ImageView iv_image;
		TextView tv_name;
		TextView tv_points;
	}
}
