/*
 * Order confirmation screen that shows goods or cart items passed in the launching Intent, with
 * price, estimated arrival date, saved delivery address and account balance, and then places the
 * order in two server requests. onCreate binds the views in setViews and then runs setDatas, which
 * branches on the Intent's "flag" extra: 2 for a cart list, 3 for one goods item with size choice,
 * and 4 for one goods item with a resource image. The total shown in tv_count_price is shared
 * state: the balance checkbox, the coupon result and order submission all read it back as a number
 * and rewrite it as text. Submitting runs gotoMoney's checks, then a confirmation dialog, then
 * getInfo to fetch vat_hash, then getOrderNumber, which opens SubmitOrderActivity with the
 * returned order number.
 */
package com.solmelin.diamond.activity.home.example;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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
import com.solmelin.diamond.activity.home.changshi.HeTongActivity;
import com.solmelin.diamond.activity.me.cheap.CheapPaperActivity;
import com.solmelin.diamond.activity.order.SubmitOrderActivity;
import com.solmelin.diamond.activity.utils.IsExistPackage;
import com.solmelin.diamond.adapter.ShowMoreDataAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Car;
import com.solmelin.diamond.model.Coupon;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.Member;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick dispatches on view id for the controls registered in
 * setViews and in the store pickup dialog.
 */
public class LuoshiDetailActivity extends BaseActivity2 implements View.OnClickListener{
	/**
	 * tv_count_price and tv_order_coupon_money are parsed back into numbers by several handlers,
	 * so their text must stay numeric; the coupon label is read with Integer.parseInt and so must
	 * hold a whole number.
	 */
	private TextView diamond_name,tv_price,tv_count_price,scheduled_time,tv_Category,tv_yue,
	tv_order_coupon_money,tv_size_info; 
	private EditText  wrist_parameter;
	private TextView tv_back,submit_order;
	private TextView pay_method;
	TextView store_addressInfo;
	private CheckBox agree_hetong,cb_yue;
	TextView tv_date,tv_time;
	EditText store_tel,et_remark;
	
	private LinearLayout layout;
	private RadioButton rbtn1,rbtn2;
	String[] size;
	private ListView lsv;
	String[] method,wrist_size,address_method;
    LinearLayout one_data;
	private ArrayList<Car> list;
	private Goods luoshiDetail;
	private ImageView  iv_luoshi_image;
	Member member;
	/**
	 * Available balance text from the member query; it stays null until queryYue succeeds, and the
	 * balance checkbox handler checks for that.
	 */
	private String yue;
	private LinearLayout linearAddressInfo;
	private TextView tv_name,tv_tel,tv_address;
	/**
	 * Cached copies of the saved address; mode is "0" for store pickup and "1" for a home visit,
	 * and it is sent as buy_way in step 2.
	 */
	String addressName,username,phone,address_id,mode;
	private Coupon coupon;
	
