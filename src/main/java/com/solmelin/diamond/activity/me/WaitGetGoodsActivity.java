/*
 * Lists the member's orders that match the fixed state filter "30" and refreshes that list
 * whenever an UPDATE_GET_GOODS broadcast arrives. loadDatas posts the stored key to ORDER_LIST_URL
 * and puts a new GetGoodsAdapter on the ListView on success. On an error code it shows the
 * server's message and, if the reply carries a "login" field, opens VipCardActivity. The receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.solmelin.diamond.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.adapter.GetGoodsAdapter;
import com.solmelin.diamond.constant.BroadReceiverConstants;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Order_list;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitGetGoodsActivity extends BaseActivity2 implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView main_menu_imageView;
	private ListView listView;
	private List<Order_list> order_group_list;
	private GetGoodsAdapter getGoodsAdapter;
	/**
	 * Registered in onCreate and unregistered in onDestroy; both steps use this one instance.
	 */
	WaitGetBroadcastReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_getgoods);
		initViews();
		loadDatas();

		// Registered after the first load, so each broadcast that arrives while the activity
		// exists triggers a full reload.
		receiver = new WaitGetBroadcastReceiver();
		IntentFilter filter = new IntentFilter(BroadReceiverConstants.UPDATE_GET_GOODS);
		registerReceiver(receiver, filter);
	}

	/**
	 * The stored key is sent even when empty; the server's reply then decides between the list and
	 * the error branch.
	 */
	private void loadDatas() {
		
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		// Fixed state filter; this screen never asks for orders in any other state.
		params.addBodyParameter("order_state", "30");
		ProgressDialogUtils.showProgressDialog(this, "正在加载中...");
		httpRequest(HttpConstant.ORDER_LIST_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				JSONObject jo;
				try {
					jo = new JSONObject(responseInfo.result);
					if (jo.getString("code").equals("0")) {

						String orderList = jo.getJSONObject("datas").getJSONArray("order_group_list").toString();
						// Each successful load builds a new list and a new adapter instead of
						// updating the old one, so a reload replaces the rows completely.
						order_group_list = jsonUtil.getObjects(orderList, Order_list.class);
						getGoodsAdapter = new GetGoodsAdapter(WaitGetGoodsActivity.this, order_group_list);
						listView.setAdapter(getGoodsAdapter);
					} else {
						String error = jo.getJSONObject("datas").getString("error");
						toast(error);
						// org.json's getString throws when "login" is missing, which is caught
						// below, so VipCardActivity opens only when the reply has that field.
						if (jo.getString("login")!= null) {
							startActivity(new Intent(WaitGetGoodsActivity.this,VipCardActivity.class));
						}
					}
				} catch (Exception e) {
					// A missing datas, error or login field ends here after the toast, with the
					// list left as it was.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.cancelDialog();
				Log.i("info", "error=" + msg);
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private void initViews() {

		main_menu_imageView = (ImageView) findViewById(R.id.main_menu_imageView);
		main_menu_imageView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; without it the activity stays
		// registered after it is destroyed.
		unregisterReceiver(receiver);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_menu_imageView:
			finish();
			break;

		default:
			break;
		}
	}
	
	class WaitGetBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast runs a full request again, with a progress dialog, rather than
			// changing the adapter in place.
			loadDatas();
		}
	}
}
