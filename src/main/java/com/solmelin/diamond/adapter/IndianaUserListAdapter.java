/*
 * Binds IndianaUser participation records to rows showing the member_name and add_time of each
 * entry, with rows reused through a ViewHolder stored in the view tag.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.model.IndianaUser;

import java.util.List;

/**
 * 夺宝参与记录适配器: 参与者和参与时间
 */
public class IndianaUserListAdapter extends BaseAdapter {
	private List<IndianaUser> userList;
	private Context context;

	public IndianaUserListAdapter(Context context, List<IndianaUser> userList) {
		super();
		this.context = context;
		this.userList = userList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return userList == null ? 0 : userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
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
			// Inflated only when ListView offers no row to recycle; the two TextViews are looked
			// up once and kept in the holder.
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.indiana_user_list_adapter, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_indiana_user_name);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_indiana_user_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		IndianaUser user = userList.get(position);
		holder.tv_name.setText(user.getMember_name());
		// add_time is shown exactly as the model holds it, with no date formatting applied.
		holder.tv_time.setText(user.getAdd_time());

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_time;
	}
}
