/*
 * Binds Category entries to designer rows, writing the public cateName and keyword fields into two
 * TextViews. Rows are inflated once and reused, with their views cached in a ViewHolder set as the
 * row tag.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.model.Category;

import java.util.List;

/**
 * Designer rows: each Category's name (cateName) and its line about the works (keyword).
 */
public class ConstructorListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Category> list;

	public ConstructorListViewAdapter(Context context, List<Category> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The size is read directly, so a null list must not be passed.
		return list.size();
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
					R.layout.item_constructor_list_view, null);
			vh.name = (TextView) convertView
					.findViewById(R.id.category_listview_cateName);
			vh.keyword = (TextView) convertView
					.findViewById(R.id.category_listview_keyword);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Category category = list.get(position);
		// The fields are read directly rather than through accessors; a Category from
		// newCategorySample would show its default designer name and zero-works line.
		vh.name.setText(category.cateName);
		vh.keyword.setText(category.keyword);
		return convertView;
	}

	class ViewHolder {
		TextView name, keyword;
	}

}
