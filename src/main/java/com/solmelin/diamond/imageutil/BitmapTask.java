/*
 * Downloads one image URL on a worker thread and decodes it. A successful decode is stored in the
 * shared BitmapCache. Unless cancelled, the bitmap, or null on failure, is then posted to the
 * handler as message 100.
 */
package com.solmelin.diamond.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.solmelin.diamond.activity.utils.NetUtils;

public class BitmapTask implements Runnable {

	/**
	 * A message with what 100 carries the Bitmap in obj, and other codes are ignored. The handler
	 * delivers on the thread whose Looper it was created on.
	 */
	public static abstract class BitmapCompleteHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 100) {
				Bitmap bitmap = (Bitmap) msg.obj;
				BitmapComplete(bitmap);
			}
		}

		public abstract void BitmapComplete(Bitmap bitmap);
	}

	private String url;
	private BitmapCompleteHandler handler;
	private boolean isCancel;
	private BitmapCache bitmapCache;

	public BitmapTask(Context context,String url, BitmapCompleteHandler handler) {

		this.url = url;
		this.handler = handler;
		this.isCancel = false;
		bitmapCache = new BitmapCache(context);
	}

	@Override
	public void run() {
		byte[] data = NetUtils.getTobyte(this.url,null);
		Bitmap bitmap = null;

		if (data != null) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			System.out.println(url);
			if (bitmap != null){
				System.out.println("");
				bitmapCache.putBitmapToCache(url,bitmap);
			}
		}

		if (handler != null && !isCancel) {

			handler.sendMessage(handler.obtainMessage(100, bitmap));

		}
	}

	/**
	 * Only stops the final message; a download already running still finishes and is cached.
	 */
	public void Cancel() {

		isCancel = true;
	}
}
