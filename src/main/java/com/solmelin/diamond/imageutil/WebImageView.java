/*
 * ImageView that loads its picture from a URL. It first shows the launcher icon as a placeholder.
 * A cached bitmap is shown at once; otherwise a BitmapTask is queued on a three-thread pool shared
 * by all instances. The task's handler then sets the downloaded bitmap, or keeps the icon when the
 * result is null.
 */
package com.solmelin.diamond.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solmelin.bijiabao.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebImageView extends ImageView {
	
	public static ExecutorService service = Executors.newFixedThreadPool(3);

	private BitmapTask task = null;

	private BitmapTask.BitmapCompleteHandler handler = new BitmapTask.BitmapCompleteHandler() {

		@Override
		public void BitmapComplete(Bitmap bitmap) {
			
			if(bitmap!=null){
				setImageBitmap(bitmap);	
			}else{
				setImageResource(R.drawable.ic_launcher);
			}
			
		}

	};
	private BitmapCache cache;

	public WebImageView(Context context) {
		super(context);
		cache = new BitmapCache(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cache = new BitmapCache(context);
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		cache = new BitmapCache(context);
	}

	public void SetImageViewUrl(String url) {
		
		setImageResource(R.drawable.ic_launcher);

		// Cancelling the previous task only suppresses a result it has not yet sent.
		if (task != null) {
			task.Cancel();
			task = null;
		}
		// This lookup runs on the calling thread, including a file decode when memory misses.
		Bitmap bitmap = cache.getBitmapFromCache(url);
		if (bitmap != null){
			setImageBitmap(bitmap);	
		}else {
			task = new BitmapTask(this.getContext(),url, handler);
			// The pool calls the Thread's run, which runs the task on a pool thread.
			Thread thread = new Thread(task);
			service.execute(thread);
		}

	}
}
