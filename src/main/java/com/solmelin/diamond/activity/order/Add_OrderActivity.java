/*
 * Shows an order-confirmation screen for one Goods passed in the intent under "goods". onCreate
 * binds the views and then posts to the add-order endpoint. When the reply has code "0", it fills
 * in the goods' name, price and image and parses "datas" into orderBean. Any other code shows the
 * server's error and opens VipCardActivity. The confirm button forwards both goods and orderBean
 * to HeTongActivity.
 */
package com.solmelin.diamond.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.changshi.HeTongActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.OrderBean;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_OrderActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Holds a reference to this activity; it is only used after onCreate has started.
	 */
	private Context context = Add_OrderActivity.this;

	private TextView back, addorder_ok;

	private ImageView addorder_iv;

	private TextView addorder_name, addorder_price;

	private Goods goods;

	private OrderBean orderBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_addorder);
		// goods must be present in the intent, since loadData and initData dereference it without
		// a check.
		goods = (Goods) getIntent().getSerializableExtra("goods");
		initView();
		loadData();
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(context, "key"));
		// The cart entry is the goods id followed by a bar and a fixed 1; goods id 42 gives
		// "42|1".
		params.addBodyParameter("cart_id", goods.getGoods_id() + "|1");
		params.addBodyParameter("ifcart", "0");
		ProgressDialogUtils.showProgressDialog(context, "正在加载中...");

		httpRequest(HttpConstant.ADD_ORDER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				Log.i("info", "responseInfo==" + responseInfo.result);
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo.getString("code").equals("0")) {
						// initData runs before the parse, so the goods are shown even when parsing
						// into OrderBean throws and orderBean stays null.
						initData();
						try {
							orderBean = jsonUtil.getObject(jo.getJSONObject("datas").toString(), OrderBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						String error = jo.getJSONObject("datas").getString("error");
						toast(error);
						// getString throws when "login" is absent rather than returning null. The
						// redirect to VipCardActivity therefore happens only when the key exists;
						// otherwise the exception is caught after the toast has been shown.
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
				ProgressDialogUtils.cancelDialog();
				Log.i("info", "HttpException error：" + msg);
				toast(msg);
			}
		});

	}

	private void initData() {
		addorder_name.setText(goods.getGoods_name());
		addorder_price.setText(goods.getGoods_price());
		bitmapUtils.display(addorder_iv, goods.getGoods_image());
	}

	private void initView() {
		back = (TextView) findViewById(R.id.back);
		addorder_iv = (ImageView) findViewById(R.id.addorder_iv);
		addorder_name = (TextView) findViewById(R.id.addorder_name);
		addorder_price = (TextView) findViewById(R.id.addorder_price);
		addorder_ok = (TextView) findViewById(R.id.addorder_ok);
		addorder_ok.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.addorder_ok:
			// 确认订单
			Intent intent = new Intent(context, HeTongActivity.class);
			intent.putExtra("goods", goods);
			// orderBean is still null if confirm is tapped before the response arrives or after a
			// failed parse.
			intent.putExtra("orderBean", orderBean);
			startActivity(intent);
			break;
		}
	}
}
