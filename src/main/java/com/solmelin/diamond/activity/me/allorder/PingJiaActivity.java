/*
 * Displays the activity_all_pingjia layout; fanhui takes a View so it can act as a click handler,
 * and it closes the screen.
 */
package com.solmelin.diamond.activity.me.allorder;

import android.os.Bundle;
import android.view.View;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;

public class PingJiaActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_pingjia);
	}

	public void fanhui(View v) {
		finish();
	}
}
