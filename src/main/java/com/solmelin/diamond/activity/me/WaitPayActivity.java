/*
 * Lists the user's orders requested with order_state "10", fetched from the order list endpoint
 * using the key kept in shared preferences. initData posts the request behind a progress dialog.
 * On a "0" code it replaces order_group_list, builds a new OrderAdapter and only then attaches the
 * row click listener. A broadcast with the UPDATE_WAIT_PAY action reruns initData, but only
 * between onStart and onStop, where the receiver is registered and unregistered. Tapping a row
 * opens goods details for the first goods item of that row's first order.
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
import com.solmelin.diamond.activity.chengpin.ChengPinDetailsActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.adapter.OrderAdapter;
import com.solmelin.diamond.constant.BroadReceiverConstants;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.OrderBean;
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

public class WaitPayActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Holds the activity itself so the anonymous request callback can use it as a Context for
	 * dialogs and intents.
	 */
	private Context context = this;

	/**
	 * Assigned only by a successful load; onItemClick indexes it by list position, so it must be
	 * the same list the current adapter shows.
	 */
	private List<Order_list> order_group_list;

	private ImageView main_menu_imageView;

	private ListView lv_main;

	private OrderAdapter adapter;

	private WaitPayBroadcastReceiver waitPayBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_pay);

		initView();
		// Loads once at creation; later reloads come only from the broadcast receiver.
		initData();

	}

	@Override
	protected void onStart(){
		super.onStart();
		// A fresh receiver on each start pairs with the unregister in onStop, so refresh
		// broadcasts are handled only while the screen is visible.
		waitPayBroadcastReceiver = new WaitPayBroadcastReceiver();
		IntentFilter filter = new IntentFilter(BroadReceiverConstants.UPDATE_WAIT_PAY);
		registerReceiver(waitPayBroadcastReceiver,filter);
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(context, "key"));
		params.addBodyParameter("order_state", "10");
		params.addBodyParameter("page", "100");
		ProgressDialogUtils.showProgressDialog(context,"正在加载中...");
		httpRequest(HttpConstant.ORDER_LIST_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.cancelDialog();
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);
							// Only a code of "0" counts as success; any other value takes the
							// error branch, which reads datas.error and toasts it.
							if (jo.getString("code").equals("0")) {
								JSONObject datas = jo.getJSONObject("datas");
								JSONArray arrayDatas = datas.getJSONArray("order_group_list");
								order_group_list = jsonUtil.getObjects(arrayDatas.toString(), Order_list.class);
								adapter = new OrderAdapter(WaitPayActivity.this, order_group_list);
								lv_main.setAdapter(adapter);
								// The click listener is attached here, right after
								// order_group_list is assigned, so a row click cannot arrive
								// before the list exists.
								lv_main.setOnItemClickListener(WaitPayActivity.this);
							}else{
								JSONObject js_datas = jo.getJSONObject("datas");
								String error = js_datas.getString("error");
								toast(error);
								// org.json's getString throws when "login" is absent, so that case
								// ends in the catch without navigation; when present, the user is
								// sent to VipCardActivity after the toast.
								if(jo.getString("login")!=null){
									startActivity(new Intent(context, VipCardActivity.class));
								}
							}
						} catch (Exception e) {
							// Parse errors and missing fields end here after the dialog is already
							// dismissed, leaving the previous list and adapter in place.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads only the first order and its first goods item; for position 2 it uses
		// order_group_list[2].order_list[0].extend_order_goods[0] and passes that goods_id on.
		OrderBean orderBean = order_group_list.get(position).getOrder_list().get(0);
		Goods goods = orderBean.getExtend_order_goods().get(0);
		Intent intent = new Intent(this, ChengPinDetailsActivity.class);
		intent.putExtra("goods_id", goods.getGoods_id());
		startActivity(intent);
	}

	private void initView() {
		// 左上角的图片
		main_menu_imageView = (ImageView) this.findViewById(R.id.main_menu_imageView);
		main_menu_imageView.setOnClickListener(this);

		// ListView
		lv_main = (ListView) this.findViewById(R.id.lv_main);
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

	@Override
	protected void onStop(){
		super.onStop();
		// Must mirror the registration in onStart, since each start creates and registers a new
		// receiver.
		unregisterReceiver(waitPayBroadcastReceiver);
	}

	class WaitPayBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reruns the whole load, so the dialog shows again and a new adapter replaces the old
			// one.
			WaitPayActivity.this.initData();
		}
	}
}
