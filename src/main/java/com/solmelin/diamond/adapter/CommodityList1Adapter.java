/*
 * Binds IndianaInfo items to rows of commodity_list1_adapter, recycling inflated rows through a
 * ViewHolder in each view's tag. For each row it sets the bao_name text and uses the drawable
 * R.drawable.mod as the picture.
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
import com.solmelin.diamond.model.IndianaInfo;

import java.util.List;

/**
 * 夺宝商品列表适配器类 (第一个列表)
 */
public class CommodityList1Adapter extends BaseAdapter {
	private List<IndianaInfo> indianaInfo;
	private Context context;

	public CommodityList1Adapter(Context context, List<IndianaInfo> indianaInfo) {
		super();
		this.context = context;
		this.indianaInfo = indianaInfo;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return indianaInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return indianaInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflation happens only when ListView has no row to recycle; the holder then caches
			// the four child views so later binds skip findViewById.
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.commodity_list1_adapter, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_list1_imageView);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_list1_name);
			holder.tv_list1_all_num = (TextView) convertView
					.findViewById(R.id.tv_list1_all_num);
			holder.tv_list1_num = (TextView) convertView
					.findViewById(R.id.tv_list1_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(indianaInfo.get(position).getBao_name());

		// 显示图片
		holder.imageView.setImageResource(R.drawable.mod);

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_list1_all_num;
		ImageView imageView;
		TextView tv_list1_num;
	}
}
