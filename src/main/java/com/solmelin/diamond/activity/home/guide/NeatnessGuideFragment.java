/*
 * Drives three images and a caption from a vertical seek bar. Progress is cut into buckets of ten,
 * and the bucket index selects one entry from each of three image arrays and from neatnessText,
 * which setInfo shows together. onCreateView also adds a DrawCircle view, built with the host
 * activity, into the frame layout.
 */
package com.solmelin.diamond.activity.home.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.defineview.VerticalSeekBar;

public class NeatnessGuideFragment extends Fragment {
	FrameLayout frameLayout;
	DrawCircle circle;

	VerticalSeekBar bar;
	private ImageView imageView1, imageView2, imageView3;
	private TextView tv_neatness_info;
	private Bitmap bitmap;
	private Bitmap updateBitmap;
	private Canvas canvas;
	private Paint paint;

	/**
	 * images1, images2, images3 and neatnessText are read in parallel by setInfo, so each needs
	 * eleven entries in matching order.
	 */
	int[] images1 = new int[] { R.drawable.ee_1, R.drawable.ee_2,
			R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6,
			R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9,
			R.drawable.ee_10, R.drawable.ee_11 };

	int[] images2 = new int[] { R.drawable.ee_32, R.drawable.ee_33,
			R.drawable.ee_34, R.drawable.ee_35, R.drawable.ee_20,
			R.drawable.ee_20, R.drawable.ee_21, R.drawable.ee_23,
			R.drawable.ee_24, R.drawable.ee_25, R.drawable.ee_26 };

	int[] images3 = new int[] { R.drawable.luoshi1, R.drawable.luoshi2,
			R.drawable.luoshi3, R.drawable.luoshi4, R.drawable.luoshi1,
			R.drawable.luoshi2, R.drawable.luoshi3, R.drawable.luoshi4,
			R.drawable.luoshi1, R.drawable.luoshi2, R.drawable.luoshi3 };

	String[] neatnessText = new String[] { "aaaaaa", "bbbbb", "cccccc", "ddddd",
			"eeee", "ffff", "ggggg", "hhhhhh", "jjjj", "iiiii", "kkkkkk" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_neatness, null);
		frameLayout = (FrameLayout) view.findViewById(R.id.framelayout);
		tv_neatness_info = (TextView) view.findViewById(R.id.tv_neatness_info);
		imageView1 = (ImageView) view.findViewById(R.id.iv_neatness1);
		imageView2 = (ImageView) view.findViewById(R.id.iv_neatness2);
		imageView3 = (ImageView) view.findViewById(R.id.iv_neatness3);
		bar = (VerticalSeekBar) view.findViewById(R.id.neatness_seekbar);
		// Max 109 gives indices 0..10 after division by ten, matching the eleven entries per
		// array. The starting progress of 109 is set before the listener is attached, so it does
		// not call setNeatnessImage.
		bar.setMax(109);
		bar.setProgress(109);
		circle = new DrawCircle(getActivity());
		// Added after inflation, and a FrameLayout draws later children on top, so the circle view
		// sits over the frame's existing content.
		frameLayout.addView(circle);
		setListeners();
		return view;
	}

	private void setListeners() {
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				setNeatnessImage(progress);
			}
		});
	}

	protected void setNeatnessImage(int progress) {
		// For example, progress 64 gives index 6, and progress 109 gives index 10, the last entry.
		// The default branch only catches values beyond 109.
		int index = progress / 10;
		switch (index) {
		case 0:
			setInfo(index);
			break;
		case 1:
			setInfo(index);
			break;
		case 2:
			setInfo(index);
			break;
		case 3:
			setInfo(index);
			break;
		case 4:
			setInfo(index);
			break;
		case 5:
			setInfo(index);
			break;
		case 6:
			setInfo(index);
			break;
		case 7:
			setInfo(index);
			break;
		case 8:
			setInfo(index);
			break;
		case 9:
			setInfo(index);
			break;
		case 10:
			setInfo(index);
			break;

		default:
			break;
		}
	}

	/**
	 * The index must lie in 0..10. Every view is set from the same position, so the three pictures
	 * and the caption stay in step.
	 */
	private void setInfo(int index) {
		imageView1.setImageResource(images1[index]);
		imageView2.setImageResource(images2[index]);
		imageView3.setImageResource(images3[index]);
		tv_neatness_info.setText(neatnessText[index]);
	}
}
