/*
 * Collects a name, phone and address and posts them to the add-address endpoint with the stored
 * login key. On success it hands an Address back to the caller with result code 11. initviews must
 * run before initDatas, because initDatas writes into the edit texts. The Address object is the
 * shared state: it is filled from the extras, updated from the edit texts when complete is tapped,
 * given the server's address_id, then returned.
 */
package com.solmelin.diamond.activity.home.example;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Address;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * 用于编辑地址
 */
public class AddAddressActivity extends BaseActivity2 implements View.OnClickListener{
	private TextView tv_back;
	private TextView complete;
	private EditText et_username;
	private EditText et_phone;
	private EditText et_address;
	/**
	 * Not null once initDatas has run; this same object is what goes back to the caller.
	 */
	Address address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address_info);
		initviews();
		initDatas();

	}

	private void initDatas() {
		Intent intent = getIntent();
		// An Address under "address" fills the fields; the list sends none, so a new one is made.
		// The same object is later returned with its new id.
		address = (Address) intent.getSerializableExtra("address");
		if (address == null) address = new Address();
		et_username.setText(address.getTrue_name());
		et_phone.setText(address.getTel_phone());
		et_address.setText(address.getAddress());
	}

	private void initviews() {
		et_username = (EditText) findViewById(R.id.et_username);
		et_phone  = (EditText) findViewById(R.id.et_phone);
		et_address  = (EditText) findViewById(R.id.et_address);
		complete = (TextView) findViewById(R.id.tv_complete);
		complete.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.back);
		tv_back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_complete:
			
			// Copied into the model so the returned Address carries the typed values; the request
			// below rereads the edit texts itself.
			address.setTrue_name(et_username.getText().toString());
			address.setTel_phone(et_phone.getText().toString());
			address.setAddress(et_address.getText().toString());
			
			sendAddressInfo();
			break;
		}

	}

	private void sendAddressInfo() {
		RequestParams params = new RequestParams();
		// The value saved by SharedUtil under "key" tells the server which user the address
		// belongs to.
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		params.addBodyParameter("true_name", et_username.getText().toString());
		params.addBodyParameter("tel_phone", et_phone.getText().toString());
		params.addBodyParameter("address", et_address.getText().toString());
		httpRequest(HttpConstant.ADD_ADDRESS, params, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getString("code");
					// datas is read before the code check, so a reply without it lands in the
					// catch and the screen stays open.
					JSONObject datas = json.getJSONObject("datas");
					if(code.equals("0")){
						String address_id = datas.getString("address_id");
						address.setAddress_id(address_id);
						Intent intent = new Intent();
						intent.putExtra("address", address);
						// 11 is the result code AddressListActivity checks before reloading its
						// list.
						setResult(11, intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failures are only logged. Like a non-zero code, they leave the screen open for
				// another try.
				Log.i("info", "error"+msg);
				
			}
			
		});
		
		
	}

	
}
