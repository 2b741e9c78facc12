/*
 * A Dialog that inflates the alert_diamond layout when it is first created and looks up the name,
 * phone and address text fields in it; back presses go through Dialog's default handling.
 */
package com.solmelin.diamond.activity.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.solmelin.bijiabao.R;

/**
 * ClassName：ShowSmallActivity<br>
 */
@SuppressLint("Instantiatable")
public class ShowSmallActivity extends Dialog {

	/**
	 * The context supplies the window the dialog attaches to; the caller constructs it and calls
	 * show().
	 */
	public ShowSmallActivity(Context context) {
		super(context);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls, since they search only this
		// dialog's content.
		setContentView(R.layout.alert_diamond);
		EditText et_name = (EditText) findViewById(R.id.tv_order_address_username);
		EditText et_number = (EditText) findViewById(R.id.tv_order_address_tel);
		EditText et_address = (EditText) findViewById(R.id.tv_order_address_info);
		
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
