/*
 * Drives a one-item order screen for either a ring mount (flag 1) or a finished piece (flag 2), as
 * chosen by the launching intent. onCreate binds the views in setViews. setDatas then fills the
 * goods section, restores the saved address from SharedPreferencesConfig and asks the server for
 * the account balance. The running total lives only as text in tv_count_price, which the quantity
 * watcher, the balance checkbox and the coupon result each rewrite in turn. Submitting runs
 * gotoMoney's checks and a confirmation dialog, then two chained requests: getInfo gets a
 * vat_hash, which getOrderNumber needs to create the order and open SubmitOrderActivity.
 */
package com.solmelin.diamond.activity.jietuo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.changshi.JietuoHeTongActivity;
import com.solmelin.diamond.activity.me.cheap.CheapPaperActivity;
import com.solmelin.diamond.activity.order.SubmitOrderActivity;
import com.solmelin.diamond.activity.utils.IsExistPackage;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Coupon;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.Member;
import com.solmelin.diamond.model.SelectedCondition;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class JieTuoOrderDetail extends BaseActivity2 implements
		android.view.View.OnClickListener {
	private CheckBox agree_hetong, cb_yue;
	private LinearLayout cb_ll_jeituo_order_agree_hetong;
	private RadioButton jietuo_radio1, jietuo_radio2;
	private LinearLayout ll_pallet, ll_jietuo, linearAddressInfo,
			linear_jietuo_size, linear_main_stone, ll_num, ll_pinpai;
	private Goods goods;
	private TextView tv_name, tv_tel, tv_address, tv_back, submit_order,
			diamond_name, tv_gold, tv_price, tv_count_price, sizeInfo,
			pay_method, tv_pallet_name, tv_pallet_price, tv_factory_num,
			tv_yue, tv_pallet_pinpai, tv_coupon_money;
	private EditText et_num;
	Member member;
	private ListPopupWindow popup;
	/**
	 * Ring sizes 1 to 33 offered in the size popup; the chosen entry's text is sent unchanged as
	 * chuandai_size for a mount order.
	 */
	String[] size = { "1号(1cm)", "2号(2cm)", "3号(3cm)", "4号(4cm)", "5号(5cm)",
			"6号(6cm)", "7号(7cm)", "8号(8cm)", "9号(9cm)", "10号(10cm)", "11号(11cm)",
			"12号(12cm)", "13号(13cm)", "14号(14cm)", "15号(15cm)", "16号(16cm)",
			"17号(17cm)", "18号(18cm)", "19号(19cm)", "20号(20cm)", "21号(21cm)",
			"22号(22cm)", "23号(23cm)", "24号(24cm)", "25号(25cm)", "26号(26cm)",
			"27号(27cm)", "28号(28cm)", "29号(29cm)", "30号(30cm)", "31号(31cm)",
			"32号(32cm)", "33号(33cm)" };
	/**
	 * flag keeps the last value returned by the contract screen (3 ticks the agreement, 4 unticks
	 * it). flag_act is the goods type read from the intent, and later branching in setDatas,
	 * gotoMoney and getOrderNumber depends on it.
	 */
	private int flag = 1, flag_act;
	private SelectedCondition condition;
	EditText et_stone_size;
	private ImageView iv_jietuo_image, iv_pallet_image;
	TextView tv_time, tv_date;// 自取时间
	private TextView scheduled_time;

	EditText et_remark, store_tel, store_userName;// 自取的姓名地址
	TextView store_addressInfo;// 自取的地址信息

	/**
	 * yue is the balance text from queryYue and stays null until that request succeeds. Each use
	 * parses it as a float.
	 */
	private String yue, pay_sn;
	/**
	 * One-hour pickup slots, shown through showPopup when the pickup time row is clicked.
	 */
	String[] times = new String[] { "9:00-10:00", "10:00-11:00",
			"11:00-12:00", "12:00-13:00", "13:00-14:00", "14:00-15:00",
			"15:00-16:00", "16:00-17:00", "17:00-18:00", "18:00-19:00",
			"19:00-20:00", "20:00-21:00" };
	private Coupon coupon;
	/**
	 * Copies of the saved address entries; initAddressInfo refreshes them and also sets mode,
	 * which getOrderNumber sends as buy_way.
	 */
	String phone, username, address_id, addressName;
	String mode; // 0:自取 1 配送
	String[] method, address_method;// 支付方式,自取地址
	/**
	 * Defaults to the first payment option; showPopup overwrites it and getOrderNumber maps it to
	 * pay_type.
	 */
	String modeOfPayment = "微信支付";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jietuo_order_detail);
		setViews();
		setDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A one-shot flag: a "yes" is consumed by resetting it to "no" while ticking the box, and
		// any other value unticks it. On return from the contract screen Android calls
		// onActivityResult before onResume, so this check runs after the result handling.
		String agree = SharedUtil.getShared(this, "agree");
		if ("yes".equals(agree)) {
			SharedUtil.setShared(this, "agree", "no");
			agree_hetong.setChecked(true);
		} else {
			agree_hetong.setChecked(false);
		}
	}

	private void setDatas() {

		// 40 days is 40 × 86,400,000 ms = 3,456,000,000 ms. That is above the int maximum of
		// 2,147,483,647, so the value has to be a long.
		long time = System.currentTimeMillis()
				+ Long.parseLong("3456000000");// 当前时间加40天
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");// 时间格式化
		Date cutDate = new Date(time);
		scheduled_time
				.setText("预计到货时间：" + date.format(cutDate));

		method = getResources().getStringArray(R.array.menu_pay_method);
		address_method = getResources().getStringArray(R.array.menu_pickup);

		Intent intent = getIntent();
		// 1 means a ring mount and 2 means finished goods. 0 or a missing extra only shows a
		// toast, which leaves goods and condition null.
		flag_act = intent.getIntExtra("flag", 0);
		switch (flag_act) {
		case 0:
			toast("暂无信息");
			break;
		case 1: // 介托
			GoneLinearLayout(flag_act);
			goods = (Goods) intent.getSerializableExtra("goods");
			condition = (SelectedCondition) intent
					.getSerializableExtra("condition");
			// The condition's size text serves both as the hint and, in gotoMoney, as the range
			// the typed stone size must fall in.
			tv_gold.setText(condition.getGoldmaterial());
			et_stone_size.setHint(condition.getSize());
			TextDatas(goods.getGoods_image_url());
			break;
		case 2: // 成品
			GoneLinearLayout(flag_act);
			goods = (Goods) intent.getSerializableExtra("baozhuang");
			String goods_image = intent.getStringExtra("goods_image");
			// Finished goods hide the contract row, and gotoMoney skips the agreement check when
			// flag_act is 2.
			cb_ll_jeituo_order_agree_hetong.setVisibility(View.GONE);
			TextPalletDatas(goods_image);
			break;
		}

		address_id = SharedPreferencesConfig.getAddress(this, "addressId");
		// An empty id means no address has been saved yet; sendAddressInfo later fills it and
		// shows the block.
		if (address_id.equals("")) {
			linearAddressInfo.setVisibility(View.GONE);
		} else {
			initAddressInfo();
			linearAddressInfo.setVisibility(View.VISIBLE);
		}
		queryYue();
	}

	private void queryYue() {
		RequestParams params = new RequestParams();
		// The balance is requested only when a login key is stored; otherwise yue stays null and
		// ticking the balance box is undone in onClick.
		if (!TextUtils.isEmpty(SharedUtil.getShared(this, "key"))) {
			params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
			ProgressDialogUtils.setProgressMsg(this, "加载中...");
			httpRequest(HttpConstant.PERSON_DETAIL, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ProgressDialogUtils.cancelDialog();
							try {
								JSONObject obj = new JSONObject(
										responseInfo.result);
								if (obj.getString("code").equals("0")) {
									member = jsonUtil
											.getObject(
													obj.getJSONObject("datas")
															.toString(),
													Member.class);
									tv_yue.setText(member
											.getAvailable_predeposit());
									// The string is kept so the balance can be subtracted from, or
									// added back to, the displayed total.
									yue = member.getAvailable_predeposit();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							ProgressDialogUtils.cancelDialog();
							Log.i("info", "error = " + msg);
						}
					});
		}
	}

	private void TextPalletDatas(String goods_image) {
		if (flag_act == 2) {
			String bz_name = getIntent().getStringExtra("bz_name");
			String name = getIntent().getStringExtra("name");
			tv_pallet_name.setText(name);
			tv_pallet_pinpai.setText(bz_name);
			// The starting total is the unit price truncated, as if the quantity were 1. Editing
			// et_num recalculates it through the watcher below.
			tv_count_price.setText(""
					+ (int) Double.parseDouble(goods.getGoods_price()));
		} else {
			tv_pallet_name.setText(goods.getGoods_name());
		}
		tv_pallet_price.setText(goods.getGoods_price());
		tv_factory_num.setText(goods.getGoods_storage());
		// bitmapUtils loads the image from the goods_image extra into the finished-goods image
		// view.
		bitmapUtils.display(iv_pallet_image, goods_image);

		double price = Double.parseDouble(goods.getGoods_price());
		tv_price.setText("" + (int) price);

		et_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				double price = Double.parseDouble(goods.getGoods_price());
				// An empty quantity counts as 0. The total is the unit price times the quantity,
				// truncated to an int, so 1999.5 × 2 shows 3999, less the balance while its box is
				// ticked, as float text the way ticking it leaves the total.
				if ("".equals(s + "")) {
					price *= Double.parseDouble("0");
				} else {
					price *= Double.parseDouble(s + "");
				}
				tv_count_price.setText(cb_yue.isChecked() ? "" + ((int) price - Float.parseFloat(yue)) : "" + (int) price);
			}
		});
	}

	/**
	 * 隐藏布局
	 */
	private void GoneLinearLayout(int goodsType) {
		// Type 1 shows the mount, ring-size and stone-size rows and hides the brand and quantity
		// rows. Any other value does the reverse.
		if (goodsType == 1) {
			ll_jietuo.setVisibility(View.VISIBLE);
			linear_jietuo_size.setVisibility(View.VISIBLE);
			linear_main_stone.setVisibility(View.VISIBLE);
			ll_pallet.setVisibility(View.GONE);
			ll_pinpai.setVisibility(View.GONE);
			ll_num.setVisibility(View.GONE);
		} else {
			ll_jietuo.setVisibility(View.GONE);
			linear_jietuo_size.setVisibility(View.GONE);
			linear_main_stone.setVisibility(View.GONE);
			ll_pallet.setVisibility(View.VISIBLE);
			ll_pinpai.setVisibility(View.VISIBLE);
			ll_num.setVisibility(View.VISIBLE);
		}
	}

	private void initAddressInfo() {
		mode = SharedPreferencesConfig.getAddress(this, "distributionMode");
		// The saved mode selects the radio button: "0" selects store pickup (radio2), "1" selects
		// home visit (radio1), and anything else clears the group. gotoMoney then asks for a
		// delivery choice.
		if (mode.equals("0")) {
			jietuo_radio2.setChecked(true);
		} else if (mode.equals("1")) {
			jietuo_radio1.setChecked(true);
		} else {
			((RadioGroup) jietuo_radio2.getParent()).clearCheck();
		}
		username = SharedPreferencesConfig.getAddress(this, "userName");
		tv_name.setText(username);

		phone = SharedPreferencesConfig.getAddress(this, "phone");
		tv_tel.setText(phone);

		addressName = SharedPreferencesConfig.getAddress(this, "addressName");
		tv_address.setText(addressName);
	}

	private void TextDatas(String goods_image) {
		// For a mount the quantity is fixed at 1, so unit price and total both start as the
		// truncated price; 1999.9 shows 1999 in both.
		double price = Double.parseDouble(goods.getGoods_price());
		tv_price.setText("" + (int) price);
		tv_count_price.setText("" + (int) price);

		diamond_name.setText(goods.getGoods_name());
		bitmapUtils.display(iv_jietuo_image, goods_image);
	}

	private void setViews() {
		tv_coupon_money = (TextView) findViewById(R.id.tv_coupon_money);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		scheduled_time = (TextView) findViewById(R.id.scheduled_time);
		// =============成品 ==============================================
		iv_pallet_image = (ImageView) findViewById(R.id.iv_pallet_image);
		ll_pinpai = (LinearLayout) findViewById(R.id.linear_pallet_pinpai);
		ll_pallet = (LinearLayout) findViewById(R.id.ll_pallet);
		ll_num = (LinearLayout) findViewById(R.id.linear_pallet_num);

		tv_pallet_name = (TextView) findViewById(R.id.tv_pallet_name);
		tv_pallet_price = (TextView) findViewById(R.id.tv_pallet_price);
		tv_factory_num = (TextView) findViewById(R.id.tv_pallet_factory);
		tv_pallet_pinpai = (TextView) findViewById(R.id.tv_pallet_pinpai);
		et_num = (EditText) findViewById(R.id.et_pallet_num);
		// =============成品=====================================================

		cb_ll_jeituo_order_agree_hetong = (LinearLayout) findViewById(R.id.cb_ll_jeituo_order_agree_hetong);
		ll_jietuo = (LinearLayout) findViewById(R.id.ll_jietuo);
		linearAddressInfo = (LinearLayout) findViewById(R.id.linear_addressInfo);
		linear_jietuo_size = (LinearLayout) findViewById(R.id.linear_jietuo_order_size);
		linear_main_stone = (LinearLayout) findViewById(R.id.linear_jietuo_main_stone_size);

		tv_name = (TextView) findViewById(R.id.tv_jietuo_order_addressname);
		tv_tel = (TextView) findViewById(R.id.tv_jietuo_order_tel);
		tv_address = (TextView) findViewById(R.id.tv_jietuo_order_address);
		et_stone_size = (EditText) findViewById(R.id.et_stone_size);

		et_remark = (EditText) findViewById(R.id.et_jietuo_order_remark);
		pay_method = ((TextView) findViewById(R.id.tv_jietuo_pay_method));
		pay_method.setOnClickListener(this);

		diamond_name = (TextView) findViewById(R.id.tv_jietuo_order_name);

		jietuo_radio1 = (RadioButton) findViewById(R.id.jietuo_radio1);
		jietuo_radio1.setOnClickListener(this);

		jietuo_radio2 = (RadioButton) findViewById(R.id.jietuo_radio2);
		jietuo_radio2.setOnClickListener(this);

		RadioButton rb_coupon = (RadioButton) findViewById(R.id.rb_coupon);
		rb_coupon.setOnClickListener(this);

		cb_yue = (CheckBox) findViewById(R.id.cb_yue);
		cb_yue.setOnClickListener(this);

		tv_gold = (TextView) findViewById(R.id.tv_jietuo_order_gold);
		tv_price = (TextView) findViewById(R.id.tv_jietuo_order_price);
		tv_count_price = (TextView) findViewById(R.id.tv_jietuo_order_count_price);

		tv_back = (TextView) findViewById(R.id.jietuo_order_back);
		tv_back.setOnClickListener(this);

		submit_order = (TextView) findViewById(R.id.tv_jietuo_order_submit_order);
		submit_order.setOnClickListener(this);

		iv_jietuo_image = (ImageView) findViewById(R.id.iv_jietuo_image);
		// A bundled image decoded at reduced scale fills the view until TextDatas asks bitmapUtils
		// for the real picture.
		iv_jietuo_image.setImageBitmap(loadBitmap(R.drawable.t11));
		sizeInfo = (TextView) findViewById(R.id.tv_jietuo_order_size_info);
		sizeInfo.setOnClickListener(this);

		agree_hetong = (CheckBox) findViewById(R.id.cb_jeituo_order_agree_hetong);
		agree_hetong.setOnClickListener(this);

		popup = new ListPopupWindow(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The contract screen must return result code 70. Its "agree" extra of 3 ticks the box, 4
		// unticks it, and other values leave it as it is.
		if (requestCode == 70 && resultCode == 70) {
			flag = data.getIntExtra("agree", 0);
			if (flag == 3) {
				if (!agree_hetong.isChecked()) {
					agree_hetong.setChecked(true);
				}
			} else if (flag == 4) {
				if (agree_hetong.isChecked()) {
					agree_hetong.setChecked(false);
				}
			}
		} else if (resultCode == 50 && requestCode == 51) {
			// The coupon screen must answer request 51 with result code 50. The coupon price must
			// be integer text, because it is parsed with Integer.parseInt. The current total is
			// truncated before the coupon is subtracted: "3898.5" less coupon "50" gives 3848.
			coupon = (Coupon) data.getSerializableExtra("coupon");
			tv_coupon_money.setText(coupon.getCoupon_price());
			int money = (int) Float.parseFloat(tv_count_price.getText().toString()) - Integer.parseInt(tv_coupon_money.getText().toString());
			tv_count_price.setText(money + "");
		}
	}

	/**
	 * Returns a bitmap from a raw resource, subsampled by 8.
	 */
	public Bitmap loadBitmap(int resid) {
		InputStream is = getResources().openRawResource(resid);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		// A sample size of 8 divides each side by 8, so a 800×800 image decodes to 100×100, which
		// is 1/64 of the pixels.
		opt.inSampleSize = 8;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jietuo_order_back:
			// 回退
			finish();
			break;
		case R.id.tv_jietuo_order_size_info:
			// popup弹出框
			showPopup(size, sizeInfo);
			break;

		case R.id.tv_jietuo_pay_method:
			showPopup(method, pay_method);
			break;
		case R.id.jietuo_radio1: // 钻石管家上门
			// An empty stored key means no login. The address dialog opens only when logged in,
			// because sendAddressInfo posts the key.
			if (SharedUtil.getShared(this, "key").equals("")) {
				toast("请登录");
				break;
			}
			showAlertDailog(1);
			break;
		case R.id.jietuo_radio2:
			if (SharedUtil.getShared(this, "key").equals("")) {
				toast("请登录");
				break;
			}
			showAlertDailog(2);
			break;
		case R.id.cb_jeituo_order_agree_hetong:
			// The contract screen is opened with request code 70, which its result carries.
			startActivityForResult(new Intent(this,
					JietuoHeTongActivity.class), 70);
			break;
		case R.id.cb_yue:
			if (SharedUtil.getShared(this, "key").equals("")) {
				cb_yue.setChecked(false);
				toast("请登录");
				break;
			}
			// With no balance loaded the tick is undone. Otherwise the balance is subtracted on
			// tick and added back on untick, and the float result is written as text: "3999" less
			// "100.5" shows "3898.5".
			if (yue == null) {
				cb_yue.setChecked(false);
			} else if (cb_yue.isChecked()) {
				float price = Float.parseFloat(tv_count_price.getText()
						.toString()) - Float.parseFloat(yue);
				tv_count_price.setText("" + price);
			} else {
				float price = Float.parseFloat(tv_count_price.getText()
						.toString()) + Float.parseFloat(yue);
				tv_count_price.setText("" + price);
			}
			break;
		case R.id.rb_coupon:
			Intent intent = new Intent(this, CheapPaperActivity.class);
			// The coupon screen gets the current total truncated to an int, so "3898.5" is passed
			// as 3898.
			intent.putExtra("price", (int) Float.parseFloat(tv_count_price.getText()
					.toString()));
			startActivityForResult(intent, 51);
			break;
		case R.id.tv_jietuo_order_submit_order:
			// 提交订单
			gotoMoney();
			break;
		case R.id.tv_order_store_info:
			// The store address and time rows exist only inside the pickup dialog;
			// showAlertDailog(2) registers this activity as the listener for the address row.
			showPopup(address_method, store_addressInfo);
			break;
		case R.id.tv_order_store_date:
			showDateDialog();
			break;
		case R.id.tv_order_store_time: // 自取的时间
			showPopup(times, tv_time);
			break;

		default:
			break;
		}
	}

	private void showDateDialog() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months count from 0, which the date picker also expects, so today's date is its
		// starting selection.
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DATE);

		DatePickerDialog dateDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 月份从0开始
						tv_date.setText(year + "年" + (monthOfYear + 1) + "月"
								+ dayOfMonth + "日");
					}
				}, year, monthOfYear, dayOfMonth);
		dateDialog.show();
	}

	/**
	 * Key 1 opens the home-visit dialog and any other key opens the store-pickup dialog. Each
	 * needs name, phone and address before sendAddressInfo is called with mode "1" or "0".
	 */
	public void showAlertDailog(final int key) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		if (key == 1) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.alert_diamond, null);
			final EditText userName = (EditText) view
					.findViewById(R.id.tv_order_address_username);
			final EditText tel = (EditText) view
					.findViewById(R.id.tv_order_address_tel);
			final EditText addressInfo = (EditText) view
					.findViewById(R.id.tv_order_address_info);
			alertDialog.setTitle("钻石管家上门");
			alertDialog
					.setView(view)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (!TextUtils.isEmpty(userName.getText()
											.toString())
											&& !TextUtils.isEmpty(tel.getText()
													.toString())
											&& !TextUtils
													.isEmpty(addressInfo.getText()
															.toString())) {
										sendAddressInfo(userName.getText()
												.toString(), tel.getText()
												.toString(), addressInfo
												.getText().toString(), "1");
									} else {
										toast("内容不能为空");
										// On empty input, a previously saved mode restores the
										// radio buttons from preferences; without one the group is
										// cleared so no delivery type appears chosen.
										if (!TextUtils.isEmpty(mode)) {
											initAddressInfo();
										} else {
											((RadioGroup) jietuo_radio1.getParent()).clearCheck();
										}
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Cancelling resets the radio buttons to the saved mode,
									// undoing the click that opened the dialog.
									initAddressInfo();
									dialog.dismiss();
								}
							}).create();
			alertDialog.show();
		} else {
			View view = LayoutInflater.from(this).inflate(
					R.layout.alert_store_pickup, null);
			// These views are stored in fields rather than locals so that onClick and showPopup
			// can write the chosen store into store_addressInfo.
			store_userName = (EditText) view
					.findViewById(R.id.tv_order_store_username);
			store_tel = (EditText) view.findViewById(R.id.tv_order_store_tel);
			store_addressInfo = (TextView) view
					.findViewById(R.id.tv_order_store_info);
			store_addressInfo.setOnClickListener(this);
			alertDialog.setTitle("门店自取");
			alertDialog
					.setView(view)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (!TextUtils.isEmpty(store_userName
											.getText().toString())
											&& !TextUtils.isEmpty(store_tel
													.getText().toString())
											&& !TextUtils.isEmpty(store_addressInfo
													.getText().toString())) {
										sendAddressInfo(store_userName.getText()
												.toString(), store_tel
												.getText().toString(),
												store_addressInfo.getText()
														.toString(), "0");
									} else {
										toast("内容不能为空");
										if (!TextUtils.isEmpty(mode)) {
											initAddressInfo();
										} else {
											((RadioGroup) jietuo_radio2.getParent()).clearCheck();
										}
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									initAddressInfo();
									dialog.cancel();
								}
							}).create();
			alertDialog.show();
		}
	}

	/**
	 * Posts a new address with the login key. On code "0" it stores the returned address_id and
	 * all entered values, including the delivery mode, in preferences, then re-reads them through
	 * initAddressInfo.
	 */
	private void sendAddressInfo(final String username, final String phone,
			final String address, final String mode) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		params.addBodyParameter("true_name", username);
		params.addBodyParameter("tel_phone", phone);
		params.addBodyParameter("address", address);
		httpRequest(HttpConstant.ADD_ADDRESS, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);
							String code = json.getString("code");
							// datas is read before the code check, so a response without it goes
							// to the catch block and nothing is saved.
							JSONObject datas = json.getJSONObject("datas");
							if (code.equals("0")) {
								address_id = datas.getString("address_id");
								SharedPreferencesConfig.setAddress(
										JieTuoOrderDetail.this, "userName",
										username);
								SharedPreferencesConfig.setAddress(
										JieTuoOrderDetail.this, "phone", phone);
								SharedPreferencesConfig.setAddress(
										JieTuoOrderDetail.this, "addressName",
										address);
								SharedPreferencesConfig.setAddress(
										JieTuoOrderDetail.this, "addressId",
										address_id);
								SharedPreferencesConfig.setAddress(
										JieTuoOrderDetail.this,
										"distributionMode", mode);
								initAddressInfo();
								// The block starts hidden when no address was saved in setDatas,
								// so the first successful save reveals it.
								if (linearAddressInfo.getVisibility() == View.GONE) {
									linearAddressInfo
											.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Log.i("info", "error" + msg);
					}
				});
	}

	/**
	 * Reuses the one ListPopupWindow: it re-anchors to tv and sets a fresh adapter over data, and
	 * the chosen entry is written into tv before the popup closes.
	 */
	private void showPopup(final String[] data, final TextView tv) {
		popup.setWidth(ListPopupWindow.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color.rgb(242, 242, 242)));
		popup.setAnchorView(tv);
		popup.show();
		if (tv.getId() == sizeInfo.getId()) {
			toast("不知道指圈号大小，约个钻石管家免费上门量一下");
		}
		ListView listView = popup.getListView();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.popup_item, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv.setText(data[position]);
				// tv already holds the choice. These branches add side effects only for the
				// payment row, where the choice is also kept in modeOfPayment for the submit
				// logic.
				if (sizeInfo.equals(tv)) {
					sizeInfo.setText(data[position]);
				} else if (pay_method.equals(tv)) {
					pay_method.setText(data[position]);
					modeOfPayment = data[position];
					// Choosing bank transfer opens a bank chooser, which replaces the label text;
					// modeOfPayment keeps the transfer option, so pay_type is still 2.
					if (modeOfPayment.equals("银行卡转账")) {
						selectBank();
					}
				} else if (store_addressInfo.equals(tv)) {
					store_addressInfo.setText(data[position]);
				}
				popup.dismiss();
			}
		});
	}

	protected void selectBank() {
		String[] data = { "民生银行崇文门支行\n0100000000000001",
				"北京银行天竺支行\n01000000000000000000002" };

		// No item is preselected (-1). Picking one writes it into the payment label; cancelling
		// keeps the bank transfer label.
		new AlertDialog.Builder(this).setTitle("请选择银行")
				.setSingleChoiceItems(data, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pay_method.setText(data[which]);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
	}

	private void gotoMoney() {
		// The label still holding its initial prompt text means no payment option was picked.
		if (pay_method.getText().toString().equals("选择支付方式")) {
			toast("请选择支付方式");
		} else {
			if (modeOfPayment.equals("微信支付")) {
				// The default payment option requires its app's package to be installed. The check
				// stops submission before the login check is reached.
				if (!IsExistPackage.isAvilible(this, "com.tencent.mm")) {
					toast("提交失败,安装微信后支付或选择其它支付方式");
					return;
				}
			}
			if (SharedUtil.getShared(this, "key").equals("")) {
				toast("请登录");
				return;
			}
			if (!jietuo_radio2.isChecked() && !jietuo_radio1.isChecked()) {
				toast("请选择配送方式");
			} else if (flag_act == 2 || agree_hetong.isChecked()) {
				if (flag_act == 1) {
					if (TextUtils.isEmpty(et_stone_size.getText().toString())) {
						et_stone_size.setError("请输入" + condition.getSize());
						return;
					}

					// The condition's size text must hold two bounds separated by "-", each
					// starting with four numeric characters. For example "0.30ct-0.50ct" gives
					// 0.30 and 0.50, and a typed 0.45 passes while 0.6 is rejected.
					String[] bounds = condition.getSize().split("-");
					double minSize = Double.parseDouble(bounds[0].substring(0, 4));
					double maxSize = Double.parseDouble(bounds[1].substring(0, 4));
					double size;
					try {
						size = Double.parseDouble(et_stone_size.getText()
								.toString());
					} catch (NumberFormatException e) {
						et_stone_size.setError("请输入" + condition.getSize());
						return;
					}
					if (size < minSize || size > maxSize) {
						et_stone_size.setError("请输入" + condition.getSize());
						return;
					}
				} else {
					if (TextUtils.isEmpty(et_num.getText().toString())) {
						et_num.setError("数量不能为空");
						return;
					}
				}
				// Only the confirmation button starts the request chain; cancelling leaves the
				// screen as it was.
				new AlertDialog.Builder(this)
						.setTitle("温馨提示！")
						.setMessage("60分钟内可以取消订单")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										getInfo();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								}).create().show();
			} else {
				toast("是否同意合同");
			}
		}
	}

	private void getInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		// cart_id joins the goods id and a quantity with "|". This first request always uses
		// quantity 1, and its only purpose here is to get vat_hash.
		params.addBodyParameter("cart_id", goods.getGoods_id() + "|" + 1);
		params.addBodyParameter("ifcart", "0");

		httpRequest(HttpConstant.ADD_ORDER_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);
							String code = json.getString("code");
							JSONObject datas = json.getJSONObject("datas");
							if (code.equals("0")) {
								String vat_hash = datas.getString("vat_hash");
								// The vat_hash from this response is required by the second order
								// request.
								getOrderNumber(vat_hash);
							} else {
								String error = datas.getString("error");
								Log.i("info", error);
								toast(error);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Log.i("info", "error" + msg);
						toast("网络连接异常");
					}
				});
	}

	private void getOrderNumber(String vat_hash) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		params.addBodyParameter("ifcart", "0");
		// A mount order sends quantity 1 with the stone size and ring size. A finished-goods order
		// sends the typed quantity in both cart_id and num.
		if (flag_act == 1) {
			params.addBodyParameter("cart_id", goods.getGoods_id() + "|" + 1);
			params.addBodyParameter("zhushi_size", et_stone_size.getText()
					.toString());
			params.addBodyParameter("is_chuandai", "1");
			params.addBodyParameter("chuandai_size", sizeInfo.getText()
					.toString());
		} else {
			params.addBodyParameter("cart_id", goods.getGoods_id() + "|"
					+ et_num.getText().toString());
			params.addBodyParameter("num", et_num.getText().toString());
		}
		params.addBodyParameter("text", et_remark.getText().toString());
		// The balance is sent as red only while its box is ticked, matching the deduction already
		// shown in the total.
		if (cb_yue.isChecked()) {
			params.addBodyParameter("red", yue);
		}
		params.addBodyParameter("address_id", address_id);
		params.addBodyParameter("vat_hash", vat_hash);
		params.addBodyParameter("offpay_hash", "allow_offpay");
		params.addBodyParameter("pay_name", "online");
		// mode comes from the saved delivery mode ("0" pickup, "1" home visit), refreshed by
		// initAddressInfo.
		params.addBodyParameter("buy_way", mode);
		// The three payment options map to pay_type 1, 2 and 3; any other label sends no pay_type.
		if (modeOfPayment.equals("微信支付"))
			params.addBodyParameter("pay_type", "1");
		else if (modeOfPayment.equals("银行卡转账"))
			params.addBodyParameter("pay_type", "2");
		else if (modeOfPayment.equals("上门刷卡"))
			params.addBodyParameter("pay_type", "3");
		httpRequest(HttpConstant.ADD_ORDER2_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);
							String code = json.getString("code");
							JSONObject datas = json.getJSONObject("datas");
							if (code.equals("0")) {
								// pay_sn is stored in shared preferences, and order_sn is passed
								// in the intent to SubmitOrderActivity.
								pay_sn = datas.getString("pay_sn");
								SharedUtil.setPaySn(JieTuoOrderDetail.this,
										pay_sn);
								String order_sn = datas.getString("order_sn");
								Intent intent = new Intent(
										JieTuoOrderDetail.this,
										SubmitOrderActivity.class);
								intent.putExtra("goods", goods);
								intent.putExtra("order_sn", order_sn);
								// The total is passed as the displayed text, after any balance and
								// coupon deductions.
								intent.putExtra("total_price", tv_count_price
										.getText().toString());
								intent.putExtra("modeOfPayment", modeOfPayment);
								startActivity(intent);
							} else {
								String error = datas.getString("error");
								Log.i("info", "--3333-" + error);
								toast(error);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Log.i("info", "error" + msg);
						toast("网络连接异常");
					}
				});
	}
}
