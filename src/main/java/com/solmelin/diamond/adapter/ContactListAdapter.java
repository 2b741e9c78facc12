/*
 * Binds UserList entries to single-line rows showing each member_name. contact_list_adapter is
 * inflated only for fresh rows, and its TextView is cached in a ViewHolder tag.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.model.UserList;

import java.util.List;

/**
 * 客服列表适配器: 每行一个客服 (聊天用户名)
 */
public class ContactListAdapter extends BaseAdapter {
	private List<UserList> contactList;
	private Context context;

	public ContactListAdapter(Context context, List<UserList> contactList) {
		super();
		this.context = context;
		this.contactList = contactList;
	}

	@Override
	public int getCount() {
		// A null contact list counts as zero rows.
		return contactList == null ? 0 : contactList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactList.get(position);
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
					.inflate(R.layout.contact_list_adapter, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_contact_name);
			// The tag carries the holder back when the row is recycled for another position, and
			// the text set below then overwrites the old name.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the member name is bound; nothing else from the UserList reaches this row.
		holder.tv_name.setText(contactList.get(position).getMember_name());

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
