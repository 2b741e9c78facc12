/*
 * Shows a banner pager of stores, fetched once, above a grid of goods that are fetched six at a
 * time and collected in datas2. onCreate has to run initView before either request, because
 * loadData2 reads condition straight away. The filter popups, the popularity button and the
 * pull-down header each reset currentpage and hasmore before calling loadData2. The pull-up footer
 * only advances currentpage. loadData2 and these callbacks share sortKey, hasmore and datas2.
 * Tapping a cell opens the detail screen for that goods, and the search button passes the typed
 * keyword to a list screen.
 */
package com.solmelin.diamond.activity.chengpin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.example.demo.PullToRefreshView;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.adapter.ChengpinListAdapter;
import com.solmelin.diamond.adapter.FindChengPinPagerAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.SelectedCondition;
import com.solmelin.diamond.model.Store;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.jsonUtil;
import com.solmelin.diamond.widget.AutoScrollViewPager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindChengPinActivity2 extends BaseActivity2 implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private TextView tv_category;/* 款式 */
	private TextView tv_material;/* 材质 */
	private TextView popularity;/* 人气 */
	private TextView back;/* 返回按钮 */
	private EditText fcg_et;
	private TextView fcg_search;
	private GridView fcp_gv_main;
	private AutoScrollViewPager vp;
	private LinearLayout dot;
	private FindChengPinPagerAdapter vpAdapter;
	private List<Store> datas;
	/**
	 * Index of the dot that is lit now; it starts at 0 because initData lights dot 0 first.
	 */
	private int lastPosition;
	private Context context = this;
	/**
	 * Holds the two filter values that are sent as goods_name and goods_class2; "全部" in either
	 * field means an empty parameter is sent.
	 */
	private SelectedCondition condition;
	String[] category;
	/**
	 * The first entry, "全部", is the no-filter choice for goods_class2.
	 */
	String[] material = { "全部", "18K白金", "18K玫瑰金", "18K黄金", "pt950" };
	private List<Goods> datas2 = new ArrayList<Goods>();
    /**
     * Screen height in pixels, read in initView and used to size the popups.
     */
    int height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_findchengpin);
		initView();
		loadData();
		// Field initializers have already run, so page is 6 here and this asks for page 1 with the
		// default sort.
		loadData2("", 1, page);
	}

	PullToRefreshView mPullToRefreshView;
	private ChengpinListAdapter adapter;
	private List<Goods> goods = new ArrayList<Goods>();
	/**
	 * currentpage is 1-based, page is the page size sent as &page, and hasmore mirrors the last
	 * response's hasmore flag and gates loading.
	 */
	int currentpage = 1;
	int page = 6;
	boolean hasmore = true;
	/** The sort key of the last request ("" or "1" popularity); paging and reloads keep it. */
	String sortKey = "";

	public void onFooterRefresh(PullToRefreshView view) {
		// The footer is marked complete as soon as the request is queued, not when its response
		// arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hasmore) {
					// For example, after the first load a pull asks for curpage=2&page=6 with the
					// same sortKey.
					currentpage++;
					loadData2(sortKey, currentpage, page);
				} else {
					toast("没有更多数据了");
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * Clears the accumulated list and reloads from page 1.
	 */
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ Calendar.getInstance().getTime().toLocaleString());
				// The list is cleared and hasmore reset so page 1 replaces the grid instead of
				// being appended or dropped in onSuccess.
				if (datas2.size() > 0) {
					datas2.clear();
				}
				currentpage = 1;
				hasmore = true;
				loadData2(sortKey, currentpage, page);
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * Fetches one page and appends it to datas2. The first page of key "1" clears datas2 first, so
	 * it replaces the list. The grid is told of a cleared datas2 at once, so it shows no rows that
	 * are gone.
	 */
	private void loadData2(String key, int curpage, int page) {
		sortKey = key;
		// goods only holds the page being fetched; onSuccess replaces it with the parsed page.
		if (goods.size() > 0) {
			goods.clear();
		}
		if (key.equals("1") && curpage == 1) {
			if (datas2.size() > 0) {
				datas2.clear();
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		RequestParams params = new RequestParams();
		// "全部" is the sentinel for no filter and becomes an empty parameter.
		if (condition.getMainStone().equals("全部")) {
			params.addBodyParameter("goods_name", "");
		} else {
			params.addBodyParameter("goods_name", condition.getMainStone());
		}
		if (condition.getGoldmaterial().equals("全部")) {
			params.addBodyParameter("goods_class2", "");
		} else {
			params.addBodyParameter("goods_class2", condition.getGoldmaterial());
		}
		// For example, key "1", curpage 1 and page 6 append "&gc_id=1&key=1&curpage=1&page=6" to
		// the base list URL.
		String url = HttpConstant.GOODS2_LIST_URL + "&gc_id=1" + "&key=" + key
				+ "&curpage=" + curpage + "&page=" + page;
		httpRequest(url + "&gc_id=1", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("code").equals("0")) {
								// This hasmore is the previous response's value, or true if a
								// caller reset it. A page that arrives after the server reported
								// no more is dropped with a toast.
								if (hasmore) {
									goods = jsonUtil
											.getObjects(
													jo.getJSONObject("datas")
															.getJSONArray(
																	"goods_list")
															.toString(),
													Goods.class);
									for (int i = 0; i < goods.size(); i++) {
										datas2.add(goods.get(i));
									}
									// A new adapter over the whole datas2 is set each time, so
									// grid positions equal datas2 indexes, which onItemClick
									// relies on.
									adapter = new ChengpinListAdapter(context,
											datas2);
									fcp_gv_main.setAdapter(adapter);
									fcp_gv_main
											.setOnItemClickListener(FindChengPinActivity2.this);
								} else {
									toast("没有更多数据了");
								}
								// It is read after appending, so it decides the next footer pull;
								// if the key is missing, getBoolean throws, the catch below runs
								// and hasmore keeps its old value.
								hasmore = jo.getBoolean("hasmore");
							} else {
								// 错误的toast
								String error = jo.getJSONObject("datas")
										.getString("error");
								toast(error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("info", "HttpException error：" + msg);
						toast("网络连接异常");
					}
				});
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		// The dialog is cancelled in both callbacks.
		ProgressDialogUtils.showProgressDialog(context, "加载中...");
		httpRequest(HttpConstant.STORE_LIST_URL + "&sc_id=5", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.cancelDialog();
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("code").equals("0")) {

								// Here the store array sits directly under "datas", whereas goods
								// are nested under datas.goods_list.
								datas = jsonUtil.getObjects(jo
										.getJSONArray("datas").toString(),
										Store.class);

								// The pager and dots are built only after a successful response;
								// on failure the banner stays empty.
								initData();
							} else {
								// 错误的toast
								String error = jo.getJSONObject("datas")
										.getString("error");
								Log.i("info", "error" + error);
							}
						} catch (JSONException e) {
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

	private void initData() {
		// One dot is made per store. The first is lit, and each later one gets a 5 px left margin.
		for (int i = 0; i < datas.size(); i++) {
			ImageView iv = new ImageView(context);
			if (i == 0) {
				iv.setImageResource(R.drawable.dot_on);
			} else {
				iv.setImageResource(R.drawable.dot_off);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 0, 0, 0);
				iv.setLayoutParams(lp);
			}
			dot.addView(iv);
		}

		vpAdapter = new FindChengPinPagerAdapter(context, datas);
		vp.setAdapter(vpAdapter);
		// The pager scrolls itself every 4000 ms.
		vp.startAutoScroll();
		vp.setInterval(4000);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Dot children line up with pager positions because both come from datas; this
				// lights the new dot and dims the previous one.
				ImageView iv = (ImageView) dot.getChildAt(position);
				ImageView liv = (ImageView) dot.getChildAt(lastPosition);
				iv.setImageResource(R.drawable.dot_on);
				liv.setImageResource(R.drawable.dot_off);
				lastPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private ListPopupWindow popup;

	private void initView() {
        WindowManager wm = (WindowManager) this
        .getSystemService(Context.WINDOW_SERVICE);
        height = wm.getDefaultDisplay().getHeight();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.chengpin_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		fcp_gv_main = (GridView) findViewById(R.id.fcp_gv_main);
		back = (TextView) findViewById(R.id.back);
		tv_material = (TextView) findViewById(R.id.tv_chengpin_material);
		tv_material.setOnClickListener(this);
		tv_category = (TextView) findViewById(R.id.tv_chengpin_category);
		tv_category.setOnClickListener(this);
		popularity = (TextView) findViewById(R.id.tv_chengpin_renqi);
		popularity.setOnClickListener(this);
		fcg_et = (EditText) findViewById(R.id.fcg_et);
		fcg_search = (TextView) findViewById(R.id.fcg_search);
		vp = (AutoScrollViewPager) findViewById(R.id.home_news);
		dot = (LinearLayout) findViewById(R.id.home_vp_dot);

		fcg_search.setOnClickListener(this);
		back.setOnClickListener(this);
		popup = new ListPopupWindow(this);
		category = getResources().getStringArray(R.array.menu_pinpei);

		// Both fields default to "全部", so the first request sends no filters.
		condition = new SelectedCondition();
		condition.setMainStone("全部");
		condition.setGoldmaterial("全部");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.fcg_search:
			search();
			break;
		case R.id.tv_chengpin_category:
			// The tapped tab is highlighted and the other two are set back to black.
			tv_category.setTextColor(Color.rgb(0xff, 0x87, 0x87));
			tv_material.setTextColor(Color.BLACK);
			popularity.setTextColor(Color.BLACK);
			showPopup(category, tv_category);
			break;
		case R.id.tv_chengpin_material:
			tv_material.setTextColor(Color.rgb(0xff, 0x87, 0x87));
			tv_category.setTextColor(Color.BLACK);
			popularity.setTextColor(Color.BLACK);
			showPopup(material, tv_material);
			break;
		case R.id.tv_chengpin_renqi:
			popularity.setTextColor(Color.rgb(0xff, 0x87, 0x87));
			tv_category.setTextColor(Color.BLACK);
			tv_material.setTextColor(Color.BLACK);
			// With key "1" and page 1, loadData2 clears datas2 itself before fetching the
			// popularity-sorted list.
			currentpage = 1;
			hasmore = true;
			loadData2("1", 1, page);
			break;
		}
	}

	private void showPopup(final String[] data, final TextView tv) {
		if (tv_category.equals(tv)) {
			// On a 1920 px screen the category popup is 640 px tall and the material popup is 480
			// px tall.
			popup.setHeight(height/3);
		}else {
			popup.setHeight(height/4);
		}
		popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 255, 255)));
		popup.setAnchorView(tv);
		popup.show();
		// The list view is read after show(), since the popup builds its list when shown.
		ListView listView = popup.getListView();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.popup_item, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv.setText(data[position]);
				// Choosing a filter restarts at page 1 with sort key "", so a popularity sort is
				// dropped while the other filter stays in condition.
				if (tv_category.equals(tv)) {
					tv_category.setText(data[position]);
					condition.setMainStone(data[position]);
					currentpage = 1;
					if (datas2.size() > 0) {
						datas2.clear();
					}
					hasmore = true;
					loadData2("", currentpage, page);
				} else if (tv_material.equals(tv)) {
					tv_material.setText(data[position]);
					condition.setGoldmaterial(data[position]);
					currentpage = 1;
					if (datas2.size() > 0) {
						datas2.clear();
					}
					hasmore = true;
					loadData2("", currentpage, page);
				}
				popup.dismiss();
			}
		});
	}

	private void search() {
		Intent intent = new Intent(context, ChengPinListActivity.class);
		// The keyword is trimmed and sent with true under the key isSeach.
		intent.putExtra("keyword", fcg_et.getText().toString().trim());
		intent.putExtra("isSeach", true);
		context.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, ChengPinDetailsActivity.class);
		// position indexes datas2 directly, which is valid because the grid adapter wraps datas2.
		intent.putExtra("goods_id", datas2.get(position).getGoods_id());
		startActivity(intent);
	}

}
