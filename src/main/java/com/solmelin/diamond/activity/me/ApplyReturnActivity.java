/*
 * Shows the first goods item of an order passed in the intent and lets the user submit a refund
 * request for it. onCreate must run initViews before initDatas, because initDatas writes the
 * item's image, name, unit price and quantity into the views found there. Pressing the apply
 * button checks that a reason was typed and computes the refund amount. It then POSTs the amount
 * with the stored login key, the order and goods ids and the reason. A response code of "0" closes
 * the page; any other code shows the server's error text.
 */
package com.solmelin.diamond.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.OrderBean;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 申请退款页面
 */
public class ApplyReturnActivity extends BaseActivity2 implements
		View.OnClickListener {

	private ImageView iv_back;
	private ImageView iv_return_imageview;// 订单图片
	private TextView tv_return_name;// 名称
	private TextView tv_return_price;// 单价
	private TextView tv_return_number;// 数量
	private Button btn_apply_return;
	private EditText et_refund_reason;// 输入框

	/**
	 * Read once from the intent extra "orderbean". Every later step uses only element 0 of its
	 * goods list, so that list must not be empty.
	 */
	private OrderBean orderbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_return);
		initViews();
		initDatas();

	}

	private void initDatas() {
		orderbean = (OrderBean) getIntent().getSerializableExtra("orderbean");

		Log.i("info",
				"--002-"
						+ orderbean.getExtend_order_goods().get(0)
								.getGoods_image_url());

		bitmapUtils.display(iv_return_imageview, orderbean
				.getExtend_order_goods().get(0).getGoods_image_url());
		tv_return_name.setText(orderbean.getExtend_order_goods().get(0)
				.getGoods_name());
		tv_return_price.setText(orderbean.getExtend_order_goods().get(0)
				.getGoods_price());
		tv_return_number.setText(orderbean.getExtend_order_goods().get(0)
				.getGoods_num());

	}

	private void initViews() {

		// The back icon and the apply button share this activity as click listener, and onClick
		// tells them apart by view id.
		iv_back = (ImageView) findViewById(R.id.iv_return_back);
		iv_back.setOnClickListener(this);
		iv_return_imageview = (ImageView) findViewById(R.id.iv_return_imageview);
		tv_return_name = (TextView) findViewById(R.id.tv_return_name);
		tv_return_number = (TextView) findViewById(R.id.tv_return_number);
		tv_return_price = (TextView) findViewById(R.id.tv_return_price);
		btn_apply_return = (Button) findViewById(R.id.btn_apply_return);
		btn_apply_return.setOnClickListener(this);
		et_refund_reason = (EditText) findViewById(R.id.et_refund_reason);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			finish();
			break;
		case R.id.btn_apply_return:
			applyReturnMoney();
			break;

		default:
			break;
		}

	}

	/**
	 * 申请退款
	 */
	private void applyReturnMoney() {
		if (TextUtils.isEmpty(et_refund_reason.getText().toString())) {
			// Only the field's error marker is set, and no request is sent. TextUtils.isEmpty
			// rejects only zero length, so a reason made of spaces passes.
			et_refund_reason.setError("内容不能为空");
		} else {
			// The refund amount is unit price times quantity, both parsed from strings as exact
			// decimals. For example, "12.5" × "2" gives 25.0, which is sent as "25.0", and "19.9" ×
			// "3" is sent as "59.7". A non-numeric value throws before any request is made.
			BigDecimal refund_amount = new BigDecimal(orderbean
					.getExtend_order_goods().get(0).getGoods_price())
					.multiply(new BigDecimal(orderbean.getExtend_order_goods()
							.get(0).getGoods_num()));
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("key",
					SharedUtil.getShared(this, "key"));
			params.addBodyParameter("goods_id", orderbean
					.getExtend_order_goods().get(0).getGoods_id());
			params.addBodyParameter("order_id", orderbean.getOrder_id());
			// Concatenation uses BigDecimal.toString, so the amount is sent with the scale
			// produced by the multiplication.
			params.addBodyParameter("refund_amount", refund_amount + "");
			params.addBodyParameter("goods_num", orderbean
					.getExtend_order_goods().get(0).getGoods_num());
			params.addBodyParameter("buyer_message", et_refund_reason.getText()
					.toString());
			httpUtils.send(HttpRequest.HttpMethod.POST, HttpConstant.TUIKUAN_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject obj = new JSONObject(
										responseInfo.result);
								// The request counts as successful only when code is the string
								// "0". Any other code is read as carrying datas.error. A missing
								// field or an unparsable body goes to the catch, which only prints
								// the stack trace and tells the user nothing.
								if (obj.getString("code").equals("0")) {
									toast("退款申请成功");
									finish();
								} else {
									String error = obj.getJSONObject("datas")
											.getString("error");
									toast(error);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String error) {
							// Network failures are only logged. The page stays open with the
							// reason still in the field, so the button can be pressed again.
							Log.i("info", "apply_return---" + error);
						}
					});
		}
	}
}
