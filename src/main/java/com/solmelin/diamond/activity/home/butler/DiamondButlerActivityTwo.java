/*
 * Store search screen. On opening it requests the store list for category 7 and starts a
 * two-second timer thread. Both send message 1 to the handler, which acts only on the second one
 * and then opens DiamondButler_ListActivity with the parsed stores, or shows a toast when there
 * are none. A keyword typed in the box is posted as store_name, and a reply with code "0" opens
 * DiamondButlerDetailActivity with the parsed Store. The other buttons finish the screen, reopen
 * the list, or open the nearby-stores map.
 */
package com.solmelin.diamond.activity.home.butler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Store;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiamondButlerActivityTwo extends BaseActivity2 implements OnClickListener {
	private LinearLayout nearByBuilter;
	private EditText et_butler;
	private TextView builter_back;
	private TextView nearby_diamond_setward;
	private TextView tv_builter_list;
	/** Message 1 comes from the sleep thread and from the store list response; the later one acts. */
	private int waiting = 2;
	/**
	 * Built with no Looper argument, it binds to the thread creating the activity (the main
	 * thread), so handleMessage can start activities even though the timer thread sends into it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Waits for both the two seconds and the store list response, and does nothing once
			// the screen is finishing.
			if (msg.what == 1 && (--waiting > 0 || isFinishing())) {
				// Trace: the first message drops waiting from 2 to 1 and returns here; the second
				// drops it to 0 and falls through, whichever of the timer or the response came
				// first.
				return;
			}
			// Opens the list if the store list response filled liststore. A failed or empty result
			// shows the no-data toast instead.
			if (msg.what == 1 && liststore.size() > 0) {
				Intent intent = new Intent(DiamondButlerActivityTwo.this, DiamondButler_ListActivity.class);
				intent.putExtra("store", (Serializable) liststore);
				startActivity(intent);
			}else {
				// Also reached by any message whose what is not 1.
				toast("暂未数据");
			}

			super.handleMessage(msg);
		}
	};
	/**
	 * Set from the search reply before the detail screen is opened; the list request's catch block
	 * also assigns null to it.
	 */
	private Store store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diamondbutler);
		initViews();
		builterList();
		// Runs after builterList has started its request; the list opens when both are done.
		sleep();
	}

	/**
	 * 延迟2秒后通知handler打开列表
	 */
	private void sleep() {
		// The thread only sleeps and sends the message, leaving all UI work to the handler; if it
		// is interrupted it sends nothing, so the handler's count never reaches zero.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		nearByBuilter = (LinearLayout) findViewById(R.id.near_by_builter);
		nearByBuilter.setOnClickListener(this);
		// Created empty here, before builterList starts, so the handler and the list button can
		// call size() even when no response ever replaces it.
		liststore = new ArrayList<Store>();

		tv_builter_list = (TextView) findViewById(R.id.tv_builter_list);
		tv_builter_list.setOnClickListener(this);
		builter_back = (TextView) findViewById(R.id.builter_back);
		builter_back.setOnClickListener(this);
		TextView tijiao_tv = (TextView) findViewById(R.id.tijiao_tv);
		tijiao_tv.setOnClickListener(this);
		et_butler = (EditText) findViewById(R.id.et_input_buteler);
		nearby_diamond_setward = (TextView) findViewById(R.id.tv_nearby_Diamond_steward);
		nearby_diamond_setward.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		/**
		 * 返回
		 */
		case R.id.builter_back:
			finish();
			break;
		case R.id.tv_builter_list:// 跳转到列表
			// A non-"0" code, a parse error or a failed request leaves the list empty, so this
			// shows the toast.
			if (liststore.size() > 0) {
				Intent intent = new Intent(this, DiamondButler_ListActivity.class);
				intent.putExtra("store", (Serializable) liststore);
				startActivity(intent);
			}else {
				toast("暂未数据");
			}
			break;
		/**
		 * 提交按钮去进行搜索
		 */
		case R.id.tijiao_tv:
			initData();
			break;
		/**
		 * 附近管家按钮
		 */
		case R.id.near_by_builter:
			Intent intent = new Intent(this, DiamondMapViewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Replaced as a whole by the parsed list when the reply code is "0"; both putExtra calls cast
	 * it to Serializable, so whatever list jsonUtil returns must implement that interface.
	 */
	private List<Store> liststore;

	private void builterList() {
		RequestParams params = new RequestParams();
		ProgressDialogUtils.setProgressMsg(this, "初始化...");
		// The category id is fixed at 7 and appended as the sc_id query parameter.
		String url = HttpConstant.STORE_LIST_URL + "&sc_id=" + 7;
		httpRequest(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					// Only code "0" fills the list; any other code leaves the earlier list in
					// place.
					if (jo.getString("code").equals("0")) {
						JSONArray store = jo.getJSONArray("datas");
						liststore = jsonUtil.getObjects(store.toString(), Store.class);
					}

				} catch (Exception e) {
					store = null;
					e.printStackTrace();
				}
				// Sent on every onSuccess outcome, parse errors included, and onFailure sends it
				// too, so the handler's count still reaches zero.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.cancelDialog();
				Log.i("info", "diamond-error=" + msg);
				handler.sendEmptyMessage(1);
			}

		});
	}

	private void initData() {
		// With an empty keyword the field shows an error and no request is sent.
		if (TextUtils.isEmpty(et_butler.getText().toString())) {
			et_butler.setError("请输入关键字");
		} else {

			ProgressDialogUtils.showProgressDialog(this, "搜索中...");
			RequestParams params = new RequestParams();
			params.addBodyParameter("store_name", et_butler.getText().toString());
			httpRequest(HttpConstant.SEARCH_DIAMOND_URL, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ProgressDialogUtils.cancelDialog();
					// Reset before parsing; a non-"0" code opens nothing and shows no message.
					store = new Store();
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						if (json.getString("code").equals("0")) {
							JSONObject store_info = json.getJSONObject("datas").getJSONObject("store_info");
							store = jsonUtil.getObject(store_info.toString(), Store.class);
							Intent intent = new Intent(DiamondButlerActivityTwo.this,
									DiamondButlerDetailActivity.class);
							intent.putExtra("store", store);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ProgressDialogUtils.cancelDialog();
					Log.i("info", "diamond-error=" + msg);
				}
			});
		}
	}
}
