/*
 * Butler detail screen for one Store passed in the "store" extra. initViews fills the name,
 * address, phone and avatar from that Store at once, then initData requests the store's rating
 * data and sets three rating bars from it. Tapping the avatar opens ShowBigImageActivity with the
 * same image URL, and the order button passes the shown phone number to YuYueSJSActivity.
 */
package com.solmelin.diamond.activity.home.butler;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.home.constructor.YuYueSJSActivity;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.ShowBigImageActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Store;
import com.solmelin.diamond.model.Store_pf;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管家详情界面
 */
public class DiamondButlerDetailActivity extends BaseActivity2 implements OnClickListener {
	/**
	 * 基本信心模型
	 */
	private Store store;
	/**
	 * 评分信息模型
	 */
	private Store_pf pf;
	private ImageView builter_picure;
	private RatingBar ratingBar1;
	private RatingBar ratingBar2;
	private RatingBar ratingBar3;
	private TextView name;
	private TextView tv_address;
	private TextView tv_phone;
	private TextView order_Butler;
	private ImageView tv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 管家信息模型
		 */
		store = (Store) getIntent().getSerializableExtra("store");
		setContentView(R.layout.activity_butler_detail);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the launching intent's extra on each resume; no views are refreshed here.
		store = (Store) getIntent().getSerializableExtra("store");
		
	}
	
	private void initData() {

		RequestParams params = new RequestParams();
		ProgressDialogUtils.setProgressMsg(this, "加载中...");

		// The store id is appended as a query parameter, which is why this request can run only
		// after store is set.
		httpRequest(HttpConstant.DESIGN_INFO_URL + "&store_id=" + store.getStore_id(), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.cancelDialog();
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("code").equals("0")) {
								JSONObject data = jo.getJSONObject("datas");
								// The three ratings come from separate sub-objects of store_pf:
								// service, description and delivery credit.
								pf = jsonUtil.getObject(data.getJSONObject("store_pf").toString(), Store_pf.class);
								String goodReputation = pf.getStore_servicecredit().getCredit();
								String profession = pf.getStore_desccredit().getCredit();
								String recommend = pf.getStore_deliverycredit().getCredit();

								// parseFloat turns a credit such as "4.5" into a 4.5 rating; a
								// non-numeric string throws NumberFormatException, which the
								// JSONException catch below does not handle.
								ratingBar1.setRating(Float.parseFloat(goodReputation));
								ratingBar2.setRating(Float.parseFloat(profession));
								ratingBar3.setRating(Float.parseFloat(recommend));
								
							} else {
								// For a non-"0" code, the server's error text under datas.error is
								// shown as a toast.
								String error = jo.getJSONObject("datas").getString("error");
								toast(error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.cancelDialog();
						Log.i("info", "HttpException error：" + msg);
					}
				});
	}
	
	private void initViews() {
		builter_picure = (ImageView) findViewById(R.id.iv_builder_picture);
		builter_picure.setOnClickListener(this);
		tv_back = (ImageView) findViewById(R.id.iv_butler_detail_back);
		tv_back.setOnClickListener(this);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
		ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
		name = (TextView) findViewById(R.id.tv_design_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		order_Butler = (TextView) findViewById(R.id.tv_order_butler);
		order_Butler.setOnClickListener(this);

		name.setText(store.getStore_name());
		tv_address.setText(store.getLive_store_address());
		tv_phone.setText(store.getLive_store_tel());
		// The full URL is IMAGE_URL followed by the avatar path; the avatar tap builds the same
		// string.
		bitmapUtils.display(builter_picure, HttpConstant.IMAGE_URL + store.getStore_avatar());
		// The catch covers only exceptions raised while starting the request; the callbacks run
		// later, outside it.
		try {
			initData();
		} catch (Exception e) {
			toast("数据加载中...");
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_butler_detail_back:
			finish();
			break;
		case R.id.iv_builder_picture:
			Intent intent = new Intent(this, ShowBigImageActivity.class);
			intent.putExtra("imageUrl", HttpConstant.IMAGE_URL + store.getStore_avatar());
			startActivity(intent);
			break;
		case R.id.tv_order_butler:
			Intent in = new Intent(this, YuYueSJSActivity.class);
			// The phone is read back from the TextView that initViews filled with the store's
			// telephone.
			in.putExtra("phone", tv_phone.getText().toString());
			startActivity(in);
			break;

		default:
			break;
		}

	}

}
