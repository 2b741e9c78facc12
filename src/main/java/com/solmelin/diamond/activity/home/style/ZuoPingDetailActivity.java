/*
 * Shows one goods item: it fetches the item's details by the "goods_id" extra, then fills the text
 * fields, the main image, an HTML body and a horizontal row of recommended goods. onCreate binds
 * the views in initView before initData starts the request. The success callback stores goods and
 * goods_commend_list and only then calls loadData, so loadData and the item listeners depend on
 * both fields being set. Tapping a recommended item opens this same activity again for that item's
 * id. Tapping the main image opens a full-size view, and the designer button leads to either a
 * login screen or a chat screen.
 */
package com.solmelin.diamond.activity.home.style;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.chat.ChatAddToActivity;
import com.solmelin.diamond.activity.home.ShowBigImageActivity;
import com.solmelin.diamond.activity.me.vipcard.DengLuActivity;
import com.solmelin.diamond.activity.order.Add_OrderActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZuoPingDetailActivity extends BaseActivity2 implements
View.OnClickListener {

	/**
	 * Holds this activity so the inner listener class can build Intents.
	 */
	private Context context = this;
	private LinearLayout zplist_hsv_main;
	private Goods goods;
	private List<Goods> goods_commend_list;
	private TextView back, call_shejishi;
	private TextView zp_goods_name;
	private TextView zp_factory_name;
	private TextView zp_goods_chima;
	private TextView zp_goods_leibie;
	private TextView zp_goods_caizhi;
	private TextView zp_goods_daxiao;
	private TextView zp_goods_price;
	private ImageView zuoping_goods_image;
	private WebView zp_goods_details;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zuoping);
		initView();
		initData();
	}

	private String fmtString(String str) {
		String notice = "";
		try {
			notice = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException exception) {
		}
		return notice;
	}

	/**
	 * Every image URL and the HTML body has "localhost" replaced by a fixed host before it is
	 * loaded.
	 */
	private void loadData() {
		for (int i = 0; i < goods_commend_list.size(); i++) {
			// Inflates one item view per recommended goods and appends it to zplist_hsv_main in
			// list order.
			View view = getLayoutInflater().inflate(R.layout.item_cpl_gv, null);
			ImageView iv = (ImageView) view.findViewById(R.id.cpl_item_iv);
			TextView tv = (TextView) view.findViewById(R.id.cpl_item_tv);
			bitmapUtils.display(iv, goods_commend_list.get(i)
					.getGoods_image_url()
					.replace("localhost", "203.0.113.10"));
			tv.setText(goods_commend_list.get(i).getGoods_name());
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); // 获取了布局参数对象
			// setMargins takes pixels, so the caption gets 20 px on each side whatever the screen
			// density.
			para.setMargins(20, 20, 20, 20); // 设置margin值

			tv.setLayoutParams(para);
			// Each item gets its own listener holding its list index i, which MyOnClickListener
			// uses to read that item's goods id.
			view.setOnClickListener(new MyOnClickListener(i));

			zplist_hsv_main.addView(view);
		}
		// The name is split on runs of whitespace. With five or more parts, the first five fill
		// zp_goods_name, zp_goods_chima, zp_goods_leibie, zp_goods_caizhi and zp_goods_daxiao in
		// that order, and extra parts are not shown. For example, "A B C D E F" puts A through E
		// in those fields and drops F, while "A B C" leaves the whole name in zp_goods_name.
		String[] chanshu = goods.getGoods_name().split("\\s+");
		
		if(goods.getMobile_body() != null) {
			// With a null base URL, relative links in the body have nothing to resolve against.
			// The body is skipped entirely when mobile_body is null.
			zp_goods_details.loadDataWithBaseURL(null, goods.getMobile_body().replace("localhost", "203.0.113.10"), "text/html", "utf-8", null);			
		}
		//产品参数
		if(chanshu.length > 4) {
			zp_goods_name.setText(chanshu[0]);
			zp_goods_chima.setText(chanshu[1]);
			zp_goods_leibie.setText(chanshu[2]);
			zp_goods_caizhi.setText(chanshu[3]);
			zp_goods_daxiao.setText(chanshu[4]);
		}else {
			zp_goods_name.setText(goods.getGoods_name());
		}
		// The price is shown between a yuan sign and the character 元, exactly as the server sent
		// it.
		zp_goods_price.setText("￥" + goods.getGoods_price() + "元");
		bitmapUtils.display(zuoping_goods_image,goods.getGoods_image().replace("localhost", "203.0.113.10"));
	}

	private void initData() {
		RequestParams params = new RequestParams();
		// The id extra is appended to the URL without encoding. A response is used only when its
		// code is "0"; otherwise the server's datas.error text is toasted. A JSONException is only
		// printed, which leaves goods null.
		httpRequest(HttpConstant.GOODS_URL + "&goods_id=" + getIntent()
				.getStringExtra("goods_id"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("code").equals("0")) {
								goods = jsonUtil.getObject(jo.getJSONObject(
										"datas").getJSONObject("goods_info")
										.toString(), Goods.class);
								goods_commend_list = jsonUtil.getObjects(jo
										.getJSONObject("datas").getJSONArray(
												"goods_commend_list")
										.toString(), Goods.class);
								// goods_image is read from datas rather than goods_info and
								// overwrites the parsed value. Both loadData and the big-image
								// screen read this field.
								goods.setGoods_image(jo.getJSONObject("datas")
										.getString("goods_image"));
								loadData();
							} else {
								String error = jo.getJSONObject("datas")
										.getString("error");
								toast(error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("info", "HttpException error：" + msg);
						toast(msg);
					}
				});
	}

	private void initView() {
		back = (TextView) findViewById(R.id.tv_zuoping_back);
		zuoping_goods_image = (ImageView) findViewById(R.id.zuoping_goods_image);
		zuoping_goods_image.setOnClickListener(this);
		zp_goods_name = (TextView) findViewById(R.id.zp_goods_name);
		zp_factory_name = (TextView) findViewById(R.id.zp_factory_name);
		zp_goods_chima = (TextView) findViewById(R.id.zp_goods_chima);
		zp_goods_leibie = (TextView) findViewById(R.id.zp_goods_leibie);
		zp_goods_caizhi = (TextView) findViewById(R.id.zp_goods_caizhi);
		zp_goods_daxiao = (TextView) findViewById(R.id.zp_goods_daxiao);
		zp_goods_price = (TextView) findViewById(R.id.zp_goods_price);
		call_shejishi = (TextView) findViewById(R.id.tv_call_shejishi);
		zplist_hsv_main = (LinearLayout) findViewById(R.id.zplist_hsv_main);
		zp_goods_details = (WebView) findViewById(R.id.zp_goods_details);
		// A wide viewport together with overview mode makes the WebView lay the HTML out at its
		// declared width and then zoom out to fit the screen.
		zp_goods_details.getSettings().setUseWideViewPort(true);
		//缩放至屏幕的大小
		zp_goods_details.getSettings().setLoadWithOverviewMode(true);
		call_shejishi.setOnClickListener(this);
		back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zuoping_back:
			finish();
			break;
		case R.id.tv_call_shejishi:
			getDesignerName();
			// When SharedPreferencesConfig.isFirstUsed reports true, the user is sent to
			// DengLuActivity instead of ChatAddToActivity.
			if(SharedPreferencesConfig.isFirstUsed(ZuoPingDetailActivity.this)) {
				startActivity(new Intent(this, DengLuActivity.class));
			}else {
				startActivity(new Intent(this, ChatAddToActivity.class));
			}
			break;
		case R.id.zuoping_goods_image:
			// goods stays null until the detail request succeeds, so a tap before then does
			// nothing.
			if (goods == null) {
				return;
			}
			Intent intent = new Intent(this, ShowBigImageActivity.class);
			intent.putExtra("imageUrl", goods.getGoods_image());
			startActivity(intent);
			break;
		}

	}

	/**
	 * Opens a new ZuoPingDetailActivity for the recommended item at the stored index. The new
	 * instance fetches its own details.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					ZuoPingDetailActivity.class);
			intent.putExtra("goods_id", goods_commend_list.get(position)
					.getGoods_id());
			startActivity(intent);
		}
	}

	private void getDesignerName() {
		String url = "";
		RequestParams params = new RequestParams();
		httpRequest(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
	private void commitOrder() {
		Intent intent = new Intent(context,Add_OrderActivity.class);
		intent.putExtra("goods", goods);
		startActivity(intent);
	}
}
