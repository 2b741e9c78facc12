/*
 * Shows all the user's orders, since the request sends only the stored key and no order_state
 * filter, and renders them through AllOrderAdapter. initData runs once from onCreate and posts to
 * the order list endpoint behind a progress dialog. On a "0" code it turns datas.order_group_list
 * into Order_list objects. Other codes toast datas.error and open VipCardActivity when a login
 * field is present. fanhui takes a View so it can serve as a click handler, and it simply finishes
 * the activity.
 */
package com.solmelin.diamond.activity.me.allorder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.adapter.AllOrderAdapter;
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

public class AllOrderActivity extends BaseActivity2{

	private ListView lv;
	
	private AllOrderAdapter allOrderAdapter;

	private List<Order_list> order_group_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_order);
		
		// The list must be found before initData, since the success callback sets its adapter.
		lv = (ListView) findViewById(R.id.lv_main);
		
		initData();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		ProgressDialogUtils.showProgressDialog(this,"正在加载中...");
		httpRequest(HttpConstant.ORDER_LIST_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				JSONObject jo = null;
				try {
					jo = new JSONObject(responseInfo.result);
					// Any other code takes the error branch; a missing code or datas field throws
					// and is absorbed by the catch.
					if (jo.getString("code").equals("0")) {
						JSONObject datas = jo.getJSONObject("datas");
						JSONArray array = datas.getJSONArray("order_group_list");
						order_group_list = jsonUtil.getObjects(array.toString(), Order_list.class);

						//全部订单
						allOrderAdapter = new AllOrderAdapter(AllOrderActivity.this, order_group_list);
						lv.setAdapter(allOrderAdapter);
					}else{
						JSONObject js_datas = jo.getJSONObject("datas");
						String error = js_datas.getString("error");
						toast(error);
						// Because getString throws on an absent key, this branch navigates only
						// when the response includes "login".
						if(jo.getString("login")!=null){
							startActivity(new Intent(AllOrderActivity.this, VipCardActivity.class));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// The dialog closes on failure as well, so it never stays on screen after a failed
				// request.
				ProgressDialogUtils.cancelDialog();
				Log.i("info", "HttpException error："+msg);
			}
		});
	}
	
	//返回
	public void fanhui(View v){
		finish();
	}
}
