/*
 * Shows a paged grid of goods for the store whose id comes from the launching Intent's "store_id"
 * extra, with pull-to-refresh paging and two popup filters. Every load goes through loadData,
 * which sends the filters in condition as body parameters and the paging values in the URL, then
 * adds the parsed page to datas and rebuilds the grid adapter. The fields currentpage, hasmore and
 * datas are shared state: header refresh and each filter pick reset them before loading page 1
 * again, and footer refresh moves currentpage forward while hasmore holds. Tapping a cell opens
 * ChengPinDetailsActivity with that row's goods_id.
 */
package com.solmelin.diamond.activity.chengpin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.example.demo.PullToRefreshView;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.adapter.FactoryChengpinListAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.SelectedCondition;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FactoryDetailsActivity extends BaseActivity2 implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private Context context = this;
	/**
	 * Holds only the most recent page; it is emptied before each request and replaced by the
	 * parsed list on success.
	 */
	private List<Goods> goods = new ArrayList<Goods>();

	private TextView back;
	private TextView tv_shape;
	private TextView tv_style;
	private TextView tv_rank;
	PullToRefreshView mPullToRefreshView;

	private FactoryChengpinListAdapter adapter;
	GridView fcp_gv_main;
	/**
	 * All rows loaded so far across pages, and the list the grid adapter and the item click both
	 * index into.
	 */
	private List<Goods> datas = new ArrayList<Goods>();
	private ListPopupWindow popup;
	private String[] material = { "全部", "18K白金", "18K玫瑰金", "18K黄金", "Pt950" };
	private String[] category;
	/**
	 * Shape and material picks from the popups; loadData reads both on every request.
	 */
	private SelectedCondition condition;
	String keyword;
	/**
	 * Pages count from 1; page is the page size sent as the "page" URL parameter, 10 rows per
	 * request.
	 */
	int currentpage = 1;
	int page = 10;
	/**
	 * Mirrors the server's "hasmore" flag from the last response; footer refresh stops paging once
	 * it is false.
	 */
	boolean hasmore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_details);
		initView();
		loadData("", currentpage, page);
	}

	int height;

	private void initView() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Screen height in pixels, used to size the popups: half of it for the shape list and a
		// quarter for the material list, so 1920 gives 960 or 480.
		height = wm.getDefaultDisplay().getHeight();
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.factory_pull_refresh_view);
		fcp_gv_main = (GridView) findViewById(R.id.lookanli_anli_gridview);
		fcp_gv_main.setOnItemClickListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		tv_shape = (TextView) findViewById(R.id.tv_factory_detail_shape);
		tv_shape.setOnClickListener(this);
		tv_style = (TextView) findViewById(R.id.tv_factory_detail_style);
		tv_style.setOnClickListener(this);
		tv_rank = (TextView) findViewById(R.id.tv_factory_detail_rank);
		tv_rank.setOnClickListener(this);
		popup = new ListPopupWindow(this);
		category = getResources().getStringArray(R.array.menu_pinpei);

		// Both filters start at "全部", which loadData turns into empty parameters, so the first
		// load is unfiltered.
		condition = new SelectedCondition();
		condition.setMainStone("全部");
		condition.setGoldmaterial("全部");

	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// 延迟一秒后加载下一页
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The page number goes up only while the last response said more rows exist.
				if (hasmore) {
					currentpage++;
					loadData("", currentpage, page);
				} else {
					toast("没有更多数据了");
				}
				// The footer spinner is closed once the request has started, not when its response
				// arrives.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// 延迟一秒后从第一页重新加载
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Emptying datas before the reset makes the reload show page 1 on its own rather
				// than after the old rows.
				if (datas.size() > 0) {
					datas.clear();
				}
				currentpage = 1;
				hasmore = true;
				loadData("", currentpage, page);
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 加载数据
	 * @param rank 排序关键字
	 * @param currentpage 页码
	 * @param page 每页条数
	 */
	private void loadData(String rank, int currentpage, int page) {
		if (goods.size() > 0) {
			goods.clear();
		}
		// When a filter or a reload has just cleared datas, the grid drops the rows that are gone.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
			Log.i("info", "mian0 = " + condition.getMainStone());
            RequestParams params = new RequestParams();
            // The "全部" entry becomes an empty goods_name and any other pick is sent as is;
            // goods_class2 below follows the same rule.
            if(condition.getMainStone().equals("全部")){
                params.addBodyParameter("goods_name", "");
            }else{
                params.addBodyParameter("goods_name",condition.getMainStone());
            }
            if(condition.getGoldmaterial().equals("全部")){
                params.addBodyParameter("goods_class2", "");
            }else{
                params.addBodyParameter("goods_class2", condition.getGoldmaterial());
            }

			ProgressDialogUtils.setProgressMsg(this, "加载中");
		// Store id, sort key, page number and page size go in the query string; with rank "" on
		// page 2 it ends in "&key=&curpage=2&page=10".
		String url = HttpConstant.GOODS_LIST_URL
				+ "&store_id=" + getIntent().getStringExtra("store_id")
				+ "&key=" + rank + "&curpage=" + currentpage + "&page=" + page;

		httpRequest(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				JSONObject jo;
				try {
					jo = new JSONObject(responseInfo.result);
					// Code "0" means success; any other code carries a message in datas.error,
					// which is shown as a toast.
					if (jo.getString("code").equals("0")) {
						// This is still the flag from the previous response, because the new value
						// is stored only after this branch.
						if(hasmore){
                            JSONObject data = jo.getJSONObject("datas");
                            goods = jsonUtil.getObjects(
                                    data.getJSONArray("goods_list").toString(),
                                    Goods.class);
                            for(int i = 0;i<goods.size();i++){
                                datas.add(goods.get(i));
                            }
                            // With fewer than 5 rows in total the footer is hidden, so the pull-up
                            // gesture to load more is not offered.
                            if (datas.size() < 5) {
                                mPullToRefreshView.getMFooterView().setVisibility(View.GONE);
                            } else {
                                mPullToRefreshView.getMFooterView().setVisibility(View.VISIBLE);
                            }
                            // A fresh adapter over the whole datas list is set each time, so the
                            // grid shows every page loaded so far.
                            adapter = new FactoryChengpinListAdapter(context, datas);
                            fcp_gv_main.setAdapter(adapter);
                            fcp_gv_main.setOnItemClickListener(FactoryDetailsActivity.this);
                        }else{
                            toast("没有更多数据了");
                        }
                        hasmore = jo.getBoolean("hasmore");
					} else {
                        JSONObject data = jo.getJSONObject("datas");
                        String error = data.getString("error");
						toast(error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the dialog is closed and the message logged, and datas and the paging
				// fields are left as they were.
				ProgressDialogUtils.cancelDialog();
				Log.i("info", "HttpException error：" + msg);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(context, ChengPinDetailsActivity.class);
		// position indexes datas directly because that list backs the grid adapter.
		intent.putExtra("goods_id", datas.get(position).getGoods_id());
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.tv_factory_detail_shape:
            tv_shape.setTextColor(Color.rgb(255, 135, 135));
            tv_style.setTextColor(Color.BLACK);
            tv_rank.setTextColor(Color.BLACK);
            showfactoryPopup(category, tv_shape);
            break;
        case R.id.tv_factory_detail_style:
            tv_style.setTextColor(Color.rgb(255, 135, 135));
            tv_shape.setTextColor(Color.BLACK);
            tv_rank.setTextColor(Color.BLACK);
            showfactoryPopup(material, tv_style);
            break;
        // The rank tab only changes the highlight here and opens no popup.
        case R.id.tv_factory_detail_rank:
            tv_rank.setTextColor(Color.rgb(255, 135, 135));
            tv_style.setTextColor(Color.BLACK);
            tv_shape.setTextColor(Color.BLACK);

            break;
		}

	}

	/**
	 * Shows the shared popup under tv, listing data; tv decides which filter a pick updates.
	 */
	private void showfactoryPopup(final String[] data, final TextView tv) {

		if (tv_shape.equals(tv)) {
			popup.setHeight(height / 2);
		} else {
			popup.setHeight(height / 4);
		}
		popup.setWidth(ListPopupWindow.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 255, 255)));
		popup.setAnchorView(tv);
		// show() comes before getListView() because a ListPopupWindow creates its ListView only
		// when shown and returns null before that.
		popup.show();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.popup_item, data);
		ListView listView = popup.getListView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				tv.setText(data[position]);
				if (tv_shape.equals(tv)) {
					tv_shape.setText(data[position]);
                    condition.setMainStone(data[position]);
                    // A shape pick empties datas and resets paging so the new filter's results
                    // start again from page 1; the material branch below does the same.
                    if (datas.size() > 0) {
                        datas.clear();
                    }
                    currentpage = 1;
                    hasmore = true;
                    loadData("",1, page);
				} else if (tv_style.equals(tv)) {
					tv_style.setText(data[position]);
                    condition.setGoldmaterial(data[position]);
                    if (datas.size() > 0) {
                        datas.clear();
                    }
                    currentpage = 1;
                    hasmore = true;
                    loadData("",1, page);
				} else {
					tv_rank.setText(data[position]);
                    // The rank branch sends key "1" with the current page and leaves datas and
                    // currentpage unchanged.
                    loadData("1", currentpage, page);
				}
				// The popup closes after every pick, whichever branch ran.
				popup.dismiss();
			}
		});
	}
	
}
