/*
 * Shows a designer's store page. It reads a serialized DesignInfo from the launching Intent under
 * "designInfo" and fills the header views from it. It then requests that store's goods and splits
 * them into two rows of item views. onCreate must call initViews before initDatas, because
 * initDatas writes into those views, and initDatas before getNetworkDatas, because the request URL
 * needs the store id from design. Tapping an item opens DesignerDrawingActivity or
 * ShelfDetailsActivity, depending on its row; the avatar, booking and "more" controls open a
 * large-image viewer, a booking screen and a comments screen.
 */
package com.solmelin.diamond.activity.home.constructor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.ShowBigImageActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.DesignInfo;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计师详情页
 */
public class DetailsActivity extends BaseActivity2 implements View.OnClickListener {
	private TextView getnum;
	/**
	 * Hidden by default and made visible only when the works row receives an empty list.
	 */
	private TextView tv_transaction;
	private TextView name_tv, yuyue_shejishi_tv, tv_qibu_price;
	private TextView design_jianjie;
	private ImageView design_image;
	/**
	 * Containers that item views are appended to: works_layout for key 2 and sample_layout for key
	 * 1.
	 */
	private LinearLayout works_layout, sample_layout;// 商品类别

	private TextView address_tv;
	/**
	 * Holds the full parsed list from the latest successful response, before it is split.
	 */
	private List<Goods> datas;
	/**
	 * Set once in initDatas and read afterwards by the request URL and every click handler, so it
	 * must be non-null before either runs.
	 */
	private DesignInfo design;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constructordetails);
		// Order matters: views first, then the Intent data written into them, then the request
		// that reads design.
		initViews();
		initDatas();

		getNetworkDatas();
	}

	private void getNetworkDatas() {
		String url = HttpConstant.GOODS_LIST_URL;
		// The store id is appended with "&" as one more query parameter after those already in the
		// base URL.
		url += "&store_id=" + design.getStore_id();
		RequestParams params = new RequestParams();
		httpRequest(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					// Only code "0" is treated as success; any other code is answered by reading
					// datas.error, which is just logged.
					if (jo.getString("code").equals("0")) {
						String info = jo.getJSONObject("datas")
								.getJSONArray("goods_list").toString();
						datas = jsonUtil.getObjects(info, Goods.class);
						List<Goods> works_datas = new ArrayList<Goods>();
						List<Goods> sample_datas = new ArrayList<Goods>();
						for (int i = 0; i < datas.size(); i++) {
							// Partitions by category id: goods whose gc_id is "266" go to the
							// sample row and all others go to the works row. For gc_ids 266, 12,
							// 266, items one and three are samples and item two is a work.
							if (datas.get(i).getGc_id().equals("266")) {
								sample_datas.add(datas.get(i));
							} else {
								works_datas.add(datas.get(i));
							}
						}
						// Each call appends to its own container, so the rows are filled
						// independently.
						loadData(sample_datas, 1);
						loadData(works_datas, 2);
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
				// A network failure is only logged, so the header filled from the Intent stays as
				// it was.
				Log.i("info", "HttpException error：" + msg);
			}
		});
	}

	/**
	 * 分类编号为266的商品Key是1，其余作品Key是2
	 */
	private void loadData(List<Goods> data, int key) {
		// Only an empty works list shows tv_transaction; an empty sample list adds nothing. Views
		// are appended without clearing, so each call adds to what is already there.
		if (key == 2 && data.size() == 0) {
			tv_transaction.setVisibility(View.VISIBLE);
		} else {

			for (int i = 0; i < data.size(); i++) {
				View view = getLayoutInflater().inflate(R.layout.item_cpl_gv,
						null);
				ImageView iv = (ImageView) view
						.findViewById(R.id.cpl_item_iv);
				TextView tv = (TextView) view
						.findViewById(R.id.cpl_item_tv);
				bitmapUtils.display(iv, data.get(i).getGoods_image_url());
				tv.setText(data.get(i).getGoods_name());
				// 代码中设置周边距离
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// 设置边距
				para.setMargins(25, 20, 25, 20);
				tv.setLayoutParams(para);

				if (key == 1) {
					// The listener keeps the index and the list, so the click resolves the goods
					// entry for this exact position.
					view.setOnClickListener(new MyOnClickListener(i, data, 1));
					sample_layout.addView(view);
				} else {
					view.setOnClickListener(new MyOnClickListener(i, data, 2));
					// Any is_yishou value other than "0" puts a sold label on the item; "0" leaves
					// the layout's default text.
					if (!data.get(i).getIs_yishou().equals("0")) {
						TextView tv_sold = (TextView) view
								.findViewById(R.id.tv_sold);
						tv_sold.setText("已售");
					}
					works_layout.addView(view);
				}
			}
		}
	}

	private void initDatas() {
		// Requires the caller to have put a DesignInfo under "designInfo"; every line below
		// dereferences it.
		design = (DesignInfo) getIntent().getSerializableExtra("designInfo");
		design_jianjie.setText(design.getStore_description());
		tv_qibu_price.setText("￥ " + design.getQibu_price());
		getnum.setText(design.getStore_sales());
		name_tv.setText(design.getStore_name());
		address_tv.setText(design.getLive_store_address());
		// The avatar field is a path joined to IMAGE_URL; onClick builds the same full URL for the
		// large-image view.
		bitmapUtils.display(design_image, HttpConstant.IMAGE_URL
				+ design.getStore_avatar());
	}

	// ==========================================================
	// ================初始化=========================================
	// ==========================================================
	private void initViews() {

		tv_qibu_price = (TextView) findViewById(R.id.tv_qibu_price);
		tv_transaction = (TextView) findViewById(R.id.tv_transaction);
		design_jianjie = (TextView) findViewById(R.id.design_jianjie);

		design_image = (ImageView) findViewById(R.id.iv_design_image);
		// The activity is the click listener for the avatar, the booking button and the "more"
		// link, all dispatched by id in onClick.
		design_image.setOnClickListener(this);

		name_tv = (TextView) findViewById(R.id.tv_design_name);
		getnum = (TextView) findViewById(R.id.getnum);
		address_tv = (TextView) findViewById(R.id.tv_designer_address);
		yuyue_shejishi_tv = (TextView) findViewById(R.id.yuyue_shejishi_tv);
		yuyue_shejishi_tv.setOnClickListener(this);
		findViewById(R.id.gengduo_tv).setOnClickListener(this);

		works_layout = (LinearLayout) findViewById(R.id.zuoping_main);
		sample_layout = (LinearLayout) findViewById(R.id.desinger_drawing);

	}

	// ==========================================================
	// ======================返回======================================
	// ===========================================================
	public void fanhui(View v) {
		finish();
	}

	// ==========================================================
	// ======================点击事件监听器===============================
	// ===========================================================

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 显示设计师大图
		case R.id.iv_design_image:
			Intent intent = new Intent(this, ShowBigImageActivity.class);
			intent.putExtra("imageUrl", HttpConstant.IMAGE_URL
					+ design.getStore_avatar());
			startActivity(intent);
			break;
		// 预约设计师按钮点击事件
		case R.id.yuyue_shejishi_tv:
			Intent intent2 = new Intent(this, YuYueSJSActivity.class);
			// The booking screen gets the store id and, under "phone", the store's live_store_tel
			// value.
			intent2.putExtra("id", design.getStore_id());
			intent2.putExtra("phone", design.getLive_store_tel());
			startActivity(intent2);
			break;
		// 更多跳转评论按钮
		case R.id.gengduo_tv:

			// No extras are passed, so the comments screen receives no designer or goods
			// identifier.
			Intent intent1 = new Intent(DetailsActivity.this,
					PingLunActivity.class);
			startActivity(intent1);
			break;
		}

	}

	/**
	 * Per-item click handler. Key 1 (sample) opens DesignerDrawingActivity with the whole
	 * DesignInfo plus the item's id and image URL; key 2 (work) opens ShelfDetailsActivity with
	 * only the id and image URL.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int position;
		private List<Goods> list;
		int key;

		public MyOnClickListener(int position, List<Goods> list, int key) {
			this.position = position;
			this.list = list;
			this.key = key;
		}

		@Override
		public void onClick(View v) {

			switch (key) {
			case 1:
				// 设计图
				Intent intent = new Intent(DetailsActivity.this,
						DesignerDrawingActivity.class);
				intent.putExtra("design", design);
				intent.putExtra("goods_id", list.get(position).getGoods_id());
				intent.putExtra("goods_image_url",
						list.get(position).getGoods_image_url());
				startActivity(intent);
				break;
			case 2:
				// 作品
				Intent intent2 = new Intent(DetailsActivity.this,
						ShelfDetailsActivity.class);

				// ShelfDetailsActivity reads exactly these two extras: the id for its detail
				// request and the URL for its first image.
				intent2.putExtra("goods_id", list.get(position).getGoods_id());
				intent2.putExtra("goods_image_url",
						list.get(position).getGoods_image_url());
				startActivity(intent2);
				break;
			}

		}
	}

}
