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
import com.solmelin.diamond.model.Goods;

import java.util.List;

/**
 * Grid of one store's goods: one cell per Goods with its picture (goods_image_url), name and
 * price. The caller's list is kept by reference, so callers index their own list on a tap.
 */
public class FactoryChengpinListAdapter extends BaseAdapter {
	private Context context;
	private List<Goods> list;

	public FactoryChengpinListAdapter(Context context, List<Goods> list) {
		this.context = context;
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_factory_chengpin_list, null);
			vh.image = (ImageView) convertView.findViewById(R.id.fac_item_iv);
			vh.name = (TextView) convertView.findViewById(R.id.fac_item_tv);
			vh.price = (TextView) convertView.findViewById(R.id.fac_item_price);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Goods goods = list.get(position);
		vh.name.setText(goods.getGoods_name());
		vh.price.setText("￥" + goods.getGoods_price());
		// bitmapUtils is created by the first BaseActivity2; a screen reached otherwise shows no
		// picture rather than failing.
		if (BaseActivity2.bitmapUtils != null && goods.getGoods_image_url() != null) {
			BaseActivity2.bitmapUtils.display(vh.image, goods.getGoods_image_url());
		} else {
			vh.image.setImageDrawable(null);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name, price;
	}

}
