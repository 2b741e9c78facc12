/*
 * Shows a loose diamond built entirely from intent extras: price, weight, shape, colour, clarity,
 * cut and fluorescence. It also shows three shape-specific images, with thumbnails that swap the
 * large image. Buying is a chain of two requests. addToCar posts the composed name and price to
 * create a goods record and receives a goods_id. getDatas then fetches that record and opens
 * LuoshiDetailActivity with the parsed Goods, the price, the first image and flag 4. A non-"0"
 * code at the first step shows the error and may open VipCardActivity.
 */
package com.solmelin.diamond.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.example.LuoshiDetailActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加钻石订单
 * 
 */
public class Add_OrderLuoShiActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView back;
	private Context context = Add_OrderLuoShiActivity.this;
	private Goods luoshiDetail;

	private TextView tv_luoshi_name;
	private TextView tv_params_shape, tv_params_colour, tv_params_clarity, tv_params_weight, tv_params_cut, tv_params_fluorescence;
	private String weight, shape, color, cleanliness, qie_pao_dui, yingguang;
	private TextView tv_price;
	private String luoshiPrice;
	private Button btn_buy;
	private ImageView big_image, small_image1, small_image2, small_image3;
	private List<Goods> goods;

	/**
	 * Holds three drawable ids chosen by shape in setLuoShiImages. It is read by the thumbnails
	 * and by getDatas, so it must be set before either is used.
	 */
	int[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_luoshi_info);
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// main_price must be non-null, because addComma builds a StringBuilder from it.
		luoshiPrice = intent.getStringExtra("main_price");
		Log.i("info", "luoshi=====" + luoshiPrice);
		tv_price.setText(addComma(luoshiPrice));
		weight = intent.getStringExtra("weight");
		shape = intent.getStringExtra("shape");
		color = intent.getStringExtra("hang");
		cleanliness = intent.getStringExtra("lie");
		yingguang = intent.getStringExtra("yingguang");
		qie_pao_dui = intent.getStringExtra("qie_pao_dui");
		setLuoShiImages(shape);
		// The title doubles as the goods name that addToCar sends as g_name, so changing its
		// format changes what the server stores.
		tv_luoshi_name.setText("裸钻 " + shape + " " + weight + "克拉 " + color + " " + cleanliness + " " + qie_pao_dui + " " + yingguang + "荧光");
		tv_params_shape.setText(shape);
		tv_params_weight.setText(weight + "克拉");
		tv_params_colour.setText(color);
		// shape, color, cleanliness and qie_pao_dui are used with equals or in text, so shape and
		// qie_pao_dui must be present in the intent. The literal "无 无 无" replaces the cut value
		// with a note that non-round stones have no cut, polish or symmetry grade.
		if (qie_pao_dui.equals("无 无 无")) {
			tv_params_cut.setText("非圆形钻石没有切工、抛光和对称性指标");
		} else {
			tv_params_cut.setText(qie_pao_dui);
		}
		tv_params_clarity.setText(cleanliness);
		tv_params_fluorescence.setText(yingguang + "荧光");
	}

	/**
	 * Picks the three images by an exact match on the shape text. Any shape not listed, including
	 * one with different spacing or brackets, falls back to the generic luoshi images.
	 */
	private void setLuoShiImages(String shape) {
		if (shape.equals("圆形")) {
			images = new int[] { R.drawable.circle1, R.drawable.circle2, R.drawable.circle3 };
		} else if (shape.equals("公主方形")) {
			images = new int[] { R.drawable.princess1, R.drawable.princess2, R.drawable.princess3 };
		} else if (shape.equals("枕形")) {
			images = new int[] { R.drawable.cushion1, R.drawable.cushion2, R.drawable.cushion3 };
		} else if (shape.equals("祖母绿形")) {
			images = new int[] { R.drawable.emerald1, R.drawable.emerald2, R.drawable.emerald3 };
		} else if (shape.equals("水滴(梨)形")) {
			images = new int[] { R.drawable.pear1, R.drawable.pear2, R.drawable.pear3 };
		} else if (shape.equals("心形")) {
			images = new int[] { R.drawable.heart1, R.drawable.heart2, R.drawable.heart3 };
		} else if (shape.equals("马眼形")) {
			images = new int[] { R.drawable.marquise1, R.drawable.marquise2, R.drawable.marquise3 };
		} else if (shape.equals("三角形")) {
			images = new int[] { R.drawable.trrilliant1, R.drawable.trrilliant2, R.drawable.trrilliant3 };
		} else if (shape.equals("椭圆形")) {
			images = new int[] { R.drawable.oval1, R.drawable.oval2, R.drawable.oval3 };
		} else if (shape.equals("雷帝恩形")) {
			images = new int[] { R.drawable.radiant1, R.drawable.radiant2, R.drawable.radiant3 };
		} else {
			images = new int[] { R.drawable.luoshi1, R.drawable.luoshi2, R.drawable.luoshi3 };
		}
		showImages();
	}

	/**
	 * Assumes images holds at least three ids; every branch of setLuoShiImages provides exactly
	 * three.
	 */
	private void showImages() {
		big_image.setImageResource(images[0]);
		small_image1.setImageResource(images[0]);
		small_image2.setImageResource(images[1]);
		small_image3.setImageResource(images[2]);
	}

	private void initView() {
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		btn_buy = (Button) findViewById(R.id.goto_buy);
		btn_buy.setOnClickListener(this);
		big_image = (ImageView) findViewById(R.id.iv_big_image);
		// The big image has a click listener, but onClick has no case for it, so tapping it does
		// nothing.
		big_image.setOnClickListener(this);
		small_image1 = (ImageView) findViewById(R.id.iv_small_image01);
		small_image1.setOnClickListener(this);
		small_image2 = (ImageView) findViewById(R.id.iv_small_image02);
		small_image2.setOnClickListener(this);
		small_image3 = (ImageView) findViewById(R.id.iv_small_image03);
		small_image3.setOnClickListener(this);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_luoshi_name = (TextView) findViewById(R.id.tv_luoshi_name);
		tv_params_shape = (TextView) findViewById(R.id.tv_params_shape);
		tv_params_colour = (TextView) findViewById(R.id.tv_params_colour);
		tv_params_clarity = (TextView) findViewById(R.id.tv_params_clarity);
		tv_params_weight = (TextView) findViewById(R.id.tv_params_weight);
		tv_params_cut = (TextView) findViewById(R.id.tv_params_cut);
		tv_params_fluorescence = (TextView) findViewById(R.id.tv_params_fluorescence);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.goto_buy:
			// 添加裸钻订单
			addToCar();
			break;
		// Each thumbnail copies its own drawable into the large image; index 0 matches what
		// showImages put there at start.
		case R.id.iv_small_image01:
			big_image.setImageResource(images[0]);
			break;
		case R.id.iv_small_image02:
			big_image.setImageResource(images[1]);
			break;
		case R.id.iv_small_image03:
			big_image.setImageResource(images[2]);
			break;
		}
	}

	/**
	 * Posts only the displayed name and the raw, uncommaed price. The goods_id returned on code
	 * "0" is passed straight to getDatas.
	 */
	private void addToCar() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("g_name", tv_luoshi_name.getText().toString());
		params.addBodyParameter("g_price", luoshiPrice);
		httpRequest(HttpConstant.ADD_LUOSHI_GOODS, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo.getString("code").equals("0")) {
						String goods_id = jo.getJSONObject("datas").getString("goods_id");
						Log.i("info", "" + goods_id);
						getDatas(goods_id);
					} else {
						String error = jo.getJSONObject("datas").getString("error");
						toast(error);
						// As in the add-order screen, getString throws when "login" is missing, so
						// the VipCardActivity redirect happens only when that key exists.
						if (jo.getString("login") != null) {
							startActivity(new Intent(context, VipCardActivity.class));
						}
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

	/**
	 * goods_id is appended to GOODS_URL as an extra query parameter, and the params object is sent
	 * empty.
	 */
	protected void getDatas(String goods_id) {
		RequestParams params = new RequestParams();
		String url = HttpConstant.GOODS_URL + "&goods_id=" + goods_id;
		httpRequest(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				JSONObject obj;
				try {
					obj = new JSONObject(info.result);
					if (obj.getString("code").equals("0")) {
						// The Goods is parsed from datas.goods_info; a missing key throws and the
						// catch below stops the navigation.
						luoshiDetail = jsonUtil.getObject(obj.getJSONObject("datas").getJSONObject("goods_info").toString(), Goods.class);
						Intent intent = new Intent(Add_OrderLuoShiActivity.this, LuoshiDetailActivity.class);
						intent.putExtra("price", luoshiPrice);
						intent.putExtra("goods", luoshiDetail);
						// The detail screen receives a drawable resource id rather than an image
						// URL, along with the fixed flag value 4.
						intent.putExtra("luoshi_image", images[0]);
						intent.putExtra("flag", 4);
						startActivity(intent);
					} else {
						String error = obj.getJSONObject("datas").getString("error");
						// A non-"0" reply here is only logged, and the user stays on this screen.
						Log.i("info", "" + error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("info", "error" + msg);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from the goods list by position.
		luoshiDetail = goods.get(position);
	}

	/**
	 * Inserts a comma every three characters counting from the right. The text is reversed, cut
	 * into chunks of three each followed by a comma, the remaining tail is appended, and the
	 * result is reversed back. "1234567" reverses to "7654321", becomes "765,432,1", and reverses
	 * to "1,234,567". An empty string returns empty.
	 */
	private static String addComma(String str) {
		// 将传进数字反转
		String reverseStr = new StringBuilder(str).reverse().toString();
		String strTemp = "";
		for (int i = 0; i < reverseStr.length(); i++) {
			if (i * 3 + 3 > reverseStr.length()) {
				// Appends the last chunk of fewer than three characters, which is empty when the
				// length is a multiple of three.
				strTemp += reverseStr.substring(i * 3, reverseStr.length());
				break;
			}
			strTemp += reverseStr.substring(i * 3, i * 3 + 3) + ",";
		}
		// 将[789,456,] 中最后一个[,]去除
		String resultStr = new StringBuilder(strTemp).reverse().toString();
		// A length that is a multiple of three leaves a trailing comma that becomes a leading one
		// after reversing. "123456" gives "654,321," and then ",123,456", which is trimmed to
		// "123,456"; strTemp and resultStr have the same length, so the end index is right.
		if (resultStr.startsWith(",")) {
			resultStr = resultStr.substring(1, strTemp.length());
		}
		Log.i("info", "num===" + resultStr);
		return resultStr;
	}

}
