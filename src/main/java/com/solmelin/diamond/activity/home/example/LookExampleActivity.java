/*
 * Shows a paged grid of goods from the server that the user can filter by category and main stone
 * (tv_pinlei popup) or by metal (tv_style popup), sort by rank, and tap to open a detail screen.
 * Every load goes through initdata, which builds the query from the shared condition, currentpage,
 * page and rankKey fields and appends the results to datas. The pull-to-refresh header restarts at
 * page 1, and the footer moves to the next page while hasmore is true. initView must run before
 * the first initdata, because it creates condition. Tapping a designer item chains two requests,
 * getdesignId and then loaddesignInfo, before DesignerDrawingActivity opens.
 */
package com.solmelin.diamond.activity.home.example;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.example.demo.PullToRefreshView;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.chengpin.ChengPinDetailsActivity;
import com.solmelin.diamond.activity.home.constructor.DesignerDrawingActivity;
import com.solmelin.diamond.activity.home.constructor.ShelfDetailsActivity;
import com.solmelin.diamond.activity.jietuo.JieTuoActivityDetail;
import com.solmelin.diamond.adapter.ChengpinListAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.DesignInfo;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.SelectedCondition;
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

/**
 * 查看案例页面
 * <p/>
 */
public class LookExampleActivity extends BaseActivity2 implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Context context = this;
	private ListPopupWindow popup;
	private String[] pinlei;
	private TextView tv_back;
	private TextView tv_pinlei;
	private TextView tv_style;
	private TextView tv_rank;
	private GridView mPhotoWall;
	private ChengpinListAdapter adapter;
	private SelectedCondition condition;
	private DesignInfo design;
	/**
	 * Every item loaded so far and the only list the adapter shows; onItemClick indexes into it by
	 * grid position.
	 */
	private List<Goods> datas = new ArrayList<Goods>();
	/**
	 * Only the latest page; each successful response replaces it.
	 */
	private List<Goods> data = new ArrayList<Goods>();

	PullToRefreshView mPullToRefreshView;
	String[] material = {"全部", "18K白金", "18K玫瑰金", "18K黄金", "pt950"};

	/**
	 * Page number sent as curpage, starting at 1; page (6) is sent as the page size.
	 */
	int currentpage = 1;
	int page = 6;
	/**
	 * Copied from the server's "hasmore" after each load; it gates both footer paging and whether
	 * a response is appended at all.
	 */
	boolean hasmore = true;
	/** The sort key sent with every page: "" newest first, "1" by rank once tv_anli_rank is tapped. */
	String rankKey = "";
	/**
	 * Screen height in pixels, set in initView and used to size the popup.
	 */
	int height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_looke_xample);
		initView();
		// The first load uses page 1, no category key and the default sort.
		initdata("","",currentpage,page);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Loading starts after a 1000 ms delay; the footer is marked complete right after initdata
		// returns, not when its response arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hasmore) {
					currentpage++;
					initdata("","",currentpage,page);
				}else{
					toast("没有更多数据了");
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ Calendar.getInstance().getTime().toLocaleString());
				hasmore = true;
				// datas is emptied so the reloaded page 1 replaces the list instead of being
				// appended to it.
				if (datas.size()>0) {
					datas.clear();
				}
				currentpage = 1;
				initdata("","",currentpage,page);
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

	/**
	 * Loads one page into data and appends it to datas, which holds every page loaded so far. refresh
	 * "1" empties datas first; the key parameter sent is rankKey.
	 */
	public void initdata(String gcKey,String refresh,int currpage,int page) {
		if(data.size()>0){
			data.clear();
		}
		//如果带了参数2，刷新时，需要先清除数据重新加载
		if(refresh.equals("1") && datas.size()>0){
			datas.clear();
		}
		// gc_id comes from condition.getKey(), not from gcKey, so callers must set the key on
		// condition first. For example, after choosing "买家秀" the query carries
		// gc_id=2&key=&curpage=1&page=6.
		String url = HttpConstant.GOODS2_LIST_URL + "&gc_id="
				+ condition.getKey() +"&key="+rankKey
				+ "&curpage=" + currpage
				+ "&page=" + page;
		ProgressDialogUtils.setProgressMsg(this, "加载中...");
		RequestParams params = new RequestParams();
		// "全部" means no filter and is sent as an empty value; the same applies to goods_class2
		// below.
		if(condition.getMainStone().equals("全部")){
			params.addBodyParameter("goods_name", "");
		}else{
			params.addBodyParameter("goods_name", condition.getMainStone());
		}
		if(condition.getGoldmaterial().equals("全部")){
			params.addBodyParameter("goods_class2", "");
		}else{
			params.addBodyParameter("goods_class2", condition.getGoldmaterial());
		}
		BaseActivity2.httpRequest(url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("code").equals("0")) {
								ProgressDialogUtils.cancelDialog();
								// If an earlier response set hasmore to false, this page is
								// dropped; every path that starts over sets hasmore back to true
								// before calling.
								if(hasmore){
									data = jsonUtil.getObjects(
											jo.getJSONObject("datas").getJSONArray("goods_list")
													.toString(), Goods.class);
									//把新获取的数据添加到列表中
									for(int i=0; i<data.size(); i++){
										datas.add(data.get(i));
									}
									// With a page size of 6, a page that returns 4 items hides the
									// footer, which marks the end of the list.
									if(data.size()<5){
										//如果新获取的数据小于5条， 附加刷新不显示，否则显示
										mPullToRefreshView.getMFooterView().setVisibility(View.GONE);
									}else {
										mPullToRefreshView.getMFooterView().setVisibility(View.VISIBLE);
									}
									// A new adapter is built over the whole of datas on each load,
									// so the grid redraws from the top.
									adapter = new ChengpinListAdapter(context,datas);
									mPhotoWall.setAdapter(adapter);
								}
								// hasmore is read after appending, so it only governs the next
								// load.
								hasmore = jo.getBoolean("hasmore");
							} else {
								ProgressDialogUtils.cancelDialog();
								String error = jo.getJSONObject("datas").getString("error");
								Log.i("info", "error=" + error);
							}
						} catch (Exception e) {
							ProgressDialogUtils.cancelDialog();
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

	public void initView() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		mPhotoWall = (GridView)findViewById(R.id.gv_anli_gridview);
		// The transparent selector removes the highlight drawn on a pressed grid item.
		mPhotoWall.setSelector(new ColorDrawable(0));
		mPhotoWall.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		tv_back = (TextView)findViewById(R.id.tv_anli_back);
		tv_back.setOnClickListener(this);
		tv_pinlei = (TextView)findViewById(R.id.tv_anli_pinlei);
		tv_style = (TextView)findViewById(R.id.tv_anli_style);
		tv_rank = (TextView)findViewById(R.id.tv_anli_rank);
		tv_pinlei.setOnClickListener(this);
		tv_style.setOnClickListener(this);
		tv_rank.setOnClickListener(this);

		// One popup is reused by both filter headers; showAnliPopup resizes it and re-anchors it
		// on each open.
		popup = new ListPopupWindow(this);
		pinlei = getResources().getStringArray(R.array.menu_example);

		// Default condition: both filters "全部" and no category key.
		condition = new SelectedCondition();
		condition.setMainStone("全部");
		condition.setGoldmaterial("全部");
		condition.setKey("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_anli_back:
				this.finish();
				break;
			case R.id.tv_anli_pinlei:
				// The tapped header turns pink and the other two revert to black; the other two
				// cases follow the same pattern.
				tv_pinlei.setTextColor(Color.rgb(255,135,135));
				tv_style.setTextColor(Color.BLACK);
				tv_rank.setTextColor(Color.BLACK);
				showAnliPopup(pinlei, tv_pinlei);
				break;
			case R.id.tv_anli_style:
				tv_style.setTextColor(Color.rgb(255,135,135));
				tv_pinlei.setTextColor(Color.BLACK);
				tv_rank.setTextColor(Color.BLACK);
				showAnliPopup(material, tv_style);
				break;
			case R.id.tv_anli_rank:
				tv_rank.setTextColor(Color.rgb(255,135,135));
				tv_style.setTextColor(Color.BLACK);
				tv_pinlei.setTextColor(Color.BLACK);
				// Sorting by rank restarts at page 1 and passes refresh "1" so datas is cleared;
				// rankKey stays "1" for later pages and refreshes.
				hasmore = true;
				currentpage = 1;
				rankKey = "1";
				initdata("","1",currentpage,page);
				break;
		}

	}

	private void showAnliPopup(final String[] data, final TextView tv) {
		// The category popup takes half the screen height and the metal popup a quarter; on a 1920
		// px screen that is 960 px or 480 px.
		if(tv_pinlei.equals(tv)){
			popup.setHeight(height/2);
		}else {
			popup.setHeight(height/4);
		}
		popup.setWidth(ListPopupWindow.WRAP_CONTENT);
		popup.setBackgroundDrawable(
				new ColorDrawable(Color.rgb(255,255,255)));
		popup.setAnchorView(tv);
		// ListPopupWindow creates its list view only when shown, so the adapter and click listener
		// are attached after show().
		popup.show();
		ArrayAdapter adapter = new ArrayAdapter(this,
				R.layout.popup_item, data);
		ListView listView = popup.getListView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				tv.setText(data[position]);

				if (tv_pinlei.equals(tv)) {
					tv_pinlei.setText(data[position]);
					// Three named entries set fixed category keys and leave the main-stone filter
					// as it was. Any other entry clears the key and becomes the main-stone filter.
					if (data[position].equals("设计师图纸")) {
						resetting(position);
						condition.setKey("266");
						initdata("266","",currentpage,page);
					}else if (data[position].equals("设计师作品")) {
						resetting(position);
						condition.setKey("265");
						initdata("265","",currentpage,page);
					}else if (data[position].equals("买家秀")) {
						resetting(position);
						condition.setKey("2");
						initdata("2","",currentpage,page);
					}else {
						condition.setKey("");
						//把主石材质的值赋予conditon的mainstone变量
						condition.setMainStone(data[position]);
						resetting(position);
						initdata("","",currentpage,page);
					}
				} else if(tv_style.equals(tv)){
					tv_style.setText(data[position]);
					resetting(position);
					//把款式的值赋予conditon的goldmaterial变量
					condition.setGoldmaterial(data[position]);
					initdata("","",currentpage,page);
				} else {
					hasmore = true;
					if (datas.size()>0) {
						datas.clear();
					}
					currentpage = 1;
					initdata("","1",currentpage,page);
				}
				popup.dismiss();
			}

			// position is not used here. This restarts paging and empties datas so the new
			// filter's page 1 is not added to the old results.
			private void resetting(int position) {
				hasmore = true;
				currentpage = 1;
				if (datas.size()>0) {
					datas.clear();
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// gc_id is stored as a string on Goods and parsed here to choose the target screen.
		int gc_id = Integer.parseInt(datas.get(position).getGc_id());
		String goods_id = datas.get(position).getGoods_id();
		switch (gc_id){
			//成品
			case 1:
				startAry(context, ChengPinDetailsActivity.class, datas.get(position).getGoods_id());
			    break;
			case 2:
				//案例
				String name = datas.get(position).getGoods_name();
				// Example: "案例1 作品" gives parts[1] "作品" and takes the designer path, while "案例1
				// 成品" opens ShelfDetailsActivity. "案例1 买家秀" matches neither, so the full-name
				// check sends it to the forum URL in WebViewActivity.
				String[] parts = name.split(" ");
				if(parts[1].equals("作品")){
					getdesignId(goods_id, position);
				}else if(parts[1].equals("成品")){
					Intent intent  = new Intent(context, ShelfDetailsActivity.class);
					intent.putExtra("goods_id", datas.get(position).getGoods_id());
					intent.putExtra("goods_image_url", datas.get(position).getGoods_image_url());
					startActivity(intent);
				}else if(name.equals("案例1 买家秀")){
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", HttpConstant.LUNTAN_URL);
					startActivity(intent);
				}
			    break;
			case 3:
				//界托
				Intent intent = new Intent(context, JieTuoActivityDetail.class);
				// JieTuoActivityDetail receives the int extra "key" as 1 along with the goods id.
				intent.putExtra("key", 1);
				intent.putExtra("goods_id", datas.get(position).getGoods_id());
				startActivity(intent);
				break;
			case 265:
				//进入作品
				getdesignId(goods_id, position);
			    break;
			case 266:
				//进入图纸
				getdesignId(goods_id, position);
				break;
			default:
				break;
		}
	}

	public  void  startAry(Context cxt, Class<?> cls, String goods_id)
	{
		Intent it=new Intent(cxt,cls);//跳转目标
		it.putExtra("goods_id", goods_id);
		startActivity(it);

	}

	/**
	 * First step of the designer flow: fetch the goods record only to read its store_id, then pass
	 * it to loaddesignInfo.
	 */
	private void getdesignId(String id, final int position) {
		String url = HttpConstant.GOODS_URL + "&goods_id=" + id;
		RequestParams params = new RequestParams();
		BaseActivity2.httpRequest(url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("code").equals("0")) {
								String storeId = jo.getJSONObject("datas").getJSONObject("store_info").getString("store_id");
								loaddesignInfo(storeId, position);
							} else {
								String error = jo.getJSONObject("datas").getString("error");
								Log.i("error", "responseInfo error：" + error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("info", "HttpException error：" + msg);
					}
				});

	}

	/**
	 * Second step: fetch the store's info, parse it into DesignInfo and open
	 * DesignerDrawingActivity. position is captured at tap time, and datas is read only when this
	 * response arrives.
	 */
	private void loaddesignInfo(String id, final int position) {
		String url = HttpConstant.DESIGN_INFO_URL + "&store_id=" + id;
		RequestParams params = new RequestParams();
		BaseActivity2.httpRequest(url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("code").equals("0")) {
								design = jsonUtil.getObject(jo.getJSONObject("datas").getJSONObject("store_info").toString(), DesignInfo.class);
								Intent intent = new Intent(context, DesignerDrawingActivity.class);
								intent.putExtra("goods_id", datas.get(position).getGoods_id());
								intent.putExtra("design",design);
								intent.putExtra("goods_image_url", datas.get(position).getGoods_image_url());
								startActivity(intent);
							} else {
								String error = jo.getJSONObject("datas").getString("error");
								Log.i("error", "responseInfo error：" + error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("info", "HttpException error：" + msg);
					}
				});

	}
}
