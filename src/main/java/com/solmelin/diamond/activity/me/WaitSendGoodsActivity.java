/*
 * Lists the user's orders requested with order_state "20" through WaitSendAdapter, loaded once in
 * onCreate from the order list endpoint with the stored key. loadDatas shows a progress dialog and
 * dismisses it on both success and failure. On a "0" code it parses datas.order_group_list into
 * Order_list objects for the adapter. Other codes toast datas.error and open VipCardActivity when
 * the response carries a login field. The top-left image finishes the screen, and no item click
 * listener is set.
 */
package com.solmelin.diamond.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.adapter.WaitSendAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的--待发货界面
 */
public class WaitSendGoodsActivity extends BaseActivity2 implements
		View.OnClickListener {

	private ImageView main_menu_imageView;
	private ListView listView;

	private WaitSendAdapter waitSendAdapter;
	private List<Order_list> order_group_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_sendgoods);
		main_menu_imageView = (ImageView) findViewById(R.id.main_menu_imageView);
		main_menu_imageView.setOnClickListener(this);

		// initViews must run before loadDatas because the success callback sets the adapter on
		// listView.
		initViews();
		loadDatas();
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		main_menu_imageView = (ImageView) findViewById(R.id.main_menu_imageView);
		main_menu_imageView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_wait_send_goods);
	}

	/**
	 * 加载数据
	 */
	private void loadDatas() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(WaitSendGoodsActivity.this, "key"));
		params.addBodyParameter("order_state", "20");
		ProgressDialogUtils.showProgressDialog(WaitSendGoodsActivity.this,"正在加载中...");
		httpRequest(HttpConstant.ORDER_LIST_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				JSONObject jo = null;
				try {
					jo = new JSONObject(responseInfo.result);
					// A code of "0" rebuilds order_group_list and a new adapter from the response;
					// a missing code field throws and lands in the catch.
					if (jo.getString("code").equals("0")) {
						JSONObject datas = jo.getJSONObject("datas");
						JSONArray arrayDatas = datas.getJSONArray("order_group_list");
						order_group_list = jsonUtil.getObjects(arrayDatas.toString(), Order_list.class);
						waitSendAdapter = new WaitSendAdapter(WaitSendGoodsActivity.this,order_group_list);
						listView.setAdapter(waitSendAdapter);
					}
					else{
						JSONObject js_datas = jo.getJSONObject("datas");
						String error = js_datas.getString("error");
						toast(error);
						// getString throws if "login" is missing, so navigation happens only when
						// the field exists.
						if(jo.getString("login")!=null){
							startActivity(new Intent(WaitSendGoodsActivity.this, VipCardActivity.class));
						}
					}
				} catch (Exception e) {
					// Failures here are only printed; the dialog is already closed, and the list
					// keeps whatever it showed before, empty on first load.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport failures close the dialog but only log the message; the user sees no
				// error.
				ProgressDialogUtils.cancelDialog();
				Log.i("info", "error="+msg);
			}
		});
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

}
