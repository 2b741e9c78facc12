package com.solmelin.diamond.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.model.Home;

import java.util.List;

/**
 * The home banner: one page per Home item, showing the image at its URL.
 */
public class HomeViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<Home> datas;

	public HomeViewPagerAdapter(Context context, List<Home> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// One page per item, so the page position is also the index of its dot.
		return datas.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = datas.get(position).getImage();
		if (BaseActivity2.bitmapUtils != null && url != null && !"".equals(url)) {
			BaseActivity2.bitmapUtils.display(iv, url);
		}
		container.addView(iv);
		return iv;
	}

}
