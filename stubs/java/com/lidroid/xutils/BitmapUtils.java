// Small working replacement of xUtils 2's BitmapUtils: display(View, url) loads the image on a worker thread and shows it on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The last URL asked for each view, so a late answer for an earlier URL is dropped. */
	private final Map<View, String> wanted = Collections.synchronizedMap(new WeakHashMap<View, String>());
	private volatile Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
	private volatile BitmapSize maxSize;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		this.bitmapConfig = config;
	}

	/** Decoded bitmaps are scaled down by powers of two until they fit this size. */
	public void configDefaultBitmapMaxSize(BitmapSize maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * Sets the image of an ImageView, or the background of any other view, once it has loaded. A
	 * null or empty URL, or an image that cannot be loaded, leaves the view as it is.
	 */
	public void display(final View view, final String url) {
		if (view == null || url == null || url.trim().length() == 0) {
			return;
		}
		wanted.put(view, url);
		HttpUtils.WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						if (!url.equals(wanted.get(view))) {
							return;
						}
						if (view instanceof ImageView) {
							((ImageView) view).setImageBitmap(bitmap);
						} else {
							view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = HttpUtils.open(url);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			byte[] bytes = HttpUtils.readAll(conn.getInputStream());
			BitmapFactory.Options options = new BitmapFactory.Options();
			BitmapSize max = maxSize;
			if (max != null && max.getWidth() > 0 && max.getHeight() > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
				int sample = 1;
				while (options.outWidth / (sample * 2) >= max.getWidth()
						|| options.outHeight / (sample * 2) >= max.getHeight()) {
					sample *= 2;
				}
				options.inSampleSize = sample;
				options.inJustDecodeBounds = false;
			}
			options.inPreferredConfig = bitmapConfig;
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
