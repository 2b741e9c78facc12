/*
 * Supplies ViewPager pages of ChengPinImage pictures, one ImageView per entry, scaled with
 * FIT_CENTER so the whole image stays visible. Each page view is its own key, added in
 * instantiateItem and removed in destroyItem.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.model.ChengPinImage;

import java.util.List;

/**
 * Full-size images to swipe through: one page per ChengPinImage, showing the image at its URL.
 */
public class ShowScrollPagerAdapter extends PagerAdapter {

	private Context context;
	private List<ChengPinImage> datas;

	public ShowScrollPagerAdapter(Context context, List<ChengPinImage> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list is not allowed here, since size() is called directly.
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
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String url = datas.get(position).getGoods_image();
		// A missing loader, a null URL or an empty URL skips loading and leaves the page blank.
		if (BaseActivity2.bitmapUtils != null && url != null && !"".equals(url)) {
			BaseActivity2.bitmapUtils.display(iv, url);
		}
		// Added without explicit layout params, so the ViewPager applies its defaults.
		container.addView(iv);
		return iv;
	}

}
