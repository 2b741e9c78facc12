/*
 * Confirms a gift exchange: it shows the gift from the "gift" extra with its chosen quantity,
 * shows a delivery address and submits the exchange. The address is kept in
 * SharedPreferencesConfig rather than in fields. setAddressData therefore reads it on start, and
 * again after onActivityResult has stored an address returned by AddressListActivity.
 * gotoExchangeGift sends the stored address id with the login key, gift id and quantity, and a
 * successful response closes the screen.
 */
package com.solmelin.diamond.activity.me.myscore;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.example.AddressListActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Address;
import com.solmelin.diamond.model.Gift;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类型：积分兑换
 * 
 * 
 */
public class IntegralExchangeActivity extends BaseActivity2 implements
		View.OnClickListener {

	TextView need_score;
	TextView back;
	LinearLayout addressLayout;
	TextView tv_gift_exchange;
	TextView gift_name;
	TextView gift_quantity;
	ImageView iv_gift_image;
	TextView address_name;
	TextView address_tel;
	TextView address_info;
	List<Address> addressList;
	Address address;
	Gift gift;
	String address_id;

	/**
	 * Request code used when opening the address list; onActivityResult checks the result code
	 * instead.
	 */
	public static final int START_ADDRESS_LIST = 20;
	/**
	 * Result code the address list sets when it returns an address in the "address" extra.
	 */
	public static final int GET_RETURN_ADDRESS_INFO = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_integral_exchange);
		setViews();
		setGiftDatas();
		setAddressData();
	}

	private void setAddressData() {
		// Reads the saved id into address_id, which gotoExchangeGift later posts as
		// address_options.
		address_id = SharedPreferencesConfig.getAddress(this,"addressId");
		// An empty id skips filling the three address views, leaving their layout defaults in
		// place.
		if (!address_id.equals("") && !address_id.equals(null)) {
			address_name.setText(SharedPreferencesConfig.getAddress(this,"userName"));
			address_tel.setText(SharedPreferencesConfig.getAddress(this,"phone"));
			address_info.setText(SharedPreferencesConfig.getAddress(this,"addressName"));
		}
	}

	protected void setGiftDatas() {
		gift = (Gift) getIntent().getSerializableExtra("gift");
		gift_name.setText(gift.getPgoods_name());
		need_score.setText(gift.getPgoods_points());
		// The quantity chosen on the detail screen travels inside the gift and is shown as is.
		gift_quantity.setText(gift.getQuantity());
		bitmapUtils.display(iv_gift_image, gift.getPgoods_image());
	}

	private void setViews() {
		addressLayout = (LinearLayout) generateFindViewById(R.id.integral_linear_address);
		addressLayout.setOnClickListener(this);
		tv_gift_exchange = (TextView) generateFindViewById(R.id.tv_gift_exchange);
		tv_gift_exchange.setOnClickListener(this);
		gift_quantity = (TextView) generateFindViewById(R.id.tv_gift_quantity);
		iv_gift_image = (ImageView) generateFindViewById(R.id.iv_gift_image);
		gift_name = (TextView) generateFindViewById(R.id.tv_exchange_gift_name);
		need_score = (TextView) generateFindViewById(R.id.tv_exchange_need_score);
		back = (TextView) generateFindViewById(R.id.tv_integral_back);
		back.setOnClickListener(this);
		address_name = (TextView) generateFindViewById(R.id.tv_integral_address_name);
		address_tel = (TextView) generateFindViewById(R.id.tv_integral_address_tel);
		address_info = (TextView) generateFindViewById(R.id.tv_integral_address_info);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_integral_back:// 返回
			finish();
			break;
		case R.id.integral_linear_address:// 地址
			intent = new Intent(IntegralExchangeActivity.this,AddressListActivity.class);
			// Passes addressList to the list screen as an ArrayList extra.
			intent.putExtra("addressList", (ArrayList<Address>) addressList);
			startActivityForResult(intent, START_ADDRESS_LIST);
			break;
		case R.id.tv_gift_exchange:// 兑换礼品
			gotoExchangeGift();
			break;

		default:
			break;
		}

	}

	/**
	 * 返回地址列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return with result code 30 is handled whatever the requestCode. The four values are
		// saved first so that setAddressData, which reads only from preferences, picks them up and
		// refreshes address_id.
		if (resultCode == GET_RETURN_ADDRESS_INFO) {
			address = (Address) data.getSerializableExtra("address");
			SharedPreferencesConfig.setAddress(this,"userName",address.getTrue_name());
			SharedPreferencesConfig.setAddress(this,"phone",address.getTel_phone());
			SharedPreferencesConfig.setAddress(this,"addressName",address.getAddress());
			SharedPreferencesConfig.setAddress(this,"addressId",address.getAddress_id());
			setAddressData();
		}
	}

	/**
	 * 兑换礼品
	 */
	private void gotoExchangeGift() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		params.addBodyParameter("address_options", address_id);
		params.addBodyParameter("pgid", gift.getPgoods_id());
		params.addBodyParameter("quantity", gift.getQuantity());
		// Both callbacks close this progress dialog before doing anything else.
		ProgressDialogUtils.setProgressMsg(this, "兑换中...");
		httpRequest(HttpConstant.GIFT_EXCHANGE_STEP2, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.cancelDialog();
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							// On code "0" the screen finishes; otherwise the server's error text
							// from "datas" is shown as a toast and the user stays on the screen to
							// retry.
							if (obj.getString("code").equals("0")) {
								toast("兑换成功");
								finish();
							} else {
								toast(obj.getJSONObject("datas").getString("error"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.cancelDialog();
						toast("网络连接异常");
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
