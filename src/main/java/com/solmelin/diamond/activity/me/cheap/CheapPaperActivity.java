/*
 * Lists the user's coupons and, when opened with a nonzero "price" extra, lets the user pick one
 * to hand back to the caller. onCreate binds the views first, then initDatas posts the stored
 * "key" to the coupon endpoint. On code "0" the "datas" array becomes couponList and the list's
 * adapter. onItemClick indexes couponList, so a pick depends on that load having succeeded, and
 * the chosen coupon goes back through setResult with code 50.
 */
package com.solmelin.diamond.activity.me.cheap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.adapter.CouponsAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Coupon;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONObject;

public class CheapPaperActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	CouponsAdapter adapter;
	/**
	 * Filled only by a successful coupon response; onItemClick indexes into it by list position.
	 */
	private List<Coupon> couponList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cheappaper);
		initView();
		initDatas();
	}

	private void initDatas() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key",SharedUtil.getShared(this, "key"));
		httpRequest(HttpConstant.COUPON, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					// Any code other than "0" shows the no-data toast and leaves the list without
					// an adapter; parse errors are only printed.
					if (json.getString("code").equals("0")) {
						couponList = jsonUtil.getObjects(json.getJSONArray("datas").toString(), Coupon.class);
						adapter = new CouponsAdapter(CheapPaperActivity.this, couponList);
						listView.setAdapter(adapter);
					} else {
						toast("暂无数据");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				toast("网络连接异常");
			}
		});

	}

	private void initView() {
		//返回
		ImageView image = (ImageView) findViewById(R.id.iv_cheapper_back);
		image.setOnClickListener(this);
		
		listView = (ListView) generateFindViewById(R.id.coupon_listView);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// A price of 0, which is also the default when the extra is absent, turns taps into
		// no-ops, so the list is then view-only.
		int price = getIntent().getIntExtra("price", 0);
		if(price != 0){
		   // coupon_price is a string parsed here, and a coupon worth at least the total is
		   // refused: with price 100, a coupon of "100" shows the toast while one of "30" is
		   // returned.
		   if(Integer.parseInt(couponList.get(position).getCoupon_price())>=price){
			   toast("优惠券>总价");
			} else {
			   Intent intent = new Intent();
			   intent.putExtra("coupon", couponList.get(position));
			   // The caller matches result code 50 to find the selected coupon in the "coupon"
			   // extra.
			   setResult(50, intent);
			   finish();
		     }
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cheapper_back://返回
			finish();
			break;

		default:
			break;
		}
		
	}

}
