/*
 * Binds Store records to rows with an avatar, store name, address and phone, recycling rows
 * through a ViewHolder in the view tag. The avatar is fetched by the shared
 * BaseActivity2.bitmapUtils from HttpConstant.IMAGE_URL joined with the store's avatar path.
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
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Store;

import java.util.List;

/**
 * 钻石管家列表适配器: 头像、名称、地址、电话
 */
public class BuilterListItemAdapter extends BaseAdapter {
	private List<Store> store;
	private Context context;

	public BuilterListItemAdapter(Context context, List<Store> store) {
		super();
		this.context = context;
		this.store = store;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty rather than failing.
		return store == null ? 0 : store.size();
	}

	@Override
	public Object getItem(int position) {
		return store.get(position);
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
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.builter_list_item_adapter, null);
			holder.iv_avatar = (ImageView) convertView
					.findViewById(R.id.iv_builter_avatar);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_builter_name);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_builter_address);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_builter_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Store item = store.get(position);
		holder.tv_name.setText(item.getStore_name());
		holder.tv_address.setText(item.getLive_store_address());
		holder.tv_phone.setText(item.getLive_store_tel());
		// Loading is skipped when the shared loader has not been created or the store has no
		// avatar path, so a null or empty store_avatar leaves the ImageView unchanged.
		if (BaseActivity2.bitmapUtils != null && item.getStore_avatar() != null
				&& !"".equals(item.getStore_avatar())) {
			// The full address is IMAGE_URL with the avatar path appended directly; no separator
			// is added here, so the two parts must already join correctly.
			BaseActivity2.bitmapUtils.display(holder.iv_avatar,
					HttpConstant.IMAGE_URL + item.getStore_avatar());
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv_avatar;
		TextView tv_name;
		TextView tv_address;
		TextView tv_phone;
	}
}
