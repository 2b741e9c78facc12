/*
 * Displays a single image in a zoomable gesture view. onCreate reads the URL from the imageUrl
 * extra and passes it, together with the view, to the inherited bitmapUtils to load.
 */
package com.solmelin.diamond.activity.home;

import android.os.Bundle;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.polites.android.GestureImageView;

public class ShowBigImageActivity extends BaseActivity2{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_big_image);
		GestureImageView imageview = (GestureImageView)findViewById(R.id.iv_big_imageView);
     	String imageUrl = getIntent().getStringExtra("imageUrl");
     	bitmapUtils.display(imageview, imageUrl);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
