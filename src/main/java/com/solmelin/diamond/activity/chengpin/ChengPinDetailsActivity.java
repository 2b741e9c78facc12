/*
 * Shows one product's detail screen. initData fetches the goods, store, recommended goods and
 * image list for the "goods_id" extra. It then hands them to loadData, which fills the text views,
 * the recommended strip, the image pager and its dot row. The fields filled in the success
 * callback are shared with the click handlers, and the add, help and order handlers return early
 * while is_chuandai or goods is still null. The add button either posts straight to the cart or,
 * when is_chuandai is not "0", opens a dialog where a size is picked from a reused ListPopupWindow
 * before addCar posts it.
 */
package com.solmelin.diamond.activity.chengpin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.GuideActivity;
import com.solmelin.diamond.activity.home.example.LuoshiDetailActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.adapter.ChengPinDetailsPagerAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.ChengPinImage;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.Store;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.solmelin.diamond.widget.AutoScrollViewPager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChengPinDetailsActivity extends BaseActivity2 implements
		View.OnClickListener {
	private Context context = this;
	private TextView back;
	private AutoScrollViewPager chengpin_goods_image;
	private ChengPinDetailsPagerAdapter vpAdapter;
	/**
	 * Index of the dot now drawn as on; it starts at 0 to match the first dot, which loadData sets
	 * to dot_on.
	 */
	private int lastPosition;
	private LinearLayout dot;
	private TextView cp_goods_name, cp_factory_name, cp_goods_miaoshu,
			cp_goods_leibie, cp_goods_caizhi, cp_goods_daxiao, cp_goods_price;
	private ListPopupWindow popup;
	/**
	 * Pieces of the comma-separated "goods_image" string, one per pager page.
	 */
	String[] images_url;
	private List<ChengPinImage> datas;
	private Goods goods;
	private Store store;
	private TextView cplist_tv_add, cplist_tv_ok;
	private LinearLayout cplist_hsv_main;
	private List<Goods> goods_commend_list;
	private LinearLayout ll_chengpin_imageview;
	private ImageView cp_help;

	private ChengPinImage chengPinImage;
	/**
	 * Read from goods after loading and null before that. "0" means no size is needed, while "1"
	 * and "2" pick the size list in onClick and the help image in showHelpInfo.
	 */
	String is_chuandai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chengpin);

		// initView must run first, because the success callback of initData writes to cp_help and
		// to the views found there.
		initView();
		initData();
	}

	/**
	 * Must run only after the success callback in initData has set goods, store,
	 * goods_commend_list and datas, since it reads all four directly.
	 */
	private void loadData() {
		for (int i = 0; i < goods_commend_list.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.item_cpl_gv, null);
			ImageView iv = (ImageView) view.findViewById(R.id.cpl_item_iv);
			iv.setPadding(2, 2, 2, 2);
			TextView tv = (TextView) view.findViewById(R.id.cpl_item_tv);
			bitmapUtils.display(iv, goods_commend_list.get(i)
					.getGoods_image_url());
			tv.setText(goods_commend_list.get(i).getGoods_name());
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			para.setMargins(20, 20, 20, 20);
			tv.setLayoutParams(para);
			// Each listener keeps its own index i, so a tap opens the matching recommended goods.
			view.setOnClickListener(new MyOnClickListener(i));
			cplist_hsv_main.addView(view);
		}

		cp_goods_name.setText(goods.getGoods_name());
		cp_goods_leibie.setText(goods.getGoods_class1());
		cp_goods_caizhi.setText(goods.getGoods_class2());
		cp_goods_daxiao.setText(goods.getGoods_class3());
		cp_goods_miaoshu.setText(goods.getMobile_body());
		cp_factory_name.setText(store.getStore_name());
		// For example, a price of "99.00" shows as ￥99.00元.
		cp_goods_price.setText("￥" + goods.getGoods_price() + "元");
		// Dots are added only for two or more images. The first starts as on, and every later one
		// gets a 5-pixel left margin to space the row.
		if (datas.size() > 1) {
			for (int i = 0; i < datas.size(); i++) {
				ImageView iv = new ImageView(this);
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
		}

		vpAdapter = new ChengPinDetailsPagerAdapter(context, datas);
		chengpin_goods_image.setAdapter(vpAdapter);
		chengpin_goods_image.startAutoScroll();
		chengpin_goods_image.setInterval(44000);
		chengpin_goods_image.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The dot at index i belongs to page i, because both come from datas in the same
				// order. The new page's dot turns on, the previous one turns off, and then the
				// index is recorded for the next change.
				ImageView iv = (ImageView) dot.getChildAt(position);
				ImageView liv = (ImageView) dot.getChildAt(lastPosition);
				iv.setImageResource(R.drawable.dot_on);
				liv.setImageResource(R.drawable.dot_off);
				lastPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * The goods id from the Intent is appended to the GOODS_URL query. A code of "0" fills the
	 * shared fields and calls loadData, and any other code shows datas.error as a toast.
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		ProgressDialogUtils.setProgressMsg(this, "加载中...");
		httpRequest(HttpConstant.GOODS_URL + "&goods_id="
				+ getIntent().getStringExtra("goods_id"), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("code").equals("0")) {
								JSONObject data = jo.getJSONObject("datas");
								goods = jsonUtil.getObject(
										data.getJSONObject("goods_info")
												.toString(), Goods.class);
								store = jsonUtil.getObject(
										data.getJSONObject("store_info")
												.toString(), Store.class);
								goods_commend_list = jsonUtil.getObjects(
										data.getJSONArray("goods_commend_list")
												.toString(), Goods.class);

								// goods_image sits beside goods_info inside datas, so it is copied
								// onto goods. Its comma split gives one ChengPinImage per URL, so
								// "a.jpg,b.jpg" yields two pages and two dots.
								goods.setGoods_image(jo.getJSONObject("datas")
										.getString("goods_image"));
								images_url = jo.getJSONObject("datas")
										.getString("goods_image").split(",");
								datas = new ArrayList<ChengPinImage>();
								for (int i = 0; i < images_url.length; i++) {
									chengPinImage = new ChengPinImage();
									chengPinImage.setGoods_image(images_url[i]);
									datas.add(chengPinImage);
								}

								is_chuandai = goods.getIs_chuandai();
								// The help icon appears only for items that take a size.
								if (is_chuandai.equals("0")) {
									cp_help.setVisibility(View.GONE);
								} else {
									cp_help.setVisibility(View.VISIBLE);
								}
								loadData();
								ProgressDialogUtils.cancelDialog();
							} else {
								ProgressDialogUtils.cancelDialog();
								String error = jo.getJSONObject("datas")
										.getString("error");
								toast(error);
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.cancelDialog();
						Log.i("info", "HttpException error：" + msg);
						toast(msg);
					}
				});
	}

	private void initView() {
		cp_help = (ImageView) findViewById(R.id.cp_help);
		cp_help.setOnClickListener(this);
		back = (TextView) findViewById(R.id.back);
		chengpin_goods_image = (AutoScrollViewPager) findViewById(R.id.chengpin_goods_image);
		dot = (LinearLayout) findViewById(R.id.home_vp_dot);
		cp_goods_name = (TextView) findViewById(R.id.cp_goods_name);
		cp_factory_name = (TextView) findViewById(R.id.cp_factory_name);
		cp_goods_miaoshu = (TextView) findViewById(R.id.cp_goods_miaoshu);
		cp_goods_leibie = (TextView) findViewById(R.id.cp_goods_leibie);
		cp_goods_caizhi = (TextView) findViewById(R.id.cp_goods_caizhi);
		cp_goods_daxiao = (TextView) findViewById(R.id.cp_goods_daxiao);
		cp_goods_price = (TextView) findViewById(R.id.cp_goods_price);
		cplist_tv_add = (TextView) findViewById(R.id.cplist_tv_add);
		cplist_tv_ok = (TextView) findViewById(R.id.cplist_tv_ok);
		cplist_hsv_main = (LinearLayout) findViewById(R.id.cplist_hsv_main);

		cplist_tv_add.setOnClickListener(this);
		cplist_tv_ok.setOnClickListener(this);
		back.setOnClickListener(this);
		dot = (LinearLayout) findViewById(R.id.home_vp_dot);
		// One popup is built here, and every showPopup call reuses it.
		popup = new ListPopupWindow(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.cp_help:
			showHelpInfo();
			break;
		case R.id.cplist_tv_add:
			if (!SharedPreferencesConfig.isFirstUsed(this)) {
				toast("请登录");
				return;
			}
			// is_chuandai stays null until the details load, so taps before that do nothing.
			if (is_chuandai == null) {
				return;
			}
			if (is_chuandai.equals("0")) {
				// Items that need no size go straight to the cart.
				addCar("");
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				View linear = LayoutInflater.from(this).inflate(
						R.layout.addcar_text_item, null);
				// add_info and other are fields because the popup's item listener and addCar read
				// them after this dialog is built. Each new dialog replaces them, and flag_qita is
				// cleared so an earlier "其它" pick does not carry over.
				add_info = (TextView) linear
						.findViewById(R.id.add_car_item);
				add_info.setOnClickListener(this);
				other=(EditText) linear.findViewById(R.id.add_car_other);
				flag_qita = null;
				dialog.setView(linear).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// addCar takes the size from the dialog fields, so this argument
								// only mirrors the label.
								addCar(add_info.getText().toString());
							}
						});
				dialog.create().show();
			}
			break;
		case R.id.cplist_tv_ok:
			commitOrder();
			break;
		// Tapping the label in the dialog opens the size list. Type "1" offers 33 sizes and type
		// "2" offers 8 sizes plus "其它", while any other type opens nothing.
		case R.id.add_car_item:
			if (is_chuandai.equals("1")) {
				size = new String[] { "1号(1cm)", "2号(2cm)", "3号(3cm)", "4号(4cm)",
						"5号(5cm)", "6号(6cm)", "7号(7cm)", "8号(8cm)", "9号(9cm)",
						"10号(10cm)", "11号(11cm)", "12号(12cm)", "13号(13cm)",
						"14号(14cm)", "15号(15cm)", "16号(16cm)", "17号(17cm)",
						"18号(18cm)", "19号(19cm)", "20号(20cm)", "21号(21cm)",
						"22号(22cm)", "23号(23cm)", "24号(24cm)", "25号(25cm)",
						"26号(26cm)", "27号(27cm)", "28号(28cm)", "29号(29cm)",
						"30号(30cm)", "31号(31cm)", "32号(32cm)", "33号(33cm)" };
				showPopup(size, add_info);
			} else if (is_chuandai.equals("2")) {
				size = new String[] { "15号(15cm)", "16号(16cm)", "17号(17cm)",
						"18号(18cm)", "19号(19cm)", "20号(20cm)", "21号(21cm)",
						"22号(22cm)", "其它" };
				showPopup(size, add_info);
			}
			break;
		default:
			break;
		}
	}

	TextView add_info;
	EditText other;
	/**
	 * Set to "其它" when that entry is picked; addCar then sends the typed text from other instead
	 * of the label.
	 */
	String flag_qita;
	/**
	 * Drawable ids passed to GuideActivity, holding one image for type "1" or type "2".
	 */
	int[] help_image;

	/**
	 * Opens GuideActivity with an int array of drawable ids under "images". Items with "0", and an
	 * item that did not load, have no help. The image is chosen by is_chuandai.
	 */
	private void showHelpInfo() {
		if (is_chuandai == null || is_chuandai.equals("0")) {
			return;
		}
		if (cp_help.getVisibility() == View.GONE) {
			cp_help.setVisibility(View.VISIBLE);
		}
		if (is_chuandai.equals("1")) {
			// Each type maps to a single help drawable.
			help_image = new int[] { R.drawable.jie_help };
		} else if (is_chuandai.equals("2")) {
			help_image = new int[] { R.drawable.shouzhuo_help };
		}

		Intent intent = new Intent(this, GuideActivity.class);
		intent.putExtra("images", help_image);
		startActivity(intent);

	}

	/**
	 * The starting value equals the type "1" list; onClick replaces it before each showPopup call.
	 */
	private String[] size = { "1号(1cm)", "2号(2cm)", "3号(3cm)", "4号(4cm)", "5号(5cm)",
			"6号(6cm)", "7号(7cm)", "8号(8cm)", "9号(9cm)", "10号(10cm)", "11号(11cm)",
			"12号(12cm)", "13号(13cm)", "14号(14cm)", "15号(15cm)", "16号(16cm)",
			"17号(17cm)", "18号(18cm)", "19号(19cm)", "20号(20cm)", "21号(21cm)",
			"22号(22cm)", "23号(23cm)", "24号(24cm)", "25号(25cm)", "26号(26cm)",
			"27号(27cm)", "28号(28cm)", "29号(29cm)", "30号(30cm)", "31号(31cm)",
			"32号(32cm)", "33号(33cm)" };

	/**
	 * The adapter is set before show(), which sizes the popup to its rows. show() must come before
	 * getListView(), because ListPopupWindow creates its list only when shown. The popup is
	 * reused, so each call replaces the adapter and click listener.
	 */
	private void showPopup(final String[] data, final TextView tv) {
		popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color
				.rgb(255, 255, 255)));
		popup.setAnchorView(tv);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.popup_item, data);
		popup.setAdapter(adapter);
		popup.show();
		ListView listView = popup.getListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the dialog's label takes the pick. Choosing "其它" swaps the label for the
				// free-text field, so the user can type a size that is not listed.
				if (add_info.equals(tv)) {
					add_info.setText(data[position]);
					if (data[position].equals("其它")) {
						add_info.setVisibility(View.GONE);
						other.setVisibility(View.VISIBLE);
						flag_qita="其它";
					}
				}
				// The popup closes on every pick, whether or not the label was updated.
				popup.dismiss();
			}
		});
	}

	/**
	 * Opens LuoshiDetailActivity with flag 3 and the loaded goods; it does nothing before goods
	 * loads.
	 */
	private void commitOrder() {
		if (goods == null) {
			return;
		}
		Intent intent = new Intent(context, LuoshiDetailActivity.class);
		intent.putExtra("flag", 3);
		intent.putExtra("goods", goods);
		startActivity(intent);

	}

	/**
	 * Adds one unit of the item to the cart. sizeText is not read; the size is taken from the
	 * dialog fields.
	 */
	private void addCar(String sizeText) {
		if (SharedUtil.getShared(context, "key").equals("")) {
			startActivity(new Intent(context,VipCardActivity.class));
		}
		RequestParams params = new RequestParams();
		// The chuandai_size value comes from the label for type "1". For type "2" it is the label,
		// or the typed text after "其它", and type "0" sends no size at all.
		if (is_chuandai.equals("1")) {
			params.addBodyParameter("chuandai_size", add_info.getText()
					.toString());
		} else if (is_chuandai.equals("2")) {
			if ("其它".equals(flag_qita)) {
				params.addBodyParameter("chuandai_size", other.getText()
						.toString());
			}else {
				params.addBodyParameter("chuandai_size", add_info.getText()
						.toString());
			}
		}
		// The stored "key" value goes with every cart request, together with the goods id and
		// type.
		params.addBodyParameter("key",
				SharedUtil.getShared(context, "key"));
		params.addBodyParameter("goods_id", goods.getGoods_id());
		params.addBodyParameter("is_chuandai", is_chuandai);
		// Each call adds exactly one unit.
		params.addBodyParameter("quantity", "1");
		ProgressDialogUtils.showProgressDialog(context, "正在请求中...");
		httpRequest(HttpConstant.ADD_CAR_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is closed before parsing, so a malformed reply still
						// dismisses it.
						ProgressDialogUtils.cancelDialog();
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("code").equals("0")) {
								toast("添加成功！");
							} else {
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
						ProgressDialogUtils.cancelDialog();
						Log.i("info", "HttpException error：" + msg);
						toast(msg);
					}
				});

	}

	/**
	 * Click handler for a recommended item that keeps the item's index in goods_commend_list.
	 */
	class MyOnClickListener implements android.view.View.OnClickListener {

		private int position;

		public MyOnClickListener(int i) {
			this.position = i;
		}

		@Override
		public void onClick(View v) {
			// Opens a new instance of this same screen, which loads its own details from the goods
			// id passed here.
			Intent intent = new Intent(context, ChengPinDetailsActivity.class);
			intent.putExtra("goods_id", goods_commend_list.get(position)
					.getGoods_id());
			startActivity(intent);
		}

	}

}
