/*
 * Shows the activity_diamond_map_view layout and handles only its map_back view, which finishes
 * the activity; clicks from any other view given this listener reach the default branch and are
 * ignored.
 */
package com.solmelin.diamond.activity.home.butler;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;

/**
 * 附近管家 (地图) 界面; 地图在此只是占位视图
 */
public class DiamondMapViewActivity extends BaseActivity2 implements OnClickListener {
	private TextView map_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diamond_map_view);
		map_back = (TextView) findViewById(R.id.map_back);
		map_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_back:
			finish();
			break;
		default:
			break;
		}
	}
}
