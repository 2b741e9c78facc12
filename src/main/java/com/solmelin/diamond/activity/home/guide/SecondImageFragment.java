package com.solmelin.diamond.activity.home.guide;

import com.solmelin.diamond.activity.home.GuideItemFragment;

/**
 * A guide page that shows one picture, the drawable given to the constructor.
 */
public class SecondImageFragment extends GuideItemFragment {

	public SecondImageFragment() {
		super();
	}

	public SecondImageFragment(int image) {
		super(image);
	}
}
