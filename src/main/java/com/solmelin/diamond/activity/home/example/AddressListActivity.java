/*
 * Shows the user's saved addresses, loaded from the server with the stored key, and returns the
 * tapped one to the caller with result code 30. resetAddressInfo reloads the list in three cases:
 * on creation, when AddAddressActivity returns result 11, and when an UPDATE_ADDRESS broadcast
 * arrives. The receiver is registered in onCreate and unregistered in onDestroy, so it lives as
 * long as this screen. Each successful load replaces datas and builds a new adapter, and item taps
 * are wired only then.
 */
package com.solmelin.diamond.activity.home.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.adapter.AddressListAdapter;
import com.solmelin.diamond.constant.BroadReceiverConstants;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Address;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity2 implements View.OnClickListener,AdapterView.OnItemClickListener {
	TextView tv_add_address;
	ListView listView;
	/**
	 * Replaced as a whole on each successful load. onItemClick indexes into it by position,
	 * matching the adapter built from the same list.
	 */
	List<Address> datas;
	AddressListAdapter adapter;
	TextView back;
	Address address;
	UpdateBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		
		//注册广播接收者,收到更新地址的广播时刷新地址列表
		receiver = new UpdateBroadcastReceiver();
		// Registered before the first load so that any update broadcast while this screen exists
		// triggers a reload.
		registerReceiver(receiver, new IntentFilter(BroadReceiverConstants.UPDATE_ADDRESS));
		
		setViews();
		resetAddressInfo();
	}

	/*
	 * 地址点击后返回选中的地址
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position maps straight into datas because the adapter was built from this same list.
		address = datas.get(position);
		Intent intent = new Intent();
		intent.putExtra("address", address);
		// 30 is the result code the caller receives together with the chosen Address.
		setResult(30,intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_list_back:
			finish();
			break;
		case R.id.tv_add_address:
			Intent intent = new Intent(this,AddAddressActivity.class);
			// Request code 10 is not checked on return; onActivityResult reacts only to result
			// code 11.
			startActivityForResult(intent,10);
			break;

		default:
			break;
		}
	}

	private void setViews() {
		tv_add_address = (TextView) generateFindViewById(R.id.tv_add_address);
		tv_add_address.setOnClickListener(this);
		listView = (ListView) generateFindViewById(R.id.lsv_addresslist);
		back = (TextView) generateFindViewById(R.id.tv_address_list_back);
		back.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 11){
			//当返回码为11时,说明用户成功添加地址
			resetAddressInfo();
		}
	}

	public void resetAddressInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		//初始化地址列表
		ProgressDialogUtils.setProgressMsg(this, "初始化中...");
		// On code "0" the array at datas.address_list is parsed into Address objects. Other codes
		// leave the current list and adapter as they were.
		httpRequest(HttpConstant.ADDRESS_LIST, params, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getString("code");
					if(code.equals("0")){
						JSONObject datas = json.getJSONObject("datas");
						JSONArray address_list = datas.getJSONArray("address_list");
						AddressListActivity.this.datas = jsonUtil.getObjects(address_list.toString(), Address.class);
						adapter = new AddressListAdapter(AddressListActivity.this,AddressListActivity.this.datas);
						listView.setAdapter(adapter);
						// Set here rather than in setViews, so taps on the list do nothing until a
						// load has succeeded.
						listView.setOnItemClickListener(AddressListActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.cancelDialog();
				// A failed request keeps whatever list was shown before.
				toast("网络连接失败");
				
			}

		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	class UpdateBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast that matches the filter reloads the list; the intent's contents are
			// not read.
			resetAddressInfo();
		}
		
	}
}
