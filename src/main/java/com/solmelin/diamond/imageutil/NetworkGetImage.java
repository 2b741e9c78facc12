/*
 * Static helpers that show an image in an ImageView through the shared Universal Image Loader
 * instance. One loads from a local file path and the other from a network URL. Both initialise the
 * loader with the same lazily built configuration before displaying. When a network image finishes
 * loading, it is re-encoded as PNG bytes and handed to PutToFile.writeToSdcard with
 * HttpConstant.IMAGE_PATH and the image URI.
 */
package com.solmelin.diamond.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.util.PutToFile;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;

public class NetworkGetImage {
	private static ImageLoaderConfiguration configuration;

	private static ImageLoaderConfiguration getConfig(Context context) {
		if (configuration == null) {
			// Built once and then reused; the disc cache limit is 1024*1024*1024 bytes (1 GiB)
			// with at most 100 files.
			configuration = new ImageLoaderConfiguration.Builder(context)
					.discCacheSize(1024 * 1024 * 1024)
					.discCacheFileCount(100).build();
		}
		return configuration;
	}

	public static void displaySdcardImageage(Context context,
			String filePathAndName, ImageView icon) {

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(getConfig(context));
		String uri = "file://" + filePathAndName;
		imageLoader.displayImage(uri, icon);

	}
	
	public static void displayNetWorkImage(final Context context,String url,ImageView icon){
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(getConfig(context));
		imageLoader.displayImage(url, icon, new ImageLoadingListener() {
			
			// The start, failure and cancel callbacks do nothing; only completion acts.
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				
				// PNG is lossless, so the quality argument of 100 has no effect on the bytes
				// produced.
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				loadedImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] data=baos.toByteArray();
				
				PutToFile.writeToSdcard(context,HttpConstant.IMAGE_PATH, imageUri, data);
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
}
