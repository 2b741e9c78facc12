/*
 * Shows a contract page in a WebView and reports the user's choice to the caller with result code
 * 80. When the string extra flag is "4", initViews parses a weight from the diamond_name extra to
 * choose between two asset pages; otherwise it loads chengpin.html. Agreeing also stores
 * "hetong"="yes" through SharedUtil before finishing. loadDatas and readFile form a separate path
 * that reads an asset file as text into the hetong view.
 */
package com.solmelin.diamond.activity.home.changshi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.util.SharedUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The lint warning is suppressed because initViews turns on JavaScript for the WebView.
 */
@SuppressLint("SetJavaScriptEnabled") 
public class HeTongActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView tv_back, agree_hetong, hetong;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hetong_detail_info);
		initViews();
	}

	private void initViews() {
		String flag = getIntent().getStringExtra("flag");
		String name = getIntent().getStringExtra("diamond_name");
		tv_back = (TextView) findViewById(R.id.tv_hetong_back);
		tv_back.setOnClickListener(this);
		agree_hetong = (TextView) findViewById(R.id.tv_agree_hetong);
		agree_hetong.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.anli_webView);
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setBuiltInZoomControls(true);
		
		// Calling equals on the literal means a missing flag extra (null) falls to the else
		// branch.
		if("4".equals(flag)){
			// the third space-separated token of the name is the weight, ending in a two-character unit
			String[] tokens = name.split(" ");
			// With fewer than nine tokens no page is loaded at all, and the WebView stays empty.
			if(tokens.length >= 9){
				String weightToken = tokens[2];
				// For example, a token of 1.52 followed by two unit characters becomes "1.52",
				// which falls in the 1.50–1.59 band.
				String number = weightToken.substring(0, weightToken.length()-2);
				double weight = Double.parseDouble(number);
				// All seven bands load the same page. Weights between bands, such as 0.95 or 1.20,
				// and anything outside 0.30–5.09 get luoteyue.html.
				if (weight>=0.30 && weight<=0.89) {
					
					webview.loadUrl("file:///android_asset/luoputong.html");
				}else if (weight>=1.00 && weight<=1.09) {
					
					webview.loadUrl("file:///android_asset/luoputong.html");
				}else if (weight>=1.50 && weight<=1.59) {
					
					webview.loadUrl("file:///android_asset/luoputong.html");
				}else if (weight>=2.00 && weight<=2.09) {
					
					webview.loadUrl("file:///android_asset/luoputong.html");
				}else if (weight>=3.00 && weight<=3.09) {
					
					webview.loadUrl("file:///android_asset/luoputong.html");
				}else if (weight>=4.00 && weight<=4.09) {
					
					webview.loadUrl("file:///android_asset/luoputong.html");
				}else if (weight>=5.00 && weight<=5.09) {
					
					webview.loadUrl("file:///android_asset/luoputong.html");
				}else {
					
					webview.loadUrl("file:///android_asset/luoteyue.html");
				}
			}
			
		}else{
			
			webview.loadUrl("file:///android_asset/chengpin.html");
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_hetong_back:
			Intent intent2 = new Intent();
			// Back sends agree 2 and agree sends 1, both under result code 80.
			intent2.putExtra("agree", 2);
			setResult(80, intent2);
			finish();
			break;
		case R.id.tv_agree_hetong:
			SharedUtil.setShared(this, "hetong", "yes");
			Intent intent = new Intent();
			intent.putExtra("agree", 1);
			setResult(80, intent);
			finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Opens the named asset, reads it whole through readFile and shows it in hetong. An exception,
	 * such as a missing asset thrown from open, is printed and the view is left unchanged.
	 */
	private void loadDatas(String name){
		
		InputStream is = null;
		try {
			
			is = getAssets().open(name);
			
			String msg = readFile(is);
			
			hetong.setText(msg);
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
	}	
	
	private String readFile(InputStream is){
		
		StringBuilder builder = new StringBuilder();
		
		String str = null;
		
		BufferedReader reader = null;
		
		try {
			
			// An InputStreamReader built without a charset decodes with the platform default.
			reader = new BufferedReader(new InputStreamReader(is));
			
			while((str = reader.readLine())!= null){
				
				// Each line gets a newline appended, so the result ends with one even if the file
				// does not. On a read error, the lines read so far are returned.
				builder.append(str+"\n");
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return builder.toString();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returns false for Back, marking it unhandled, and true for every other key, marking it
		// consumed. The superclass is never called for either.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			return false;
		}
		
		return true;
	}
}
