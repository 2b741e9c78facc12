/*
 * Searches designers by keyword and lists the matches. Tapping search runs getDesignerList, which
 * shows a toast when the box is empty; otherwise it posts the keyword to the design list address
 * with sc_id=4 while a progress dialog is shown. A response with code "0" replaces datas_list and
 * feeds a new DesignListAdapter. Tapping a row opens DetailsActivity with the record at that
 * position, and back finishes the activity.
 */
package com.solmelin.diamond.activity.home.style;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.constructor.DetailsActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.DesignInfo;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 搜索页面
 */
public class SearchActivity extends BaseActivity2 implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView search_back; // 搜索页面的返回按钮
	private TextView tv_search; // 搜索按钮
	private EditText et_search; // 搜索框
	private ListView search_listview;//放入搜索结果的listview

	private DesignListAdapter adapter;//listview的适配器

	/**
	 * Starts empty and is replaced by each successful search. onItemClick indexes it by position,
	 * so it must hold the same records the adapter shows.
	 */
	private List<DesignInfo> datas_list=new ArrayList<DesignInfo>();
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_search);
		
		setViews();
	}
	
	private void setViews() {
		search_back=(TextView) generateFindViewById(R.id.search_back);
		search_back.setOnClickListener(this);
		tv_search=(TextView) generateFindViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		et_search=(EditText) generateFindViewById(R.id.et_search);
		search_listview=(ListView) generateFindViewById(R.id.search_history_listview);
		search_listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.tv_search:
			getDesignerList();
			break;

		default:
			break;
		}
	}
	/**
	 * 获取搜索结果的listview数据
	 */
	private void getDesignerList() {
		// Only a zero-length entry is rejected; text made only of spaces is sent as it is.
		if (TextUtils.isEmpty(et_search.getText().toString())) {
			toast("请输入查找的内容");
		}else{
			RequestParams params = new RequestParams();
			// The keyword goes in the request body, while sc_id=4 is fixed in the query string.
			params.addBodyParameter("keyword", et_search.getText().toString());
			ProgressDialogUtils.setProgressMsg(this, "加载中...");
		    httpRequest(HttpConstant.DESIGN_LIST_URL+"&sc_id=4", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The dialog is closed before parsing, so it goes away even if the parsing
					// below throws.
					ProgressDialogUtils.cancelDialog();
					try {
						JSONObject jo = new JSONObject(responseInfo.result);
						// A code other than "0" leaves the earlier results on screen and shows no
						// message.
						if (jo.getString("code").equals("0")) {
							datas_list = jsonUtil.getObjects(jo.getJSONArray("datas").toString(), DesignInfo.class);
							// An empty array shows a toast instead of a list, and no earlier search's rows.
							if (datas_list.size() > 0) {
								adapter = new DesignListAdapter(SearchActivity.this, datas_list);
								search_listview.setAdapter(adapter);
							} else {
								search_listview.setAdapter(null);
								toast("未找到相关信息");
							}
						}
					} catch (Exception e) {
						// A parse error is only printed, and the list keeps whatever adapter it
						// had.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On a network failure, the list stays as it was and only a log line is
					// written.
					ProgressDialogUtils.cancelDialog();
					Log.i("info", "error = " + msg);
				}
			});
		}
	}
	
	/**
	 * 
	 * ListView的子项的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The adapter was built from this same list, so the row position indexes it directly.
		DesignInfo designInfo = datas_list.get(position);
		Intent intent = new Intent(this, DetailsActivity.class);
		intent.putExtra("designInfo", designInfo);
		startActivity(intent);
	}
}
