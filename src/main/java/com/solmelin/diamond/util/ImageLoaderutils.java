package com.solmelin.diamond.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's one Universal Image Loader, set up on first use.
 */
public class ImageLoaderutils {

	/**
	 * The loader, initialised with the application context and getOpt() the first time.
	 */
	public static ImageLoader getInstance(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context.getApplicationContext())
					.defaultDisplayImageOptions(getOpt())
					.build();
			loader.init(config);
		}
		return loader;
	}

	/**
	 * Cached in memory and on disk, decoded as RGB_565.
	 */
	public static DisplayImageOptions getOpt() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

}
