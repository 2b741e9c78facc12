/*
 * Shows a WebView page in one of two modes chosen by the int extra flag. With 1 it hides the agree
 * button and loads the cs_url extra; any other value shows the agree button and loads the fixed
 * chengpin.html asset. Back and agree both finish with result code 70, and the agree path also
 * stores "agree"="yes" through SharedUtil.
 */
package com.solmelin.diamond.activity.home.changshi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.util.SharedUtil;

public class ChangshiDetailsActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView tv_back, agree_hetong, tv_text;
	private WebView webview;
	
	int flag ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hetong_detail_info);
		initViews();
	}

	private void initViews() {
		
		tv_text = (TextView) findViewById(R.id.tv_text);
		
		tv_back = (TextView) findViewById(R.id.tv_hetong_back);
		tv_back.setOnClickListener(this);
		agree_hetong = (TextView) findViewById(R.id.tv_agree_hetong);
		agree_hetong.setOnClickListener(this);
		
		String url = "";
		Intent intent = getIntent();
		
		// A missing extra gives 0, which takes the contract branch.
		flag = intent.getIntExtra("flag", 0);
		
		Log.i("info", "flag = "+flag);
		if(flag==1){
			tv_text.setText("买钻达人");
			agree_hetong.setVisibility(View.GONE);
			
			url = intent.getStringExtra("cs_url");


		}else{
			tv_text.setText("合同");
			agree_hetong.setVisibility(View.VISIBLE);
		}
		
		webview = (WebView) findViewById(R.id.anli_webView);
		
		// Sets the charset used to decode pages that declare none of their own.
		webview.getSettings().setDefaultTextEncodingName("GBK");
		
		if(flag==1){
			webview.loadUrl(url);

		}else{
			webview.loadUrl("file:///android_asset/chengpin.html");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_hetong_back:
			Intent intent2 = new Intent();
			// Back sends agree 4 and agree sends 3. Both use result 70, so the caller tells them
			// apart only by this extra.
			intent2.putExtra("agree", 4);
			setResult(70, intent2);
			finish();
			break;
		case R.id.tv_agree_hetong:
			SharedUtil.setShared(this, "agree", "yes");
			Intent intent = new Intent();
			intent.putExtra("agree", 3);
			setResult(70, intent);
			finish();
			break;

		default:
			break;
		}

	}
}
