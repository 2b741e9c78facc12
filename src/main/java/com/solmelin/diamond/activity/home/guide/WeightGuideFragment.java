package com.solmelin.diamond.activity.home.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmelin.bijiabao.R;

/**
 * First page of the weight guide: how a diamond's weight is counted.
 */
public class WeightGuideFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_weight, container, false);
	}
}
