/*
 * Builds the home screen: a banner carousel filled from a network response and a grid of image
 * buttons that each open another screen. onCreate inflates the layout into v, runs initview to
 * find the views, then runs initdate, which sets click listeners and starts an asynchronous
 * request. When the request succeeds, the banner list is parsed into datas and initData builds one
 * indicator dot per item, attaches the adapter and starts auto-scrolling. lastPosition is shared
 * with the page listener so that the previously lit dot can be switched off.
 */
package com.solmelin.diamond.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.baozhuang.FindBaoZhuangActivity;
import com.solmelin.diamond.activity.chengpin.FindChengPinActivity2;
import com.solmelin.diamond.activity.home.butler.DiamondButlerActivityTwo;
import com.solmelin.diamond.activity.home.changshi.ChangShiActivity;
import com.solmelin.diamond.activity.home.example.LookExampleActivity;
import com.solmelin.diamond.activity.home.guide.DiamondStandardGuideActivity;
import com.solmelin.diamond.activity.home.indiana.IndianaCommodityList;
import com.solmelin.diamond.activity.home.lookdiamond.LookDiamondActivity;
import com.solmelin.diamond.activity.home.style.ProcessingCanPingActivity;
import com.solmelin.diamond.activity.jietuo.JieTuoActivityDetail;
import com.solmelin.diamond.adapter.HomeViewPagerAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Home;
import com.solmelin.diamond.model.JsonBean;
import com.solmelin.diamond.util.jsonUtil;
import com.solmelin.diamond.widget.AutoScrollViewPager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity2 implements View.OnClickListener{
	
	private View v;
	private AutoScrollViewPager vp;
	private LinearLayout dot;
	private HomeViewPagerAdapter vpAdapter;
	/**
	 * Index of the dot currently shown as on. It starts at 0, matching the first dot that initData
	 * lights.
	 */
	private int lastPosition;
	private ImageView lookdiamond;
	private Context context = this;
	private ImageView look_pack;
	private ImageView look_factory;
	private ImageView diamond_butler;
	private TextView location;
	private ImageView look_style;
	private ImageView look_constructor;

	private ImageView diamond_ring;
	private ImageView buy_diamond;
	private TextView tv_guide;
	/**
	 * Banner items parsed from the home response. The field is null until the request succeeds,
	 * and initData is only called after it has been set.
	 */
	private List<Home> datas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated into a field so that initview can look the views up on it
		// directly.
		v = getLayoutInflater().inflate(R.layout.activity_home,null);
		setContentView(v);
		// Asks the update library to check for a newer app version each time this screen is
		// created.
		UmengUpdateAgent.update(this);
		// initview must run first, because initdate sets listeners on fields that initview
		// assigns. Swapping the calls would throw a NullPointerException.
		initview();
		initdate();
	}

	/**
	 * 初始化数据监听
	 */
	private void initdate() {
		
		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setOnClickListener(this);
		look_pack.setOnClickListener(this);
		look_factory.setOnClickListener(this);
		diamond_butler.setOnClickListener(this);
		location.setOnClickListener(this);
		lookdiamond.setOnClickListener(this);
		look_style.setOnClickListener(this);
		look_constructor.setOnClickListener(this);
		diamond_ring.setOnClickListener(this);
		buy_diamond.setOnClickListener(this);
		
//-------------------------解析json数据------
		
		RequestParams params = new RequestParams();
		httpRequest(HttpConstant.HOME_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Expects a top-level object whose datas array holds at least one object, and
					// takes the adv_list.item array of the first one, as in
					// {"datas":[{"adv_list":{"item":[...]}}]}. A missing key or index throws
					// JSONException, which is only printed, so datas stays unset and the carousel
					// gets no dots or adapter.
					JSONObject jsonobject=new JSONObject(responseInfo.result).getJSONArray("datas").getJSONObject(0) ;
					JSONObject advList=jsonobject.getJSONObject("adv_list");
					HomeActivity.this.datas = jsonUtil.getObjects(advList.getJSONArray("item").toString(), Home.class);
					// Called only after datas has been assigned, since initData sizes both the
					// dots and the adapter from it.
					initData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the error is logged and a network error toast is shown. initData is
				// not called, so the carousel stays without pages.
				Log.i("info", "HttpException error："+msg);
				toast("网络连接异常");
			}
		});
	}

	/**
	 * 填充图片信息
	 */
	private void initData() {
		
	//初始化点
		for(int i = 0;i<datas.size();i++){
			// Adds one dot per banner. The first dot starts on and the rest start off, and each
			// later dot gets a 5-pixel left margin for spacing. For example, three items give on,
			// off, off.
			ImageView iv = new ImageView(context);
			if(i==0){
				iv.setImageResource(R.drawable.dot_on);
			}else{
				iv.setImageResource(R.drawable.dot_off);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 0, 0, 0);
				iv.setLayoutParams(lp);
			}
			//将点添加到线性布局内
			dot.addView(iv);
		}
		
		
	//初始化viewpager
		vpAdapter =  new HomeViewPagerAdapter(context,datas);
		vp.setAdapter(vpAdapter);
		//自动轮播 "启动轮播"
		vp.startAutoScroll();
		//时间
		vp.setInterval(4000);
		// Moves the lit dot to the selected page: the dot at position turns on, the dot at
		// lastPosition turns off, and then lastPosition is updated. Going from page 0 to page 2
		// lights dot 2 and dims dot 0. getChildAt returns a dot only if the adapter's page
		// positions match the dot indices.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			//位置改变后显示的 索引是position
			@Override
			public void onPageSelected(int position) {
				//取出这个索引所代表的imageview  把改图片换成开启状态
				ImageView iv = (ImageView) dot.getChildAt(position);
				ImageView liv = (ImageView) dot.getChildAt(lastPosition);
				iv.setImageResource(R.drawable.dot_on);
				liv.setImageResource(R.drawable.dot_off);
				lastPosition = position;
			}
			//滑动时执行
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			//滑动状态改变时调用
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}


	//绑定控件
	private void initview() {
		// All lookups go through the inflated root v that was passed to setContentView.
		look_pack = (ImageView) v.findViewById(R.id.home_look_pack_tv);
		look_factory = (ImageView) v.findViewById(R.id.home_look_factory_tv);
		diamond_butler = (ImageView) v.findViewById(R.id.home_diamond_butler_tv);
		location = (TextView) v.findViewById(R.id.home_location_iv);
		location.setOnClickListener(this);
	
		vp = (AutoScrollViewPager) v.findViewById(R.id.home_news);
		dot = (LinearLayout) v.findViewById(R.id.home_vp_dot);
		lookdiamond = (ImageView)v.findViewById(R.id.home_lookdiamond_tv);
		look_style = (ImageView)  v.findViewById(R.id.home_look_style_tv);
		look_constructor = (ImageView)  v.findViewById(R.id.home_look_constructor_tv);
		diamond_ring = (ImageView)  v.findViewById(R.id.home_look_jietuo);
		buy_diamond = (ImageView)  v.findViewById(R.id.home_buy_diamond_tv);
	}

	/**
	 * 首页控件监听回调方法
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_location_iv:
			startActivity(new Intent(this,IndianaCommodityList.class));
			break;
		case R.id.tv_guide:
			startActivity(new Intent(this,DiamondStandardGuideActivity.class));
			break;
		case R.id.home_look_style_tv:
			startActivity(new Intent(this,LookExampleActivity.class));
			break;
			
		case R.id.home_look_factory_tv://找成品
			startActivity(new Intent(this,FindChengPinActivity2.class));
			break;
		case R.id.home_buy_diamond_tv://选购钻戒
			startActivity(new Intent(this,ChangShiActivity.class));
			break;
		case R.id.home_lookdiamond_tv://看钻
				// Opens the diamond screen only when reading every JsonBean row from the local
				// database returns a list. The check is only for null, so any non-null list, even
				// an empty one, opens the screen. A null result, a DbException or any other
				// exception shows the same toast asking the user to check the network and restart
				// the app.
				DbUtils db = DbUtils.create(this);
				try {
					List<JsonBean> beans = db.findAll(JsonBean.class);
					if(beans!=null){
						startActivity(new Intent(this,LookDiamondActivity.class));
					}else{
						toast("没有获取到数据，检测网络后重新运行APP");
					}
				} catch (DbException e) {
					toast("没有获取到数据，检测网络后重新运行APP");
					e.printStackTrace();
				} catch (Exception e) {
					toast("没有获取到数据，检测网络后重新运行APP");
					e.printStackTrace();
				}
			break;
		case R.id.home_look_pack_tv:
			startActivity(new Intent(this,FindBaoZhuangActivity.class));
			break;
		case R.id.home_look_jietuo: //找戒托
			startActivity(new Intent(this,JieTuoActivityDetail.class));
			break;
		case R.id.home_look_constructor_tv:
			startActivity(new Intent(this,ProcessingCanPingActivity.class));
			break;
		case R.id.home_diamond_butler_tv:
			startActivity(new Intent(this,DiamondButlerActivityTwo.class));
			break;
		}
	}
				
}
