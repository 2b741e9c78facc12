/*
 * Lists the user's orders requested with order_state "40" through PingjiaGoodsAdapter, and reloads
 * them whenever a TRANSANTION_SUCCESS broadcast arrives. The receiver is registered in onCreate
 * and unregistered in onDestroy, so reloads also run while the screen is in the background.
 * loadDatas posts the stored key to the order list endpoint behind a progress dialog. On a "0"
 * code it replaces order_group_list and the adapter; on other codes it logs datas.error and opens
 * VipCardActivity if a login field exists. Both the top-left image and fanhui finish the activity.
 */
package com.solmelin.diamond.activity.me.allorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.adapter.PingjiaGoodsAdapter;
import com.solmelin.diamond.constant.BroadReceiverConstants;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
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
 * 我的--已完成界面
 */
public class AllThereActivity extends BaseActivity2 implements View.OnClickListener {

	private ImageView main_menu_imageView;
	private ListView listView;

	private PingjiaGoodsAdapter pingjiaGoodsAdapter;

	//订单数据集合
	private List<Order_list> order_group_list;

	private SuccessBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia_goods);
		initViews();
		loadDatas();
		// Registered after the first load has started, so a broadcast arriving during that request
		// starts a second, independent load.
		receiver = new SuccessBroadcastReceiver();
		IntentFilter filter = new IntentFilter(BroadReceiverConstants.TRANSANTION_SUCCESS);
		registerReceiver(receiver, filter);
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		main_menu_imageView = (ImageView) findViewById(R.id.main_menu_imageView);
		main_menu_imageView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_pingjia);
	}

	/**
	 * 加载数据
	 */
	private void loadDatas() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		params.addBodyParameter("order_state", "40");
		ProgressDialogUtils.showProgressDialog(AllThereActivity.this,"正在加载中...");
		httpRequest(HttpConstant.ORDER_LIST_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				JSONObject jo = null;
				try {
					jo = new JSONObject(responseInfo.result);
					if (jo.getString("code").equals("0")) {
						JSONObject datas = jo.getJSONObject("datas");
						JSONArray arrayDatas = datas.getJSONArray("order_group_list");
						order_group_list = jsonUtil.getObjects(arrayDatas.toString(), Order_list.class);
						// Only logs each group's first goods id; a group with no orders or no
						// goods throws here, and the catch then skips setting the adapter.
						for (int i = 0; i < order_group_list.size(); i++) {
							Goods goods=order_group_list.get(i).getOrder_list().get(0).getExtend_order_goods().get(0);
							Log.i("tag", ""+goods.getGoods_id());
						}
						pingjiaGoodsAdapter = new PingjiaGoodsAdapter(AllThereActivity.this,order_group_list);
						listView.setAdapter(pingjiaGoodsAdapter);
					}else{
						JSONObject js_datas = jo.getJSONObject("datas");
						String error = js_datas.getString("error");
						// Here the error text is only logged, not toasted.
						Log.i("info", "error--"+error);
						if(jo.getString("login")!=null){
							startActivity(new Intent(AllThereActivity.this, VipCardActivity.class));
						}
					}
				} catch (Exception e) {
					// Any exception above leaves the previously shown list unchanged.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.cancelDialog();
				Log.i("info", "error="+msg);
			}
		});
	}

	public void fanhui(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration in onCreate, keeping the receiver active for the
		// activity's whole lifetime.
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

	class SuccessBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Calls the outer activity's loadDatas, so the dialog shows again and a new adapter
			// replaces the old one.
			loadDatas();
		}
	}
}
