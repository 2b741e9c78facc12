/*
 * Shows one goods item, whose id comes from the launching intent. initData fetches the item and
 * passes it to loadData. From the response it takes goods_info, the recommended list and a
 * separate goods_image. loadData then fills the text fields, the HTML body in the WebView, the
 * main image and a row of recommendation tiles. Tapping a tile opens another instance of this
 * screen for that goods.
 */
package com.solmelin.diamond.activity.chengpin;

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
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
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

public class ZuoPinDetailsActivity extends BaseActivity2 implements
		View.OnClickListener {
	private TextView back;
	private ImageView chengpin_goods_image;
	private TextView cp_goods_name;
	private TextView cp_goods_chima;
	private TextView cp_goods_leibie;
	private TextView cp_goods_caizhi;
	private TextView cp_goods_daxiao;
	private TextView cp_goods_price;
	private WebView cp_goods_details;
	private Goods goods;
	private LinearLayout zplist_hsv_main;
	private Context context = this;
	private List<Goods> goods_commend_list;
	private TextView tv_call_shejishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zuoping);
		initView();
		initData();
	}

	/**
	 * Encodes the string as UTF-8 URL form; if the charset is unsupported, the exception is
	 * swallowed and "" is returned.
	 */
	@SuppressWarnings("unused")
	private String fmtString(String str) {
		String notice = "";
		try {
			notice = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return notice;
	}

	private void loadData() {
		// Builds one tile per recommended goods and appends it to the strip; nothing clears the
		// strip first.
		for (int i = 0; i < goods_commend_list.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.item_cpl_gv, null);
			ImageView iv = (ImageView) view.findViewById(R.id.cpl_item_iv);
			TextView tv = (TextView) view.findViewById(R.id.cpl_item_tv);
			// the server returns image addresses with "localhost" as host
			bitmapUtils.display(iv, goods_commend_list.get(i)
					.getGoods_image_url().replace("localhost", "203.0.113.10"));
			tv.setText(goods_commend_list.get(i).getGoods_name());
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			para.setMargins(20, 20, 20, 20);
			tv.setLayoutParams(para);
			// Each tile keeps its list index, which is looked up in goods_commend_list on click.
			view.setOnClickListener(new MyOnClickListener(i));
			zplist_hsv_main.addView(view);
		}
		// The name is split on runs of whitespace.
		String[] chanshu = goods.getGoods_name().split("\\s+");
		// The body HTML gets the same host rewrite and is loaded with a null base URL as utf-8
		// text/html.
		if (goods.getMobile_body() != null) {
			cp_goods_details.loadDataWithBaseURL(null, goods.getMobile_body()
					.replace("localhost", "203.0.113.10"), "text/html", "utf-8", null);
		}
		// With more than four tokens, the first five fill the five fields: "A B C D E F" shows A
		// to E and drops F. With four or fewer, the full name goes to the name field.
		if (chanshu.length > 4) {
			cp_goods_name.setText(chanshu[0]);
			cp_goods_chima.setText(chanshu[1]);
			cp_goods_leibie.setText(chanshu[2]);
			cp_goods_caizhi.setText(chanshu[3]);
			cp_goods_daxiao.setText(chanshu[4]);
		} else {
			cp_goods_name.setText(goods.getGoods_name());
		}

		cp_goods_price.setText("￥" + goods.getGoods_price() + "元");
		// goods_image here is the value initData copied from datas.goods_image.
		bitmapUtils.display(chengpin_goods_image, goods.getGoods_image()
				.replace("localhost", "203.0.113.10"));
	}

	private void initData() {
		RequestParams params = new RequestParams();
		// The goods_id extra is put by whichever screen starts this one, such as
		// FindChengPinActivity2 or a tile click.
		httpRequest(HttpConstant.GOODS_URL + "&goods_id="
				+ getIntent().getStringExtra("goods_id"), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("info", "responseInfo==" + responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("code").equals("0")) {

								goods = jsonUtil.getObject(jo
										.getJSONObject("datas")
										.getJSONObject("goods_info").toString(),
										Goods.class);
								goods_commend_list = jsonUtil
										.getObjects(
												jo.getJSONObject("datas")
														.getJSONArray(
																"goods_commend_list")
														.toString(),
												Goods.class);
								// This overrides goods_info's own image with datas.goods_image
								// before loadData reads it.
								goods.setGoods_image(jo
										.getJSONObject("datas").getString(
												"goods_image"));
								// loadData reads both goods and goods_commend_list, so it runs
								// only once both are set from this response.
								loadData();
							} else {
								// 错误的toast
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
						// The raw failure message is shown to the user.
						toast(msg);
					}
				});
	}

	private void initView() {
		back = (TextView) findViewById(R.id.tv_zuoping_back);
		chengpin_goods_image = (ImageView) findViewById(R.id.zuoping_goods_image);
		cp_goods_name = (TextView) findViewById(R.id.zp_goods_name);
		cp_goods_chima = (TextView) findViewById(R.id.zp_goods_chima);
		cp_goods_leibie = (TextView) findViewById(R.id.zp_goods_leibie);
		cp_goods_caizhi = (TextView) findViewById(R.id.zp_goods_caizhi);
		cp_goods_daxiao = (TextView) findViewById(R.id.zp_goods_daxiao);
		cp_goods_price = (TextView) findViewById(R.id.zp_goods_price);
		zplist_hsv_main = (LinearLayout) findViewById(R.id.zplist_hsv_main);
		cp_goods_details = (WebView) findViewById(R.id.zp_goods_details);
		// Together these lay the page out at its viewport width and zoom it out to fit the screen.
		cp_goods_details.getSettings().setUseWideViewPort(true);
		cp_goods_details.getSettings().setLoadWithOverviewMode(true);
		back.setOnClickListener(this);
		tv_call_shejishi = (TextView) findViewById(R.id.tv_call_shejishi);
		tv_call_shejishi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zuoping_back:
			finish();
			break;
		case R.id.tv_call_shejishi:
			startActivity(new Intent(this, ChatAddToActivity.class));
			break;
		}
	}

	class MyOnClickListener implements View.OnClickListener {
		private int position;

		public MyOnClickListener(int i) {
			this.position = i;
		}

		@Override
		public void onClick(View v) {
			// Starts a new instance of this activity for the tapped goods, stacking detail
			// screens.
			Intent intent = new Intent(context, ZuoPinDetailsActivity.class);
			intent.putExtra("goods_id", goods_commend_list.get(position)
					.getGoods_id());
			startActivity(intent);
		}
	}
}
