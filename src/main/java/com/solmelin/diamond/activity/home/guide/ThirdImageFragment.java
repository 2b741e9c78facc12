package com.solmelin.diamond.activity.home.guide;

import com.solmelin.diamond.activity.home.GuideItemFragment;

/**
 * A guide page that shows one picture, the drawable given to the constructor.
 */
public class ThirdImageFragment extends GuideItemFragment {

	public ThirdImageFragment() {
		super();
	}

	public ThirdImageFragment(int image) {
		super(image);
	}
}
