/*
 * Shows a two-column photo wall built from six sample groups, with each column set to half the
 * screen width. ZhaoPPAdapter receives the list and renders the cells. A tap anywhere on the grid
 * starts GuideActivity without passing which cell was chosen.
 */
package com.solmelin.diamond.activity.home.brand;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.GuideActivity;
import com.solmelin.diamond.adapter.ZhaoPPAdapter;
import com.solmelin.diamond.base.WallWrapperEnvConfigure;
import com.solmelin.diamond.model.Group;

import java.util.ArrayList;

/**
 * ClassName： Brand_TraditionActivity<br>
 */
public class Brand_TraditionActivity extends BaseActivity2 implements OnItemClickListener {

	/**
	 * 显示照片墙的GridView
	 */
	private GridView mPhotoWall;

	/**
	 * Holds the six samples added in onCreate; this list is the one given to the adapter.
	 */
	private ArrayList<Group> arrayList = new ArrayList<Group>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_hottest);
		mPhotoWall = (GridView) findViewById(R.id.fragment_hottest_gridview);
		// Replacing the selector with a transparent drawable removes the press highlight on cells.
		mPhotoWall.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// For example, a 720-pixel screen gives 360.0, cast to 360; an odd width such as 721 gives
		// 360.5, which truncates to 360.
		float columnWidth = (float) (WallWrapperEnvConfigure.getScreenWidth() / 2.0);
		mPhotoWall.setColumnWidth((int) columnWidth);
		mPhotoWall.setOnItemClickListener(this);
		// The loop count fixes the wall at six cells.
		for (int i = 0; i < 6; i++) {
			Group group = Group.newGroupSample();
			arrayList.add(group);
		}
		final ZhaoPPAdapter adapter = new ZhaoPPAdapter(this,
				arrayList);
		mPhotoWall.setAdapter(adapter);
	}
	
	/**
	 * All four arguments go unused, so every cell opens GuideActivity.
	 */
	@Override	
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent in = new Intent(this, GuideActivity.class);
		startActivity(in);
	}
}
