/*
 * Lists the user's bonuses. On creation it binds the ListView, then, if a login key is stored,
 * posts it to MY_BONUS while a progress dialog shows. A reply with code "0" has its datas array
 * parsed into BounsList objects and handed to BounsListAdapter. Both callbacks cancel the dialog;
 * with no key, nothing is requested and the list stays empty.
 */
package com.solmelin.diamond.activity.me.bonus;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.adapter.BounsListAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.BounsList;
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

public class BounsListActivity extends BaseActivity2 {
	private ListView lv_bouns_list;
	/**
	 * Filled from the datas array by jsonUtil; null until a successful reply arrives.
	 */
	private List<BounsList> bounsLists;
	BounsListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bouns_list);
		initView();
		InitData();
	}

	private void initView() {
		lv_bouns_list = (ListView) findViewById(R.id.lv_bouns_list);
	}

	private void InitData() {
		RequestParams params = new RequestParams();
		if (!"".equals(SharedUtil.getShared(this, "key"))) {
			params.addBodyParameter("key",
					SharedUtil.getShared(this, "key"));
			ProgressDialogUtils.setProgressMsg(this, "加载中...");
			httpRequest(HttpConstant.MY_BONUS, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Cancelled before parsing, so an exception while parsing cannot leave
							// the dialog showing.
							ProgressDialogUtils.cancelDialog();
							try {
								JSONObject obj = new JSONObject(
										responseInfo.result);
								String code = obj.getString("code");
								if (code.equals("0")) {
									JSONArray jsonArray = obj
											.getJSONArray("datas");
									bounsLists = jsonUtil.getObjects(
											jsonArray.toString(),
											BounsList.class);
									Log.i("info", "price====="
											+ bounsLists.get(0).getRed_price());
									adapter = new BounsListAdapter(
											BounsListActivity.this, bounsLists);
									lv_bouns_list.setAdapter(adapter);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ProgressDialogUtils.cancelDialog();
							Log.i("info", "error = " + msg);
						}
					});
		}
	}

	/**
	 * Public, void and taking a View, which lets it be named as a layout onClick handler; it
	 * closes the screen.
	 */
	public void fanhui(View view) {
		finish();
	}
}
