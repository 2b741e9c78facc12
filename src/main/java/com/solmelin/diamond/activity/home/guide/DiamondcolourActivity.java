/*
 * Shows one image picked from an array of drawable ids passed in the launching intent, and opens
 * DiamondButlerActivityTwo when ll_yueguanjia is clicked.
 */
package com.solmelin.diamond.activity.home.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.butler.DiamondButlerActivityTwo;

public class DiamondcolourActivity extends BaseActivity2 implements
		View.OnClickListener {

	private ImageView iv_guide;
	private LinearLayout ll_yueguanjia;
	private int[] guideImages;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diamond_colour);
		iv_guide = (ImageView) findViewById(R.id.iv_guide);
		// The launcher must put an "images" int array extra. "position" defaults to 0 and must be
		// a valid index into that array for the lookup below.
		guideImages = getIntent().getIntArrayExtra("images");
		position = getIntent().getIntExtra("position", 0);
		iv_guide.setImageResource(guideImages[position]);
		ll_yueguanjia = (LinearLayout) findViewById(R.id.ll_yueguanjia);
		ll_yueguanjia.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_yueguanjia:
			Intent intent = new Intent(this, DiamondButlerActivityTwo.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
