/*
 * Base activity that gives each instance a Volley queue and a Universal Image Loader handle. It
 * also creates the static xUtils BitmapUtils and DbUtils once, on the first onCreate that finds
 * them null, and every subclass shares them. Volley requests go through execute, tagged with the
 * activity so onDestroy can cancel them; xUtils POSTs go through the static httpRequest. The
 * lifecycle methods report push start and analytics resume and pause to Umeng.
 */
package com.solmelin.diamond.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solmelin.diamond.util.BitmapHelp;
import com.solmelin.diamond.util.ImageLoaderutils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity2 extends Activity {
	public static BitmapUtils bitmapUtils;

	public static DbUtils dbUtils;

	private ImageLoader loader;
	private RequestQueue mRequestQueue;
	private DisplayImageOptions options;

	protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        // Any setup exception is printed and swallowed, and the activity keeps running.
        try {
			super.onCreate(savedInstanceState);
			mRequestQueue = Volley.newRequestQueue(BaseActivity2.this);
			loader = ImageLoaderutils.getInstance(BaseActivity2.this);
			options = ImageLoaderutils.getOpt();
			imageRequest();
			dbRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The generic cast spares callers a cast; a wrong target type fails with ClassCastException at
	 * the call site.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T generateFindViewById(int id) {
		return (T) findViewById(id);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void dbRequest() {
		// Built only while the static field is null, so all activities share the first instance.
		if (dbUtils == null) {
			dbUtils = DbUtils.create(this);
			dbUtils.configAllowTransaction(true);
			dbUtils.configDebug(true);

		}
	}

	/**
	 * Each call builds a fresh HttpUtils and sends a POST with the given params.
	 */
	public static void  httpRequest(String url, RequestParams params, RequestCallBack<String> requestCallBack){
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
	}

	private void imageRequest() {
		if (bitmapUtils == null) {
			bitmapUtils = BitmapHelp.getBitmapUtils(getApplicationContext());
			// RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and decodes are capped at the
			// screen size.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
					.getScreenSize(BaseActivity2.this));
		}
	}
	
	/** 启动Activity */
	public void startAry(Context context, Class<?> cls) {
		Intent it = new Intent(context, cls);
		startActivity(it);
	}

	protected void onDestroy() {
		// Cancels requests tagged with this activity, the default tag set by execute, before
		// stopping the queue.
		mRequestQueue.cancelAll(BaseActivity2.this);
		mRequestQueue.stop();
		super.onDestroy();
	}

	public void execute(Request request) {
		execute(request, BaseActivity2.this);
	}

	public void execute(Request request, Object tag) {
		request.setTag(tag);
		// 10000 ms timeout and 1 retry; a backoff of 1.0 gives the retry the same 10000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				1,
				1.0F));
		mRequestQueue.add(request);
	}

	@SuppressWarnings("deprecation")
	public void loadImage(String url, ImageView iv) {
		loader.displayImage(url, iv, options);

	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
