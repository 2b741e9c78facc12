/*
 * Displays the activity_wait_speaker layout, with no data loading or event handling of its own.
 */
package com.solmelin.diamond.activity.me;

import android.os.Bundle;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;

public class WaitSpeakActivity extends BaseActivity2{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_speaker);
	}
}
