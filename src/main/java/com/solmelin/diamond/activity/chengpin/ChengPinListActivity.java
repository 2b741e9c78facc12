/*
 * Shows a grid of goods from either a keyword search or a single store, chosen by the "isSeach"
 * extra. initData builds the URL and fetches the list. Only on a code "0" reply does it fill
 * datas, set the adapter and register this activity as the item listener, so items cannot be
 * tapped before data exists. Tapping an item opens ChengPinDetailsActivity with that item's
 * goods_id.
 */
package com.solmelin.diamond.activity.chengpin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.adapter.ChengpinListAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChengPinListActivity extends BaseActivity2 implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context = this;
	private TextView back;
	private GridView cplist_gv_main;
	private ChengpinListAdapter adapter;
	private List<Goods> datas;
	/**
	 * True selects the keyword search; when the extra is missing it defaults to false, which
	 * selects the store listing.
	 */
	private boolean isSeach;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chengpinlist);

		isSeach = getIntent().getBooleanExtra("isSeach", false);
		initView();
		initData();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		String url;
		// Search fixes gc_id=1 and key=1 and appends the "keyword" extra, while the store listing
		// appends the "store_id" extra.
		if (isSeach) {
			url = HttpConstant.GOODS2_LIST_URL
					+ "&gc_id=1&key=1&keyword="
					+ getIntent().getStringExtra("keyword");
		} else {
			url = HttpConstant.GOODS_LIST_URL+"&store_id="+getIntent().getStringExtra("store_id");
		}
		httpRequest(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("info", "==" + responseInfo.result);
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo.getString("code").equals("0")) {
						datas = jsonUtil.getObjects(jo.getJSONObject("datas")
								.getJSONArray("goods_list").toString(),
								Goods.class);
						adapter = new ChengpinListAdapter(context, datas);
						cplist_gv_main.setAdapter(adapter);
						// The listener is set only after datas is filled, because onItemClick
						// indexes into it.
						cplist_gv_main.setOnItemClickListener(ChengPinListActivity.this);	
					} else {
						String error = jo.getJSONObject("datas").getString(
								"error");
						// A non-"0" code leaves the grid empty and shows the server's error text.
						toast(error);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("info", "HttpException error：" + msg);
				toast(msg);
			}
		});
	}

	private void initView() {
		back = (TextView) findViewById(R.id.back);
		cplist_gv_main = (GridView) findViewById(R.id.cplist_gv_main);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, ChengPinDetailsActivity.class);
		// The position is used as an index into datas, the same list the adapter was built from.
		intent.putExtra("goods_id", datas.get(position).getGoods_id());
		startActivity(intent);
	}

}