	/**
	 * Hourly slots offered in a popup for tv_time.
	 */
	String[] times={"9:00-10:00","10:00-11:00","11:00-12:00","12:00-13:00","13:00-14:00",
			"14:00-15:00","15:00-16:00","16:00-17:00","17:00-18:00","18:00-19:00","19:00-20:00","20:00-21:00"};
	/**
	 * Last answer from the contract screen: 1 checks the agreement box and 2 unchecks it.
	 */
	private int flag = 1;
	/**
	 * Copied from the Intent's "flag" extra; it selects the display branch, the cart_id format and
	 * which goods go to the next screen.
	 */
	int flag_type;
	/**
	 * Built in getInfo and reused unchanged by getOrderNumber.
	 */
	String cartIds = "";
	/**
	 * Text of the chosen payment option; getOrderNumber maps it to pay_type.
	 */
	String modeOfPayment = "微信支付";
	StringBuilder builder = new StringBuilder();
	private ListPopupWindow popup;
	private String pay_sn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luoshi_detail);
		setViews();
		setDatas();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A "yes" in the "hetong" shared value checks the agreement box once and is reset to "no",
		// so later resumes uncheck it. onResume runs after onActivityResult, so it also decides
		// the box state on return from the contract screen.
		String key = SharedUtil.getShared(this, "hetong");
		if("yes".equals(key)){
			SharedUtil.setShared(this, "hetong", "no");
			agree_hetong.setChecked(true);
		}else{
			agree_hetong.setChecked(false);
		}
	}

	private void setDatas() {
		Intent intent = getIntent();
			//获得标识
			flag_type = intent.getIntExtra("flag", 0);
			// 到货所需的毫秒数
			String leadTime = "0";
			if (4 == flag_type) {
				// 获得从点击商详传过来的数据
				luoshiDetail = (Goods) intent.getSerializableExtra("goods");
				// For flag 4 the lead time comes from the goods name. The name must split on
				// single spaces into at least 9 tokens, or leadTime stays "0". The third token loses its
				// last two characters before parsing, so it must be a number followed by exactly
				// two characters. For example, a token of 1.50 plus two characters parses to 1.5
				// and gets 30 days.
				String[] nameParts = luoshiDetail.getGoods_name().split(" ");
				if (nameParts.length >= 9) {
					String weight = nameParts[2];
					String caratText = weight.substring(0, weight.length() - 2);
					double carat = Double.parseDouble(caratText);
					// 判断克拉数对应时间显示
					if (0.3 <= carat && carat <= 0.89) {
						leadTime = "2592000000";
					} else if (1.0 <= carat && carat <= 1.09) {
						leadTime = "2592000000";
					} else if (1.5 <= carat && carat <= 1.59) {
						leadTime = "2592000000";
					} else if (2.0 <= carat && carat <= 2.09) {
						leadTime = "2592000000";
					} else if (3.0 <= carat && carat <= 3.09) {
						leadTime = "2592000000";
					} else if (4.0 <= carat && carat <= 4.09) {
						leadTime = "2592000000";
					} else if (5.0 <= carat && carat <= 5.09) {
						leadTime = "2592000000";
					} else {
						leadTime = "3456000000";
					}
				}
			} else {
				// Every flag other than 4 uses the 40-day lead time.
				leadTime = "3456000000";
			}
			
			// leadTime is the delivery lead time in milliseconds: 2592000000 is 30 days and 3456000000 is
			// 40 days. If leadTime stays "0", the estimated arrival date shown is today.
			long time = (System.currentTimeMillis()) + Long.parseLong(leadTime);
			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
			Date cutDate = new Date(time);
			scheduled_time.setText("预计到货时间：" + date.format(cutDate));
			
			// String arrays for the payment popup and the store list popup.
			method = getResources().getStringArray(R.array.menu_pay_method);
			address_method = getResources().getStringArray(R.array.menu_pickup);
			
			// The size row is shown only for flag 3; loadParameter may hide it again when the
			// goods take no size.
			if (flag_type == 3) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
    	
		switch (flag_type) {
		case 0:
			// Flag 0 is also what getIntExtra returns when the extra is absent.
			toast("暂无信息");
			break;
		case 2:
			// The cart case swaps the single-item block for the list of cart rows.
			if (lsv.getVisibility() == View.GONE) {
				one_data.setVisibility(View.GONE);
				lsv.setVisibility(View.VISIBLE);
			}
			list = (ArrayList<Car>) intent.getSerializableExtra("car");
			ShowMoreDataAdapter adapter = new ShowMoreDataAdapter(this,
					list);
			lsv.setAdapter(adapter);

			// The cart total comes from the "price" extra and is cut to an int, so "1999.9" shows
			// 1999 in both price labels.
			double price = Double.parseDouble(getIntent().getStringExtra(
					"price"));
			tv_price.setText(((int) price) + "");
			tv_count_price.setText(((int) price) + "");
			break;
		case 3:
			// Flag 3 reads the goods here; loadParameter and TextDatas both need luoshiDetail set
			// first.
			visiableAndGone();
			// 获得从点击商详传过来的数据
			luoshiDetail = (Goods) intent.getSerializableExtra("goods");

			TextDatas(intent);
			loadParameter();

			break;
		case 4:
			visiableAndGone();
			// For flag 4, luoshiDetail was already read in the lead time block above, which
			// TextDatas relies on.
			TextDatas(intent);
			iv_luoshi_image.setImageResource(getIntent().getIntExtra(
					"luoshi_image", R.drawable.luoshi4));
			break;
		default:
			break;
		}
		
		// An empty saved addressId hides the address block; otherwise the block is filled from the
		// saved values, which also sets mode and the delivery radio buttons.
		address_id = SharedPreferencesConfig.getAddress(this, "addressId");
		if(address_id.equals("")){
			linearAddressInfo.setVisibility(View.GONE);
		}else{
			initAddressInfo();
			linearAddressInfo.setVisibility(View.VISIBLE);
		}
		
		// Runs for every flag, including 0.
		queryYue();
	}

	private void queryYue() {
		RequestParams params = new RequestParams();
		// The request runs only when a login key is stored; without it yue stays null.
		if(!TextUtils.isEmpty(SharedUtil.getShared(this, "key"))){
			//HTTP客户端 请求会员信息
			params.addBodyParameter("key",SharedUtil.getShared(this, "key"));
			//弹出加载对话框
			ProgressDialogUtils.setProgressMsg(this, "加载中...");
			httpRequest(HttpConstant.PERSON_DETAIL, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ProgressDialogUtils.cancelDialog();
					try {
						JSONObject obj = new JSONObject(responseInfo.result);
						String code = obj.getString("code");
						// Code "0" means success; the balance is shown and kept in yue for the
						// checkbox and for step 2. Parse errors are only printed, and the dialog
						// is already closed.
						if(code.equals("0")){
							String d = obj.getJSONObject("datas").toString();
							member = jsonUtil.getObject(d, Member.class);
							tv_yue.setText(member.getAvailable_predeposit());
							yue = member.getAvailable_predeposit();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					//关闭加载对话框
					ProgressDialogUtils.cancelDialog();
					Log.i("info", "error = "+msg);
				}
			});
		}
	}
	
	private void initAddressInfo() {
		// Sets the delivery radio buttons from the saved mode, so it also restores them after an
		// address dialog is cancelled or rejected; any other saved mode clears the group.
		mode = SharedPreferencesConfig.getAddress(this, "distributionMode");
		if(mode.equals("0")){
			rbtn2.setChecked(true);
		}else if(mode.equals("1")){
			rbtn1.setChecked(true);
		}else{
			((RadioGroup) rbtn1.getParent()).clearCheck();
		}
		
		username =  SharedPreferencesConfig.getAddress(this, "userName");
		tv_name.setText(username);
		
		phone = SharedPreferencesConfig.getAddress(this, "phone");
		tv_tel.setText(phone);
		
		addressName = SharedPreferencesConfig.getAddress(this, "addressName");
		tv_address.setText(addressName);
	}
	
	/**
	 * Shows the single-item block and hides the cart list.
	 */
	public void visiableAndGone(){
		if(one_data.getVisibility() == View.GONE){
			one_data.setVisibility(View.VISIBLE);
			lsv.setVisibility(View.GONE);
		}else{
			lsv.setVisibility(View.GONE);
		}
	}

	//根据穿戴类型(戒指/手腕) 设置参数
	private void loadParameter() {
		// "1" gives ring sizes 1 to 33; "2" gives wrist sizes 15 to 25 plus "其它", which in
		// showPopup reveals the free-text field. Any other value hides the size row and leaves
		// size null.
		is_chuandai = luoshiDetail.getIs_chuandai();
		if (is_chuandai.equals("1")) {
			tv_Category.setText("戒指参数:");
			size = new String[] { "1号(1cm)", "2号(2cm)", "3号(3cm)", "4号(4cm)",
					"5号(5cm)", "6号(6cm)", "7号(7cm)", "8号(8cm)", "9号(9cm)",
					"10号(10cm)", "11号(11cm)", "12号(12cm)", "13号(13cm)",
					"14号(14cm)", "15号(15cm)", "16号(16cm)", "17号(17cm)",
					"18号(18cm)", "19号(19cm)", "20号(20cm)", "21号(21cm)",
					"22号(22cm)", "23号(23cm)", "24号(24cm)", "25号(25cm)",
					"26号(26cm)", "27号(27cm)", "28号(28cm)", "29号(29cm)",
					"30号(30cm)", "31号(31cm)", "32号(32cm)", "33号(33cm)", };

		} else if (is_chuandai.equals("2")) {
			tv_Category.setText("手腕参数:");
			size = new String[] { "15号(15cm)", "16号(16cm)", "17号(17cm)", "18号(18cm)",
					"19号(19cm)", "20号(20cm)", "21号(21cm)", "22号(22cm)", "23号(23cm)",
					"24号(24cm)", "25号(25cm)","其它"};
		} else {
			if (layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
			}
		}
	}
	
	String is_chuandai;
	/**
	 * Only flag 3 loads a picture from the network, using the first entry of the comma-separated
	 * goods_image list; the price is cut to an int, so the total starts equal to the item price.
	 */
	private void TextDatas(Intent intent) {
		// 获取钻石信息
		if (flag_type == 3) {
			String goods_image = luoshiDetail.getGoods_image();
			String[] thumbs = goods_image.split(",");
			String thumb = thumbs[0];
			bitmapUtils.display(iv_luoshi_image, thumb);
		}
		

		double price = Double.parseDouble(luoshiDetail.getGoods_price());
		tv_price.setText(((int) price) + "");
		tv_count_price.setText(((int) price) + "");
		String gems_name = luoshiDetail.getGoods_name();
		diamond_name.setText(gems_name);
	}

	/**
	 * Must run before setDatas, which writes into these views; the store pickup dialog views are
	 * bound later in showAlertDailog.
	 */
	private void setViews() {
		// 账户余额,可使用余额
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_order_coupon_money = (TextView) findViewById(R.id.tv_order_coupon_money);
		iv_luoshi_image = (ImageView) findViewById(R.id.iv_luoshi_image);
		//用户地址信息
		linearAddressInfo = (LinearLayout) findViewById(R.id.linear_order_addressInfo);
		tv_name = (TextView) findViewById(R.id.tv_all_order_username);
		tv_tel = (TextView) findViewById(R.id.tv_all_order_tel);
		tv_address = (TextView) findViewById(R.id.tv_all_order_address);
		// 购物车列表
		lsv = (ListView) findViewById(R.id.lv_order_detail);
		one_data = (LinearLayout) findViewById(R.id.one_data);
        wrist_parameter = (EditText) findViewById(R.id.et_Category_parameter);
        et_remark = (EditText) findViewById(R.id.et_order_remark);
        //支付方式
        pay_method = (TextView) findViewById(R.id.tv_pay_method);
        pay_method.setOnClickListener(this);
        
		diamond_name = (TextView) findViewById(R.id.tv_diamond_name);
		tv_price = (TextView) findViewById(R.id.tv_detail_price);
		tv_count_price = (TextView) findViewById(R.id.tv_count_price);
		tv_back = (TextView) findViewById(R.id.luoshi_back);
		tv_back.setOnClickListener(this);
		submit_order = (TextView) findViewById(R.id.submit_order);
		submit_order.setOnClickListener(this);

		layout = (LinearLayout) findViewById(R.id.linear_size);
		// 到货时间
		scheduled_time = (TextView) findViewById(R.id.scheduled_time);
		// 参数类别
		tv_Category = (TextView) findViewById(R.id.tv_Category);
		tv_Category.setOnClickListener(this);
		//参数
		tv_size_info = (TextView) findViewById(R.id.tv_size_info);
		tv_size_info.setOnClickListener(this);

		// 送货方式
		rbtn1 = (RadioButton) findViewById(R.id.radio1);
		rbtn1.setOnClickListener(this);
		rbtn2 = (RadioButton) findViewById(R.id.radio2);
		rbtn2.setOnClickListener(this);
		
		RadioButton rb_order_coupon = (RadioButton) this.findViewById(R.id.rb_order_coupon);
		rb_order_coupon.setOnClickListener(this);

		// 合同
		agree_hetong = (CheckBox) findViewById(R.id.cb_agree_hetong);
		agree_hetong.setOnClickListener(this);
		// 下拉选择弹窗
		popup = new ListPopupWindow(this);
		//余额
		cb_yue = (CheckBox) findViewById(R.id.cb_yue);
		cb_yue.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result code 80 come from the contract screen; its "agree" extra sets the box
		// only for 1 or 2, and other values leave it as it is.
		if(requestCode == 80 && resultCode == 80){
			flag = data.getIntExtra("agree", 0);
			if (flag == 1) {
				if (!agree_hetong.isChecked()) {
					agree_hetong.setChecked(true);
				}
			} else if(flag==2){
				if (agree_hetong.isChecked()) {
					agree_hetong.setChecked(false);
				}
			}
		}else if(resultCode == 50){
			if(requestCode == 52){
				coupon = (Coupon) data.getSerializableExtra("coupon");
				// The coupon amount applied before is read before the label is overwritten, so it
				// can be added back to the total.
				int before = Integer.parseInt(tv_order_coupon_money.getText().toString());
				tv_order_coupon_money.setText(coupon.getCoupon_price());
				// The total may carry a fraction after the balance ("950.0"); it is cut to an int. The
				// coupon picked before, if any, is added back first. For example, total 1000 with a
				// coupon of 100 shows 900, and then a coupon of 50 instead shows 950.
				int money = (int) Float.parseFloat(tv_count_price.getText().toString()) + before - Integer.parseInt(tv_order_coupon_money.getText().toString());
				tv_count_price.setText(money+"");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 账户余额余额
		case R.id.cb_yue:
			// Checking subtracts the balance from the total and unchecking adds it back, with
			// float text as the result: "1000" minus "50.00" shows "950.0". A null balance forces
			// the box back to unchecked.
			if (SharedUtil.getShared(this, "key").equals("")) {
				toast("请登录");
			} else if (yue == null) {
				cb_yue.setChecked(false);
			} else {
				if (cb_yue.isChecked()) {
					float price = Float.parseFloat(tv_count_price.getText().toString()) - Float.parseFloat(yue);
					tv_count_price.setText(price+"");
				} else {
					float price = Float.parseFloat(tv_count_price.getText().toString()) + Float.parseFloat(yue);
					tv_count_price.setText(price+"");
				}
			}
			break;
		// 返回键
		case R.id.luoshi_back:
			finish();
			break;
		case R.id.tv_size_info:
			// size is null unless loadParameter set it for flag 3.
			showPopup(size,tv_size_info);
			break;

		// 支付方式
		case R.id.tv_pay_method:
			// 唤出对话框方法
			showPopup(method, pay_method);
			break;
		// 钻石管家上门
		case R.id.radio1:
			if(SharedUtil.getShared(this, "key").equals("")){
				toast("请登录");
			}else{
				showAlertDailog(1);
			}
			break;
		// 门店自取
		case R.id.radio2:
			if(SharedUtil.getShared(this, "key").equals("")){
				toast("请登录");
			}else{
				showAlertDailog(2);
			}
			break;
		// 是否同意合同
		case R.id.cb_agree_hetong:
			// The tap toggles the box itself first; the contract screen's result for request 80
			// then sets the final state.
			Intent intent2 = new Intent(this, HeTongActivity.class);
			intent2.putExtra("diamond_name", diamond_name.getText().toString());
			intent2.putExtra("flag", flag_type+"");
			startActivityForResult(intent2, 80);
			break;
		case R.id.rb_order_coupon:
			 Intent intent = new Intent(this, CheapPaperActivity.class);
			 // Passes the total before any coupon: a shown 900 with a 100 coupon sends 1000, so
			 // the coupon screen sees the full amount.
			 intent.putExtra("price", (int) Float.parseFloat(tv_count_price.getText().toString()) + Integer.parseInt(tv_order_coupon_money.getText().toString()));
			 startActivityForResult(intent, 52);
			break;
			
			
		/** 确定提交订单 **/
		case R.id.submit_order:
			gotoMoney();
			break;
			
		// Opens the store list popup for the label in the store pickup dialog.
		case R.id.tv_order_store_info:
			showPopup(address_method, store_addressInfo);
			break;
		case R.id.tv_order_store_date:
			showDateDialog();
			break;
		case R.id.tv_order_store_time:
			showPopup(times, tv_time);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The picker starts on today's date and writes the chosen date into tv_date as
	 * year年month月day日.
	 */
	private void showDateDialog() {
		Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dateDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						// 月份从0开始
						tv_date.setText(year + "年" + (monthOfYear + 1) + "月"+ dayOfMonth + "日");

					}
				}, year, monthOfYear, dayOfMonth);

		dateDialog.show();
	}

	EditText store_userName;

	/**
	 * key 1 builds the home-visit dialog, which needs name, phone and address all filled in. Any
	 * other key builds the store pickup dialog, which needs name and phone, and a store label that
	 * differs from its placeholder. Valid input is posted by sendAddressInfo with mode "1" or "0".
	 * Invalid input, or cancel, restores the radios from the saved mode, or clears them when no
	 * mode was ever loaded (mode null or empty).
	 */
	public void showAlertDailog(final int key) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		if (key == 1) {
			View view = LayoutInflater.from(this).inflate(R.layout.alert_diamond, null);
			final EditText et_userName1 = (EditText) view.findViewById(R.id.tv_order_address_username);
			final EditText et_tel1 = (EditText) view.findViewById(R.id.tv_order_address_tel);
			final EditText et_addressInfo1 = (EditText) view.findViewById(R.id.tv_order_address_info);

			alertDialog.setTitle("钻石管家上门");
			alertDialog
					.setView(view)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if(!TextUtils.isEmpty(et_userName1.getText().toString()) 
											&& !TextUtils.isEmpty(et_tel1.getText().toString())
											&& !TextUtils.isEmpty(et_addressInfo1.getText().toString())){
										sendAddressInfo(et_userName1.getText().toString(),
												et_tel1.getText().toString(),
												et_addressInfo1.getText()
														.toString(), "1");
									}else{
										toast("内容不能为空");
	  									if (TextUtils.isEmpty(mode)) {
											((RadioGroup) rbtn1.getParent()).clearCheck();
										}else{
											initAddressInfo();
										}
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							initAddressInfo();
							dialog.dismiss();
						}
					}).create();
		} else {
			View view = LayoutInflater.from(this).inflate(R.layout.alert_store_pickup, null);
			// The store dialog views are kept in fields because onClick and showPopup compare
			// against store_addressInfo.
			store_userName = (EditText) view.findViewById(R.id.tv_order_store_username);
			store_tel = (EditText) view.findViewById(R.id.tv_order_store_tel);
			store_addressInfo = (TextView) view.findViewById(R.id.tv_order_store_info);
			store_addressInfo.setOnClickListener(this);
			alertDialog.setTitle("门店自取");
			alertDialog.setView(view).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if(!TextUtils.isEmpty(store_userName.getText().toString()) 
									&& !TextUtils.isEmpty(store_tel.getText().toString())
									&& !store_addressInfo.getText().toString().equals("点击选择门店")){
								sendAddressInfo(store_userName.getText()
										.toString(), store_tel.getText()
										.toString(), store_addressInfo
										.getText().toString(), "0");
							}else{
								toast("内容不能为空");
								if (TextUtils.isEmpty(mode)) {
									((RadioGroup) rbtn2.getParent()).clearCheck();
								}else{
									initAddressInfo();
								}
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							initAddressInfo();
							dialog.cancel();
						}
					});
		}
		alertDialog.show();
	}
	
	/**
	 * The mode argument is not sent to the server; it is only saved as distributionMode after
	 * success. initAddressInfo then rereads the saved values, so the labels and radios match, and
	 * address_id is ready for step 2.
	 */
	private void sendAddressInfo(final String username, final String phone, final String address, final String mode){
		RequestParams params = new RequestParams();
		params.addBodyParameter("key",SharedUtil.getShared(this, "key"));
		params.addBodyParameter("true_name", username);
		params.addBodyParameter("tel_phone", phone);
		params.addBodyParameter("address", address);
		httpRequest(HttpConstant.ADD_ADDRESS, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getString("code");
					// datas is read before the code is checked, so a reply without it goes to the
					// catch block.
					JSONObject datas = json.getJSONObject("datas");
					if(code.equals("0")){
						address_id = datas.getString("address_id");
						SharedPreferencesConfig.setAddress(LuoshiDetailActivity.this, "userName", username);
						SharedPreferencesConfig.setAddress(LuoshiDetailActivity.this, "phone", phone);
						SharedPreferencesConfig.setAddress(LuoshiDetailActivity.this, "addressName", address);
						SharedPreferencesConfig.setAddress(LuoshiDetailActivity.this, "addressId", address_id);
						SharedPreferencesConfig.setAddress(LuoshiDetailActivity.this, "distributionMode", mode);
						initAddressInfo();
						if(linearAddressInfo.getVisibility() == View.GONE){
							linearAddressInfo.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("info", "error"+msg);
			}
		});
		
	}

	// 唤出商品参数对话框
	private void showPopup(final String[] data, final TextView tv) {
		// The popup is shown before its adapter is set; a chosen row is written into the anchor
		// label, and later steps depend on which label it is.
		popup.setWidth(ListPopupWindow.WRAP_CONTENT);
		popup.setHeight(ListPopupWindow.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color
				.rgb(242, 242, 242)));
		popup.setAnchorView(tv);
		popup.show();

		ListView listView = popup.getListView();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.popup_item, data);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				tv.setText(data[position]);
				
				// "其它" hides the category label and shows the free-text input; any other size
				// shows the label again but leaves the input visible.
				if(tv_size_info.equals(tv)){
					tv_size_info.setText(data[position]);
					if(data[position].equals("其它")){
						tv_Category.setVisibility(View.GONE);
						wrist_parameter.setVisibility(View.VISIBLE);
					}else{
						tv_Category.setVisibility(View.VISIBLE);
					}
				}else if(pay_method.equals(tv)){
					tv.setMovementMethod(ScrollingMovementMethod.getInstance());
					pay_method.setText(data[position]);
					modeOfPayment = data[position];
					// The bank picker replaces the label text with a bank entry, but modeOfPayment
					// keeps the transfer option, so step 2 still sends pay_type 2.
					if (modeOfPayment.equals("银行卡转账")) {
						selectBank();
					} 
				}else if(store_addressInfo.equals(tv)){
					tv.setMovementMethod(ScrollingMovementMethod.getInstance());
					store_addressInfo.setText(data[position]);
				}
				popup.dismiss();
			}
		});
	}
	
	// 银行卡转账
	protected void selectBank() {
		final String[] data = {
				"民生银行崇文门支行\n0100000000000001",
				"北京银行天竺支行\n01000000000000000000002", };

		// Choosing an entry writes it into the payment label; cancel leaves the transfer option
		// text in place.
		new AlertDialog.Builder(this).setTitle("请选择转账银行")
				.setSingleChoiceItems(data, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int position) {
						LuoshiDetailActivity.this.pay_method.setText(data[position]);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Checks run in order, and the first failure shows a toast and stops: a payment option is
	 * chosen, the app for the default option is installed when that option is selected, a login
	 * key exists, a delivery radio is checked, and the contract is agreed. Only then does the
	 * confirmation dialog offer getInfo.
	 */
	private void gotoMoney() {
		if (pay_method.getText().toString().equals("选择支付方式")) {
			toast("请选择支付方式");
		} else if (modeOfPayment.equals("微信支付")
				&& !IsExistPackage.isAvilible(this,
						"com.tencent.mm")) {
			toast("提交失败,安装微信后支付或选择其它支付方式");
		} else if (SharedUtil.getShared(this, "key").equals("")) {
			toast("请登录");
		} else if (!(rbtn1.isChecked() || rbtn2.isChecked())) {
			toast("请选择配送方式");
		} else if (!agree_hetong.isChecked()) {
			toast("是否同意合同");
		} else {
			new AlertDialog.Builder(LuoshiDetailActivity.this)
					.setTitle("温馨提示！").setMessage("60分钟内可以取消订单")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							getInfo();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create().show();
		}
	}

	//第一步获取解析码
	private void getInfo() {
		RequestParams params = new RequestParams();
		//得到钥匙
		params.addBodyParameter("key",SharedUtil.getShared(this, "key"));
		// The cart string has the form id|quantity, with entries joined by commas. For example,
		// carts 12 (qty 1) and 15 (qty 2) give "12|1,15|2". It is kept in cartIds so that step 2 sends
		// exactly the same value.
		if(flag_type == 2){
            //多行购物
            cartIds = "";
            for (int i = 0; i < list.size(); i++) {
                //如果是最后一个
                if(i == list.size()-1){
                    cartIds = cartIds+list.get(i).getCart_id()+"|"+list.get(i).getGoods_num();
                }else{
                    cartIds = cartIds+list.get(i).getCart_id()+"|"+list.get(i).getGoods_num()+",";
                }
            }
            params.addBodyParameter("cart_id",cartIds);
            params.addBodyParameter("ifcart", "1");
        }else{
        	//钻石参数
            params.addBodyParameter("cart_id", luoshiDetail.getGoods_id()+"|"+"1");
            params.addBodyParameter("ifcart", "0");
        }
		ProgressDialogUtils.setProgressMsg(this, "加载中...");
		// Step 1 only returns vat_hash, which step 2 needs. The progress dialog opened above is
		// closed in step 2's callbacks, or here when step 1 fails.
		httpRequest(HttpConstant.ADD_ORDER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getString("code");
					JSONObject datas = json.getJSONObject("datas");
					if(code.equals("0")){
						// Success hands vat_hash straight to step 2, with the progress dialog
						// still open.
						String vat_hash = datas.getString("vat_hash");
						//获取订单号
						getOrderNumber(vat_hash);
					}else{
						ProgressDialogUtils.cancelDialog();
						String error = datas.getString("error");
						Log.i("info", "error = "+error);
						toast(error);
					}
				} catch (Exception e) {
					ProgressDialogUtils.cancelDialog();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.cancelDialog();
				Log.i("info", "error"+msg);
				toast("网络连接异常");
			}
		});
		
	}
	//第2步 获取订单号
	private void getOrderNumber(String vat_hash) {
		RequestParams params = new RequestParams();
		//得到钥匙
		params.addBodyParameter("key",SharedUtil.getShared(this, "key"));
		// Step 2 repeats the same cart_id and ifcart values sent in step 1.
		if(flag_type == 2){
			params.addBodyParameter("cart_id", cartIds);
			params.addBodyParameter("ifcart", "1");
		}else{
			//钻石参数
			params.addBodyParameter("cart_id", luoshiDetail.getGoods_id()+"|"+"1");
			params.addBodyParameter("ifcart", "0");
		}
		params.addBodyParameter("address_id", address_id);
		params.addBodyParameter("vat_hash", vat_hash);
		params.addBodyParameter("offpay_hash", "deny_offpay");
		params.addBodyParameter("pay_name", "online");
		// When the box is checked, the whole balance text is sent as "red".
		if(cb_yue.isChecked()){
			params.addBodyParameter("red", yue);
		}
		params.addBodyParameter("text", et_remark.getText().toString());
		params.addBodyParameter("is_chuandai", is_chuandai);
		// Only these three option texts map to pay_type 1, 2 or 3; any other text sends no
		// pay_type.
		if(modeOfPayment.equals("微信支付")){
			params.addBodyParameter("pay_type", "1");
		}else if(modeOfPayment.equals("银行卡转账")){
			params.addBodyParameter("pay_type", "2");
		}else if(modeOfPayment.equals("上门刷卡")){
			params.addBodyParameter("pay_type", "3");
		}
		params.addBodyParameter("chuandai_size", tv_size_info.getText().toString());
		// 0 门店,1 上门
		params.addBodyParameter("buy_way", mode);
		
		httpRequest(HttpConstant.ADD_ORDER2_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getString("code");
					JSONObject datas = json.getJSONObject("datas");
					if(code.equals("0")){
						//获取支付单号
						pay_sn = datas.getString("pay_sn");
						SharedUtil.setPaySn(LuoshiDetailActivity.this,pay_sn);
						String order_sn = datas.getString("order_sn");
						Intent intent = new Intent(LuoshiDetailActivity.this, SubmitOrderActivity.class);
						if(flag_type == 2){
							intent.putExtra("goods", list.get(0));
						}else{
							intent.putExtra("goods", luoshiDetail);
						}
						intent.putExtra("total_price", tv_count_price.getText().toString());
						intent.putExtra("order_sn", order_sn);
						intent.putExtra("modeOfPayment", modeOfPayment);
						startActivity(intent);
					}else{
						ProgressDialogUtils.cancelDialog();
						String error = datas.getString("error");
						Log.i("info", "--3333-"+error);
						toast(error);
					}
				} catch (Exception e) {
					ProgressDialogUtils.cancelDialog();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.cancelDialog();
				Log.i("info", "error = "+msg);
				toast("网络连接异常");
			}
		});
	}
}
