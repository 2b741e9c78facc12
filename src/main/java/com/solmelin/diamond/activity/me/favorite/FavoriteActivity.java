/*
 * Shows the favorites screen with three tappable text entries and a back image. The three entries
 * share the activity's onClick, while the back image has its own backListener, and only that
 * listener ends the screen.
 */
package com.solmelin.diamond.activity.me.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;

/**
 * 类型：我的收藏
 * 
 */
public class FavoriteActivity extends BaseActivity2 implements  View.OnClickListener  {
	private TextView qqqq;
	private TextView wwww;
	private TextView eeee;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_favorite);
		
		init();

	}
	public void init(){
		qqqq = (TextView) findViewById(R.id.qqqq);
		wwww = (TextView) findViewById(R.id.wwww);
		eeee = (TextView) findViewById(R.id.eeee);
		
		qqqq.setOnClickListener(this);
		wwww.setOnClickListener(this);
		eeee.setOnClickListener(this);
		
		back = (ImageView) findViewById(R.id.favorite_back);
		// The back image uses a separate listener rather than the activity's onClick, which the
		// three text entries share.
		back.setOnClickListener(backListener);
		
	
	}
	//返回键监听
		private View.OnClickListener backListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// 返回
				case R.id.favorite_back:
					finish();
					break;

				default:
					break;
				}
			}
		};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		
	}

	
}
