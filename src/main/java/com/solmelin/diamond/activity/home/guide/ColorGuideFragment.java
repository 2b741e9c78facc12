/*
 * Lets a vertical seek bar recolour one picture. onCreateView decodes a source bitmap and makes a
 * mutable copy of the same size with a Canvas over it. It draws the source into that copy through
 * a Paint whose filter comes from a shared ColorMatrix. Each progress change rewrites the matrix,
 * redraws the source over the copy and shows the copy in the ImageView, so bitmap, updateBitmap,
 * canvas, paint and cm must all exist before the listener fires. setColorImage instead maps a
 * progress value to one of the drawables in images.
 */
package com.solmelin.diamond.activity.home.guide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.defineview.VerticalSeekBar;

public class ColorGuideFragment extends Fragment{
	private ImageView imageView;
	private VerticalSeekBar bar;
	
	private Bitmap bitmap;
	private Bitmap updateBitmap;
	private Canvas canvas;
	private Paint paint;
	
	int[] images = new int[]{R.drawable.baozhuang_img21,R.drawable.baozhuang_img22,R.drawable.baozhuang_img23,R.drawable.baozhuang_img21,
			R.drawable.baozhuang_img22,R.drawable.baozhuang_img23,R.drawable.baozhuang_img21,
			R.drawable.baozhuang_img22,R.drawable.baozhuang_img20,R.drawable.certificate,R.drawable.me_about_unpress,R.drawable.baozhuang_img22};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_color, null);
		imageView = (ImageView) view.findViewById(R.id.iv_color);
		bar = (VerticalSeekBar) view.findViewById(R.id.color_seekbar);
		// The bar runs 0..256 and starts at its midpoint, 128.
		bar.setMax(256);
		bar.setProgress(128);
		
		// 原图
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.weightcircle);
		// 更新的bitmap相当于一个画板
		updateBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
		canvas = new Canvas(updateBitmap);
		// 画笔
		paint = new Paint();
		cm = new ColorMatrix();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		paint.setColor(Color.BLACK);
		// 去锯齿
		paint.setAntiAlias(true);
		// Identity matrix, declared final so the listener can reuse it, so the source is drawn
		// unscaled at the origin each time.
		final Matrix matrix = new Matrix();
		
		canvas.drawBitmap(bitmap, matrix, paint);
		
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only the red and green offsets are nonzero. Red gets 100 plus progress/128, so
				// progress 0 gives 100, 128 gives 101 and 256 gives 102. Green stays at 100, and
				// blue and alpha pass through unchanged.
				cm.set(new float [] {
						1,0,0,0,100+progress/128f,
						0,1,0,0,100,
						0,0,1,0,0,
						0,0,0,1,0
				});
				
				
				
				// A new filter is built from cm each time because a ColorMatrixColorFilter takes
				// its values when constructed, so changing cm alone would not change what the
				// paint draws.
				paint.setColorFilter(new ColorMatrixColorFilter(cm));
				// 在画板上画bitmap
				canvas.drawBitmap(bitmap, matrix, paint);
				imageView.setImageBitmap(updateBitmap);
				
				
			}
		});
		return view;
	}
	ColorMatrix cm;
	private void setListeners() {
		
	}
	
	protected void setColorImage(int progress) {
		// Buckets of ten: progress 57 gives index 5 and shows images[5]. An index outside 0..11
		// falls to default and keeps images[0].
		int index = progress / 10;
		int image = images[0];
		switch (index) {
		case 0:
			image = images[0];
			break;
		case 1:
			image = images[1];
			break;
		case 2:
			image = images[2];
			break;
		case 3:
			image = images[3];
			break;
		case 4:
			image = images[4];
			break;
		case 5:
			image = images[5];
			break;
		case 6:
			image = images[6];
			break;
		case 7:
			image = images[7];
			break;
		case 8:
			image = images[8];
			break;
		case 9:
			image = images[9];
			break;
		case 10:
			image = images[10];
			break;

		case 11:
			image = images[11];
			break;

		default:
			break;
		}
		imageView.setImageResource(image);
	}

}
