/*
 * Binds a list of DesignInfo records to ListView rows, one row per record in list order. getView
 * reuses a recycled row when one is passed and reads its cached ViewHolder from the tag; otherwise
 * it inflates a new row and stores a holder on it. It then fills in the store name, starting price
 * and sales, and asks the shared bitmap loader to fetch the avatar. The adapter keeps a reference
 * to the caller's list, and getCount reads its size on each call.
 */
package com.solmelin.diamond.activity.home.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.DesignInfo;

import java.util.List;

public class DesignListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DesignInfo> datas_list;

	public DesignListAdapter(Context context,
			List<DesignInfo> datas) {
		assert datas != null;
		this.datas_list = datas;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return datas_list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem returns null and getItemId returns 0 for every position, so callers look up the
		// record by position in their own list.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A recycled row already carries its holder in the tag, so only new rows pay for inflation
		// and the view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.style_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DesignInfo designInfo = datas_list.get(position);
		holder.cateName_textview.setText(designInfo.getStore_name());
		// The yuan sign and a space come before the value, e.g. a price of 500 shows as "￥ 500".
		holder.qibu_price.setText("￥ "+designInfo.getQibu_price());
		holder.design_jiedan.setText(designInfo.getStore_sales());

		// The image address is the fixed IMAGE_URL prefix followed by the record's avatar path.
		BaseActivity2.bitmapUtils.display(holder.imageView,
				HttpConstant.IMAGE_URL + designInfo.getStore_avatar());

		return convertView;
	}

	/**
	 * Holds the four views of one row, found once when the row is inflated, so that rebinding a
	 * recycled row skips findViewById.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView cateName_textview;
		TextView qibu_price;
		TextView design_jiedan;

		public ViewHolder(View view) {
			imageView = (ImageView) view
					.findViewById(R.id.category_listview_autoloadimageview);
			cateName_textview = (TextView) view
					.findViewById(R.id.category_listview_cateName);
			qibu_price = (TextView) view.findViewById(R.id.tv_one_design_qibu_price);
			design_jiedan = (TextView) view.findViewById(R.id.design_jiedan);
		}
	}

}
