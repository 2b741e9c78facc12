/*
 * Guide menu screen. setViews binds a back label and four radio buttons with this activity as
 * their click listener. onClick either closes the screen or starts StandardFragmentActivity with
 * an int "flag" extra that names which guide to open.
 */
package com.solmelin.diamond.activity.home.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class DiamondStandardGuideActivity extends BaseActivity2 implements
		View.OnClickListener {
	private TextView tv_standard_back;
	RadioButton rb_guide_weight, rb_guide_light, rb_guide_color,
			rb_guide_neatness;
	private List<Integer> list = new ArrayList<Integer>();
	int[] images = new int[120];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diamond_standard);
		setViews();
		setDatas();
	}

	private void setDatas() {

	}

	private void setViews() {
		tv_standard_back = (TextView) generateFindViewById(R.id.tv_standard_back);
		tv_standard_back.setOnClickListener(this);
		rb_guide_weight = (RadioButton) generateFindViewById(R.id.rb_guide_weight);
		rb_guide_weight.setOnClickListener(this);
		rb_guide_color = (RadioButton) generateFindViewById(R.id.rb_guide_color);
		rb_guide_color.setOnClickListener(this);
		rb_guide_neatness = (RadioButton) generateFindViewById(R.id.rb_guide_neatness);
		rb_guide_neatness.setOnClickListener(this);
		rb_guide_light = (RadioButton) generateFindViewById(R.id.rb_guide_light);
		rb_guide_light.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built before the switch so each radio case only has to add its flag.
		Intent intent = new Intent(this, StandardFragmentActivity.class);
		switch (v.getId()) {
		// Returns instead of breaking, so a back click never reaches startActivity.
		case R.id.tv_standard_back:
			finish();
			return;
		// Flags 0 to 3 come from weight, color, neatness and light. StandardFragmentActivity maps
		// them in that order to its weight, color, neatness and cut fragments.
		case R.id.rb_guide_weight:
			intent.putExtra("flag", 0);
			break;
		case R.id.rb_guide_color:
			intent.putExtra("flag", 1);
			break;
		case R.id.rb_guide_neatness:
			intent.putExtra("flag", 2);
			break;
		case R.id.rb_guide_light:
			intent.putExtra("flag", 3);
			break;

		default:
			break;
		}
		
		// A click from any other id arrives here with no flag, which the receiver reads as 0.
		startActivity(intent);
	}

}
