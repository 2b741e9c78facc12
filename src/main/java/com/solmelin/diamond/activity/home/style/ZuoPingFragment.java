/*
 * Shows a pull-to-refresh grid of goods that loads pages from GOODS2_LIST_URL and opens a designer
 * screen when an item is tapped. The list kind comes from key, which the constructor sets and
 * onCreate reads back from the arguments; key 1 omits the key parameter, and any other value sends
 * it. onCreateView requests the first page. Pulling the footer requests the next page while
 * hasmore holds, and pulling the header clears datas and starts over from page 1. Each successful
 * page is appended to datas, which backs a new ChengpinListAdapter. A tap runs two chained
 * requests, goods detail and then designer info, before it starts DesignerDrawingActivity.
 */
package com.solmelin.diamond.activity.home.style;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.example.demo.PullToRefreshView;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.constructor.DesignerDrawingActivity;
import com.solmelin.diamond.adapter.ChengpinListAdapter;
import com.solmelin.diamond.base.WallWrapperEnvConfigure;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.DesignInfo;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.Group;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZuoPingFragment extends Fragment implements AdapterView.OnItemClickListener,PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener {
	private Context context;
	private Activity activity;
	
	/**
	 * 用于展示照片墙的GridView
	 */
	private GridView mPhotoWall;
	
	/**
	 * GridView的适配器
	 */
	private ChengpinListAdapter adapter;
	
	PullToRefreshView mPullToRefreshView;
	
	/**
	 * A 1-based page number sent as "curpage". page is the page size sent as "page", so each
	 * request asks for 6 rows.
	 */
	int currentpage = 1;
	int page = 6;
	/**
	 * data holds only the rows from the latest response. datas accumulates every row shown, and
	 * both the adapter and the click handlers index into datas.
	 */
	private List<Goods> data = new ArrayList<Goods>();
	/**
	 * Taken from the server's "hasmore" flag after each successful page. It decides both whether a
	 * footer pull requests more and whether a response is appended.
	 */
	boolean hasmore = true;
	private List<Goods> datas = new ArrayList<Goods>();
	private int key;
	private DesignInfo design;
	/**
	 * A fragment created through this constructor keeps key 0, so its requests send "&key=0". The
	 * system also uses it to recreate a fragment, which then takes its key from the arguments.
	 */
	public ZuoPingFragment() {
	}
	/**
	 * The key is also put in the arguments, so a fragment recreated through the no-argument
	 * constructor gets it back in onCreate.
	 */
	public ZuoPingFragment(int key) {
		this.key = key;
		Bundle args = new Bundle();
		args.putInt("key", key);
		setArguments(args);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			key = getArguments().getInt("key");
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		// The host activity, used to build the adapter and the Intents. It is null until the
		// fragment is attached.
		this.context = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hottest, container, false);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.fragment_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		mPhotoWall = (GridView) view.findViewById(R.id.fragment_hottest_gridview);
		mPhotoWall.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Half the screen width in pixels; for example, a width of 1080 gives 540 px columns.
		float width = (float) (WallWrapperEnvConfigure.getScreenWidth() / 2.0);
		mPhotoWall.setColumnWidth((int)width);
		initdata(key,currentpage,page);
		mPhotoWall.setOnItemClickListener(this);
		ArrayList<Group> latestGroups = new ArrayList<Group>();
		for (int i = 0; i < 6; i++) {
			Group group = Group.newGroupSample();
			group.gId = "工厂" + (i + 1);
			latestGroups.add(group);
		}
		return view;
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The load runs on the UI thread after one second. onFooterRefreshComplete is called right
		// after the request starts, not when it finishes.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// When the last response said there is no more data, a toast is shown and no
				// request is made.
				if (hasmore) {
					currentpage++;
					initdata(key,currentpage, page);
				} else {
					Toast.makeText(getActivity(), "已经没有更多数据了", Toast.LENGTH_SHORT).show();
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ Calendar.getInstance().getTime()
								.toLocaleString());
				// datas must be emptied and hasmore set back to true before the request, because
				// onSuccess only appends, and does so only while hasmore is true.
				if (datas.size() > 0) {
					datas.clear();
				}
				// reload from the first page
				currentpage = 1;
				hasmore = true;
				initdata(key,currentpage, page);
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	private void initdata(int key,int curpage,int page) {
		if (data.size() > 0) {
			data.clear();
		}
		// After a reload has cleared datas, the grid drops the rows that are gone.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		String url;
		// For key 2 and page 3, the URL becomes GOODS2_LIST_URL + "&key=2&curpage=3&page=6"; for
		// key 1, it becomes GOODS2_LIST_URL + "&curpage=3&page=6".
		if(key==1){
		url = HttpConstant.GOODS2_LIST_URL + "&curpage=" + curpage
				+ "&page=" + page;
		}else{
			url = HttpConstant.GOODS2_LIST_URL + "&key="+key+"&curpage=" + curpage
					+ "&page=" + page;
		}
		RequestParams params = new RequestParams();
		// Every list request posts the same fixed gc_ids body value, whatever the key.
		params.addBodyParameter("gc_ids", "266,265");
		ProgressDialogUtils.setProgressMsg(getActivity(), "加载中");
		BaseActivity2.httpRequest(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog opened above is closed first thing in either callback, before any
				// parsing can fail.
				ProgressDialogUtils.cancelDialog();
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo.getString("code").equals("0")) {
						// This checks the flag from the previous response, so a page that arrives
						// after hasmore turned false is not appended. The line after the block
						// then updates the flag from this response.
						if (hasmore) {
							data = jsonUtil.getObjects(jo.getJSONObject("datas")
									.getJSONArray("goods_list").toString(),
									Goods.class);
							for (int i = 0; i < data.size(); i++) {
								datas.add(data.get(i));
							}
							
							// A new adapter over the whole datas list is set after each page.
							adapter = new ChengpinListAdapter(context, datas);
							mPhotoWall.setAdapter(adapter);
						}
						hasmore =  jo.getBoolean("hasmore");
					} else {
						String error = jo.getJSONObject("datas").getString(
								"error");
						Log.i("error", "responseInfo error：" + error);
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
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes datas, which is the list the current adapter was built on.
		getdesignId(datas.get(position).getGoods_id(),position);
	}
	/**
	 * This is a two-step lookup: the goods detail gives store_id, which is then used to load the
	 * designer info. The progress dialog opened here is closed when loaddesignInfo answers, or
	 * on an error or failure.
	 */
	private void getdesignId(String goodsId,final int position) {
		String url = HttpConstant.GOODS_URL+"&goods_id="+goodsId;
		RequestParams params = new RequestParams();
		ProgressDialogUtils.setProgressMsg(getActivity(), "加载中...");
		BaseActivity2.httpRequest(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo.getString("code").equals("0")) {
						// The store id is read from datas.store_info.store_id of the goods detail
						// and passed on to the second request along with the row position.
						String storeId = jo.getJSONObject("datas").getJSONObject("store_info").getString("store_id");
						loaddesignInfo(storeId,position);
					} else {
						ProgressDialogUtils.cancelDialog();
						String error = jo.getJSONObject("datas").getString(
								"error");
						Log.i("error", "responseInfo error：" + error);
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
	/**
	 * On code "0", store_info is parsed into DesignInfo and passed to DesignerDrawingActivity,
	 * together with the goods id and image URL of the tapped row read from datas.
	 */
	private void loaddesignInfo(String storeId, final int position) {
		String url = HttpConstant.DESIGN_INFO_URL
				+ "&store_id=" + storeId;
		RequestParams params = new RequestParams();
		BaseActivity2.httpRequest(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// This closes the dialog that getdesignId opened, for any successful HTTP
				// response.
				ProgressDialogUtils.cancelDialog();
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo.getString("code").equals("0")) {
						design = jsonUtil.getObject(jo.getJSONObject("datas")
								.getJSONObject("store_info").toString(),
								DesignInfo.class);
						Intent intent = new Intent(context, DesignerDrawingActivity.class);
						intent.putExtra("goods_id",datas.get(position).getGoods_id());
						intent.putExtra("design", design);
						intent.putExtra("goods_image_url",datas.get(position).getGoods_image_url());
						startActivity(intent);
					} else {
						String error = jo.getJSONObject("datas").getString(
								"error");
						Log.i("error", "responseInfo error：" + error);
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
}
