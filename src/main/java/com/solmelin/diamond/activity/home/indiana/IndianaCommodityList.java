/*
 * Lists draws in two grids, each filled by its own request to the same endpoint that differs only
 * in the type body parameter. Both requests start in onCreate with no ordering between them. Each
 * callback picks its grid by the key it was sent with and sets a fresh adapter.
 * setGridViewHeightBase can size a grid to the sum of its item heights.
 */
package com.solmelin.diamond.activity.home.indiana;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.demo.PullToRefreshView;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.adapter.CommodityList1Adapter;
import com.solmelin.diamond.adapter.CommodityList2Adapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.IndianaInfo;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.jsonUtil;
import com.solmelin.diamond.widget.MyGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONObject;

/**
 * Fills two grids from the same endpoint, using type "1" and "2". Tapping any item in either grid
 * opens it in IndianaActivity.
 */
public class IndianaCommodityList extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {
	TextView back;
	MyGridView myGridView1,myGridView2;
	PullToRefreshView pullToRefreshView;
	CommodityList1Adapter adapter1;
	CommodityList2Adapter adapter2;
	/**
	 * Holds the list from whichever response was parsed last, since both callbacks assign it.
	 */
	List<IndianaInfo> indianaInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_list);
		setViews();
		// These are two independent requests; each opens the loading dialog and each response
		// dismisses it.
		setDatas("1");
		setDatas("2");
	}
	private void setDatas(String key){
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", key);
		ProgressDialogUtils.setProgressMsg(IndianaCommodityList.this, "加载中...");
		httpRequest(HttpConstant.INDIANA_COMMODITY_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getString("code");
					// Any code other than "0" leaves the grid empty without a message, and parse
					// errors go to the catch and likewise show nothing.
					if (code.equals("0")) {
						// key is captured from the enclosing call, so each response fills the grid
						// that matches its own request even if the two return out of order.
						if("1".equals(key)){
							indianaInfo = jsonUtil.getObjects(json.getJSONArray("datas").toString(), IndianaInfo.class);
							adapter1 = new CommodityList1Adapter(IndianaCommodityList.this,indianaInfo);
							myGridView1.setAdapter(adapter1);
						}else{
							indianaInfo = jsonUtil.getObjects(json.getJSONArray("datas").toString(), IndianaInfo.class);
							adapter2 = new CommodityList2Adapter(IndianaCommodityList.this,indianaInfo);
							myGridView2.setAdapter(adapter2);
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.cancelDialog();
				toast("网络连接异常");
			}
		});
	}

	private void setViews() {
		back = (TextView) generateFindViewById(R.id.tv_commodity_list_back);
		back.setOnClickListener(this);
		myGridView1 = (MyGridView) generateFindViewById(R.id.gv_list1);
		myGridView1.setOnItemClickListener(this);
		myGridView2 = (MyGridView) generateFindViewById(R.id.gv_list2);
		myGridView2.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commodity_list_back:
			finish();
			break;
		}
	}
	/**
	 * The cast relies on both adapters returning IndianaInfo from getItem, and it throws
	 * otherwise.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the draw tapped in either grid.
		startActivity(new Intent(IndianaCommodityList.this,IndianaActivity.class)
				.putExtra("bao_id", ((IndianaInfo) parent.getItemAtPosition(position)).getBao_id()));
	}
	/**
	 * Sets the grid's height to the sum of every item's measured height, adding one height per
	 * item; for example, three items of 120 px give 360 px. The cast throws unless the adapter is
	 * a CommodityList1Adapter, and with no adapter nothing changes.
	 */
	public void setGridViewHeightBase(MyGridView gridview) {
		CommodityList1Adapter statusAdapter = (CommodityList1Adapter) gridview.getAdapter();
		if (statusAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < statusAdapter.getCount(); i++) {
				View gridItem = statusAdapter.getView(i, null, gridview);
				// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
				gridItem.measure(0, 0);
				totalHeight += gridItem.getMeasuredHeight();
			}

			// The grid's existing layout params are reused, so it must already have been given
			// them by a parent.
			ViewGroup.LayoutParams params = gridview.getLayoutParams();
			params.height = totalHeight;
			gridview.setLayoutParams(params);
		}
	}
}
