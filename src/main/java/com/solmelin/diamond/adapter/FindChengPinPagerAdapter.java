/*
 * Feeds a ViewPager with one page per Store in the given list: each page shows the store's banner
 * image, or a bundled default when the banner is null or empty, with the store name below it.
 * Tapping a page opens FactoryDetailsActivity with that store's store_id. instantiateItem inflates
 * each page fresh, adds it to the container and returns it. destroyItem removes that same view, so
 * isViewFromObject only needs to compare by identity.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.chengpin.FactoryDetailsActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Store;

import java.util.List;

public class FindChengPinPagerAdapter extends PagerAdapter {
	
	private Context context;
	private List<Store> vpDatas;

	public FindChengPinPagerAdapter(Context context, List<Store> vpDatas) {
		this.context = context;
		this.vpDatas = vpDatas;
	}
	
	@Override
	public int getCount() {
		// The page count follows the list's current size; the adapter keeps the caller's list
		// itself, so changes to it need notifyDataSetChanged on this adapter.
		return vpDatas.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {  
        container.removeView((View)object);  
    }
	@Override  
  public Object instantiateItem(ViewGroup container, int position) {  
		// Inflated without a parent, so the root layout params of the layout are not applied; the
		// view is attached by addView further down.
		View v = LayoutInflater.from(context).inflate(R.layout.doctor_item_home_title, null);
		TextView tv = (TextView) v.findViewById(R.id.home_title_tv);
		ImageView home_title_iv = (ImageView) v.findViewById(R.id.home_title_iv);
		
		if (vpDatas.get(position).getStore_banner() != null && !"".equals(vpDatas.get(position).getStore_banner())) {//只有在图片String不为null时，才进行加载
			// The stored banner value is joined to HttpConstant.IMAGE_URL by plain string
			// concatenation to form the image address.
			BaseActivity2.bitmapUtils.display(home_title_iv, HttpConstant.IMAGE_URL + vpDatas.get(position).getStore_banner());
		} else {
			home_title_iv.setImageResource(R.drawable.chengpin_default);
		}
		
		
		tv.setText(vpDatas.get(position).getStore_name());
		
		// The listener keeps only the index and looks up the store when tapped, so it reads
		// whatever sits at that index at click time.
		v.setOnClickListener(new MyOnClickListener(position));
		
		// The returned view is the key object that the pager later hands back to isViewFromObject
		// and destroyItem.
		container.addView(v);
		return v;
	  
  } 
	class MyOnClickListener implements View.OnClickListener {
		private int position;
		
		public MyOnClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, FactoryDetailsActivity.class);
			intent.putExtra("store_id", vpDatas.get(position).getStore_id());
			context.startActivity(intent);
		}
		
	}
}
