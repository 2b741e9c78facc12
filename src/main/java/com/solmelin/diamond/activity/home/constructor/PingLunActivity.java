/*
 * Shows a comment list built entirely in memory. onCreate builds ten identical rows, each a map
 * holding a header drawable id and a name string, and binds them through a SimpleAdapter to the
 * item_comment layout; no Intent data or network request is used.
 */
package com.solmelin.diamond.activity.home.constructor;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设计师作品购买的评论界面
 */
public class PingLunActivity extends BaseActivity2 implements View.OnClickListener {

	private ListView comm_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinglun);
		comm_list = (ListView) findViewById(R.id.comment_list);
		// =============================================================
		// ================初始化评论数据==================================
		// =============================================================
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// The row count is fixed at ten, and every row has the same content.
		for (int i = 0; i < 10; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("img_header", R.drawable.icon_header);
			map.put("tv_name", "张三");
			listItem.add(map);
		}
		// =============================================================
		// ================评论数据与ListView相映射==========================
		// =============================================================
		SimpleAdapter adapter = new SimpleAdapter(this, listItem,
				R.layout.item_comment, new String[] { "img_header", "tv_name" }, new int[] {
						R.id.imageView_head, R.id.textView_name });
		comm_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

	// ==========================================================
	// ======================返回================================
	// ===========================================================
	public void fanhui(View v) {
		finish();
	}

}
