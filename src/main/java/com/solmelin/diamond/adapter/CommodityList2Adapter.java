/*
 * List adapter over IndianaInfo items that shows each item's bao name and a fixed drawable in
 * place of an image. Views are inflated only when no recycled view is given, and their child views
 * are cached in a ViewHolder tag.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.model.IndianaInfo;

import java.util.List;

/**
 * 商品列表适配器类
 */
public class CommodityList2Adapter extends BaseAdapter {
	private List<IndianaInfo> indianaInfo;
	private Context context;

	public CommodityList2Adapter(Context context,List<IndianaInfo> indianaInfo) {
		super();
		this.context = context;
		this.indianaInfo = indianaInfo;
	}

	@Override
	public int getCount() {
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
		// Filled from a new inflation or taken from the recycled view's tag, so it is never null
		// when it is used below.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.commodity_gv_list2, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_list2_image);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_list1_name);
			holder.tv_list2_all_num = (TextView) convertView
					.findViewById(R.id.tv_list2_all_num);
			holder.tv_list2_num = (TextView) convertView
					.findViewById(R.id.tv_list2_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The count views cached in the holder are not written during binding, so they keep the
		// layout's own text.
		holder.tv_name.setText(indianaInfo.get(position).getBao_name());

		// 显示图片
		holder.imageView.setImageResource(R.drawable.mod);

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_list2_all_num;
		ImageView imageView;
		ProgressBar progressBar;
		TextView tv_list2_num;
	}
}
