/*
 * Builds its view tree in code rather than from a layout resource. The dialog shows a horizontal
 * row with the spinner on the left and the text to its right.
 */
package com.solmelin.diamond.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a loading text.
 */
public class IssLoadingDialog extends Dialog {

	public IssLoadingDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// These are raw pixels, not dp, so the padding looks smaller on denser screens.
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setPadding(20, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
		// A tap outside does not dismiss the dialog, but the back key still cancels it, because
		// the dialog stays cancelable.
		setCanceledOnTouchOutside(false);
	}

}
