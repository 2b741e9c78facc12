/*
 * Two-level image cache keyed by URL: a memory LRU bounded by bytes, backed by PNG files in a
 * folder under the external cache directory. Reads try memory first, then disk, and a disk hit is
 * copied into memory. Writes go to memory first, then to disk. Both the LRU and the folder are
 * static, so every instance shares one cache; the first constructor call creates it and later
 * calls reuse it.
 */
package com.solmelin.diamond.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapCache {
	
	private static File path;
	private static LruCache<String, Bitmap> lruCache;

	@SuppressWarnings("deprecation")
	public BitmapCache(Context context) {

		if (lruCache == null) {

			// Capacity is an eighth of the heap limit in bytes; for example, a 64 MB limit gives
			// an 8 MB cache.
			int size = (int) (Runtime.getRuntime().maxMemory() / 8);

			lruCache = new LruCache<String, Bitmap>(size) {

				@Override
				protected int sizeOf(String key, Bitmap value) {

					// Counted in bytes to match the capacity; for example, a 100x100 ARGB_8888
					// bitmap has 400 row bytes times 100 rows, which is 40,000.
					int size = value.getRowBytes() * value.getHeight();

					return size;

				}
			};
		}
		if(path == null){
			path = new File(context.getExternalCacheDir(),"news/picture");
			if(!path.exists()){
				path.mkdirs();
			}
		}
	}

	public Bitmap getBitmapFromCache(String url) {

		Bitmap bitmap = getBitmapFromMemory(url);
		if (bitmap == null) {
			bitmap = getBitmapFromFile(url);
		}
		return bitmap;
	}

	private Bitmap getBitmapFromFile(String url) {
		String fileName=url.substring(url.lastIndexOf("/")+1);
		File file = new File(path,fileName);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				// Adds the hit to memory; this path also writes the decoded bitmap back to the
				// same file.
				putBitmapToCache(url, bitmap);
				return bitmap;
			}
		}

		return null;
	}

	private Bitmap getBitmapFromMemory(String url) {

		Bitmap bitmap = lruCache.get(url);
		
		if (bitmap != null){
			System.out.println("");
		}
		
		return bitmap;
	}

	public void putBitmapToCache(String url, Bitmap bitmap) {

		putToMemory(url, bitmap);
		putToFile(url, bitmap);
	}

	private void putToFile(String url, Bitmap bitmap) {
		
		String fileName=url.substring(url.lastIndexOf("/")+1);
		File file = new File(path,fileName);
		
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void putToMemory(String url, Bitmap bitmap) {

		lruCache.put(url, bitmap);
	}

}
