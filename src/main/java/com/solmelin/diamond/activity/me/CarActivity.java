/*
 * Loads the user's cart from the server and lets them open an item or go to checkout. initData
 * posts the stored key and order_state "10" and parses datas.cart_list into Car objects. It passes
 * them, the selection list and the total TextView to CarAdapter. The checkout button reads the
 * selected items back from the adapter and sends them, with the displayed total, to the detail
 * page. Tapping a row opens that item's goods page.
 */
package com.solmelin.diamond.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.chengpin.ChengPinDetailsActivity;
import com.solmelin.diamond.activity.home.example.LuoshiDetailActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.adapter.CarAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Car;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarActivity extends BaseActivity2 implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView lv_car_main;
	private Context context;
	private TextView tv_back;
	StringBuffer sb;
	private TextView car_sum, goto_pay;
	private CarAdapter adapter;
	/**
	 * Created empty in initView and given to the adapter; onClick later replaces it with
	 * adapter.getCarInfo().
	 */
	private ArrayList<Car> list;
	/**
	 * Set only on a successful load, at the same moment the adapter is attached, so any row that
	 * can be clicked has a matching entry here.
	 */
	private List<Car> datas;

	private HashMap<Integer, Car> map = new HashMap<Integer, Car>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_car);
		initView();
		// Assigned after initView, which does not use it, and before initData, whose dialog and
		// adapter need it.
		context = this;
		initData();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key",
				SharedUtil.getShared(context, "key"));
		params.addBodyParameter("order_state", "10");
		ProgressDialogUtils.showProgressDialog(context, "正在加载中...");
		httpRequest(HttpConstant.CAR_LIST_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.cancelDialog();
						Log.i("info", "responseInfo==" + responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("code").equals("0")) {
								datas = jsonUtil.getObjects(jo.getJSONObject("datas")
										.getJSONArray("cart_list")
										.toString(), Car.class);
								adapter = new CarAdapter(context, datas, list,
										car_sum);
								lv_car_main.setAdapter(adapter);
							} else {
								String error = jo.getJSONObject("datas")
										.getString("error");
								toast(error);
								// org.json getString throws when "login" is absent instead of
								// returning null, so the redirect happens only when that key
								// exists. Otherwise the exception lands in the catch below, after
								// the error toast.
								if (jo.getString("login")!=null) {
									startActivity(new Intent(context,
											VipCardActivity.class));
								}
							}
						} catch (Exception e) {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_back:
			finish();
			break;
		case R.id.car_goto_pay:
			// 判断是否当前是否有勾选的商品，进而去结算
			list = adapter == null ? new ArrayList<Car>() : adapter.getCarInfo();
			if (list.size() > 0) {
				Intent intent=new Intent(this, LuoshiDetailActivity.class);
				intent.putExtra("flag", 2);
				// The total is passed as the text currently shown in car_sum, not recomputed from
				// list.
				intent.putExtra("price", car_sum.getText().toString());
				intent.putExtra("car", list);
				startActivity(intent);
			} else {
				toast("请添加商品后去结算");
			}
			break;
		}

	}

	private void initView() {
		list=new ArrayList<Car>();
		lv_car_main = (ListView) findViewById(R.id.lv_car_main);
		tv_back = (TextView) findViewById(R.id.car_back);
		tv_back.setOnClickListener(this);

		car_sum = (TextView) findViewById(R.id.car_sum);
		goto_pay = (TextView) findViewById(R.id.car_goto_pay);
		goto_pay.setOnClickListener(this);
		lv_car_main.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(context, ChengPinDetailsActivity.class);
		intent.putExtra("goods_id", datas.get(position).getGoods_id());//跳到商品详情
		startActivity(intent);
	}
}
