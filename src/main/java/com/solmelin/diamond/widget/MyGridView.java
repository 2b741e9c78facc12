package com.solmelin.diamond.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView that is as tall as all its rows, for use inside a ScrollView.
 */
public class MyGridView extends com.example.demo.MyGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
