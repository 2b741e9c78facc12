package com.solmelin.diamond.activity.me.other;

import android.app.Activity;
import android.os.Bundle;

import com.solmelin.bijiabao.R;

/**
 * First tab of LookDiamondAndCountActivity. No comments are kept anywhere yet, so it says so.
 */
public class SpeakListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speak_list);
	}
}
