/*
 * Loads the "url" extra once in onCreate with JavaScript enabled; tv_webview_back closes the
 * screen.
 */
package com.solmelin.diamond.activity.home.example;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;

/**
 * Shows the page named by the "url" extra (LookExampleActivity opens the forum, LUNTAN_URL, for
 * 买家秀). Links open inside this WebView.
 */
public class WebViewActivity extends BaseActivity2 implements View.OnClickListener {
	private WebView webview;
	private TextView tv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		tv_back = (TextView) findViewById(R.id.tv_webview_back);
		tv_back.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// Without a "url" extra the WebView stays blank.
		if (url != null) {
			webview.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This view only closes the activity; it does not go back through the WebView's history.
		case R.id.tv_webview_back:
			finish();
			break;
		}
	}

}
