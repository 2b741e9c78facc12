/*
 * Lists the stores received in the "store" extra through BuilterListItemAdapter. Tapping a row
 * opens DiamondButlerDetailActivity with the Store at that position, and the back button finishes
 * the screen.
 */
package com.solmelin.diamond.activity.home.butler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.adapter.BuilterListItemAdapter;
import com.solmelin.diamond.model.Store;

import java.util.List;

/**
 * 管家列表界面
 */
public class DiamondButler_ListActivity extends BaseActivity2 implements OnClickListener, OnItemClickListener {
	private ListView listView;
	private TextView builter_back;
	private List<Store> store;
	BuilterListItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// builter_list_item serves as this whole screen's layout, containing both the back button
		// and the list.
		setContentView(R.layout.builter_list_item);
		setViews();
		setDatas();
	}

	private void setViews() {
		builter_back = (TextView) findViewById(R.id.builter_back);
		builter_back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.builter_listView);
		listView.setOnItemClickListener(this);
	}

	private void setDatas() {
		// Unchecked cast: the caller must pass a List of Store under "store", as
		// DiamondButlerActivityTwo does.
		store = (List<Store>) getIntent().getSerializableExtra("store");
		adapter = new BuilterListItemAdapter(this, store);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.builter_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DiamondButlerDetailActivity.class);
		// The position indexes the same list given to the adapter, so row three opens
		// store.get(2).
		intent.putExtra("store", store.get(position));
		startActivity(intent);
	}
}
