/*
 * Drives three images and a caption from a vertical seek bar. Each progress change is divided into
 * buckets of ten, and the bucket index picks the entry at that position from cutImages1,
 * cutImages2, cutImages3 and cutText together.
 */
package com.solmelin.diamond.activity.home.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.defineview.VerticalSeekBar;

public class CutGuideFragment extends Fragment {

	private ImageView iv_cutImage1, iv_cutImage2, iv_cutImage3;
	private TextView tv_cut_info;
	private VerticalSeekBar bar;
	/**
	 * The three image arrays and cutText are read at the same index by setImageInfo, so each keeps
	 * five entries in matching order.
	 */
	int cutImages1[] = new int[] { R.drawable.ee_1, R.drawable.ee_2,
			R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5 };

	int cutImages2[] = new int[] { R.drawable.ee_32, R.drawable.ee_33,
			R.drawable.ee_34, R.drawable.ee_35, R.drawable.ee_20 };
	int cutImages3[] = new int[] { R.drawable.luoshi1, R.drawable.luoshi2,
			R.drawable.luoshi3, R.drawable.luoshi4, R.drawable.luoshi1 };

	String[] cutText = { "qqqqqqqqqqqqqq", "wwwwwwwwwwwww",
			"eeeeeeeeee", "rrrrrrrrrrrr", "ttttttttttttt" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cut, null);
		iv_cutImage1 = (ImageView) view.findViewById(R.id.iv_cut1);
		iv_cutImage2 = (ImageView) view.findViewById(R.id.iv_cut2);
		iv_cutImage3 = (ImageView) view.findViewById(R.id.iv_cut3);
		tv_cut_info = (TextView) view.findViewById(R.id.tv_cut_info);
		bar = (VerticalSeekBar) view.findViewById(R.id.cut_seekbar);
		// Max 49 gives indices 0..4 after division by ten, one per array entry. The starting
		// progress is set before setListeners runs, so it does not call setCutImages.
		bar.setMax(49);
		bar.setProgress(49);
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
				setCutImages(progress);
			}
		});
	}

	protected void setCutImages(int progress) {
		// For example, progress 37 gives index 3. With max 49 the default branch is reached only
		// for values above 49.
		int index = progress / 10;
		switch (index) {
		case 0:
			setImageInfo(index);
			break;
		case 1:
			setImageInfo(index);
			break;
		case 2:
			setImageInfo(index);
			break;
		case 3:
			setImageInfo(index);
			break;
		case 4:
			setImageInfo(index);
			break;

		default:
			break;
		}
	}

	/**
	 * The index must be 0..4, the length of each array. All four views are set from the same
	 * position so pictures and caption stay in step.
	 */
	private void setImageInfo(int index) {
		iv_cutImage1.setImageResource(cutImages1[index]);
		iv_cutImage2.setImageResource(cutImages2[index]);
		iv_cutImage3.setImageResource(cutImages3[index]);
		tv_cut_info.setText(cutText[index]);
	}

}
