package com.solmelin.diamond.activity.home.changshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;

public class ChangShiActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Each view is looked up once in initView, and all of them report clicks to this activity's
	 * onClick.
	 */
	private TextView main_menu_tv, standard, style, identify, fourc, origin,
			certificate, textview7;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changshi);
		initView();
	}

	private void initView() {
		
		textview7 = (TextView) findViewById(R.id.textView7);
		textview7.setOnClickListener(this);
		
		main_menu_tv = (TextView) findViewById(R.id.main_menu_tv);
		standard = (TextView) findViewById(R.id.textView_standard);
		style = (TextView) findViewById(R.id.textView_style);
		identify = (TextView) findViewById(R.id.textView_identify);
		fourc = (TextView) findViewById(R.id.textView_4c);
		origin = (TextView) findViewById(R.id.textView_origin);
		certificate = (TextView) findViewById(R.id.textView_certificate);

		main_menu_tv.setOnClickListener(this);
		standard.setOnClickListener(this);
		style.setOnClickListener(this);
		identify.setOnClickListener(this);
		fourc.setOnClickListener(this);
		origin.setOnClickListener(this);
		certificate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// The intent is built before the switch so each page case only adds cs_url. Flag 1 makes
		// the details screen hide its agree button and load cs_url instead of its fixed page.
		Intent intent = new Intent(this, ChangshiDetailsActivity.class);
		intent.putExtra("flag", 1);
		
		switch (v.getId()) {
		case R.id.main_menu_tv:
			// Uses return rather than break so the prebuilt intent is never started when leaving.
			finish();
			return;

		case R.id.textView_standard:
			intent.putExtra("cs_url", "file:///android_asset/2222.html");
			break;

		case R.id.textView_style:
			intent.putExtra("cs_url", "file:///android_asset/2.htm");
			break;

		case R.id.textView_identify:
			intent.putExtra("cs_url", "file:///android_asset/3.htm");
			break;

		case R.id.textView_4c:
			intent.putExtra("cs_url", "file:///android_asset/4.htm");
			break;

		case R.id.textView_origin:
			intent.putExtra("cs_url", "file:///android_asset/5.htm");
			break;

		case R.id.textView_certificate:
			intent.putExtra("cs_url", "file:///android_asset/6.htm");
			break;
			
		case R.id.textView7:
			intent.putExtra("cs_url", "file:///android_asset/7.htm");
			break;

		// An id not listed here still starts the details screen with flag 1 but with no cs_url.
		default:
			break;
		}
		startActivity(intent);
	}

	/**
	 * Passes only idValue and no flag, so the details screen reads flag as its default 0 and shows
	 * its fixed contract page.
	 */
	public void startOneActivity(int id) {
		
		Intent intent = new Intent(this, ChangshiDetailsActivity.class);
		
		intent.putExtra("idValue", id);
		startActivity(intent);
	}

}
