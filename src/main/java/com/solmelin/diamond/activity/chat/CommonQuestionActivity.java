/*
 * Loads the service contact list from the store-list endpoint and shows it with
 * `ContactListAdapter`. Tapping a row opens `ChatAddToActivity` with that contact's `member_name`.
 * The adapter is set only after `contactList` is filled, so rows and the list always come from the
 * same response.
 */
package com.solmelin.diamond.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.adapter.ContactListAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.UserList;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见的问题客服列表
 *
 */
public class CommonQuestionActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

	private ListView listView;
	private ContactListAdapter adapter;
	/**
	 * Stays null until a successful load; the list has no rows before then.
	 */
	private List<UserList> contactList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commonquestion);
		listView = (ListView) findViewById(R.id.servicelist);
		listView.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		RequestParams  params = new RequestParams();
		// The store-list URL with the `sc_id` query parameter fixed at 10.
		String  url = HttpConstant.STORE_LIST_URL+"&sc_id=10";
		BaseActivity2.httpRequest(url, params, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("info", "responseInfo==" + responseInfo.result);
				try {
					JSONObject jo = null;
					jo = new JSONObject(responseInfo.result);
					// Code `"0"` means `datas` is an array of contacts. Otherwise `datas` is an
					// object with an `error` string, which is only printed to standard output.
					if(jo.getString("code").equals("0")){  
						contactList = jsonUtil.getObjects(jo.getJSONArray("datas").toString(), UserList.class);
						adapter = new ContactListAdapter(CommonQuestionActivity.this, contactList);
						listView.setAdapter(adapter);
					}else{
						String error = jo.getJSONObject("datas").getString("error");
						System.out.println(error);
					}
				} catch (JSONException e) {
					// Malformed JSON leaves the list empty, with only a stack trace.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is only logged, so the screen stays empty.
				Log.i("info", "HttpException error："+msg);
			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this,ChatAddToActivity.class);
		// `position` indexes `contactList` directly, since the adapter was built from that same
		// list.
		intent.putExtra("member_name", contactList.get(position).getMember_name());
		startActivity(intent);
	}
	
}
