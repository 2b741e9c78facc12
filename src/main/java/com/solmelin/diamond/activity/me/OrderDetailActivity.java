/*
 * Shows one order passed in through the intent: its number, the first goods item's name, price and
 * image, how it is delivered, and how it is paid. The views are bound first, then filled from the
 * OrderBean; only the back button reacts to clicks.
 */
package com.solmelin.diamond.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.model.OrderBean;

public class OrderDetailActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView tv_orderNumber,tv_tel, tv_name, tv_price, tv_order_detail_pay_type,
			tv_transport,tv_back;
	private ImageView imageView;
	private OrderBean orderbean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// initDatas writes into the views, so initViews has to run first.
		initViews();
		initDatas();

	}

	private void initDatas() {
		// The caller must put a Serializable OrderBean under "orderbean"; without one, the calls
		// below fail on null.
		orderbean = (OrderBean) getIntent().getSerializableExtra("orderbean");
		tv_orderNumber.setText(orderbean.getOrder_sn());
		// Only the first entry of extend_order_goods is shown, so the list must hold at least one
		// item.
		tv_name.setText(orderbean.getExtend_order_goods().get(0).getGoods_name());
		tv_price.setText(orderbean.getExtend_order_goods().get(0).getGoods_price());
		bitmapUtils.display(imageView, orderbean.getExtend_order_goods().get(0).getGoods_image_url());
		// buy_way "0" shows store pickup; any other value, including an empty one, shows home
		// delivery.
		if(orderbean.getBuy_way().equals("0")){
			tv_transport.setText("门店自取");
		}else{
			tv_transport.setText("管家上门");
		}
		// pay_type must be a numeric string; Integer.parseInt throws NumberFormatException on
		// anything else.
		int pay_type = Integer.parseInt(orderbean.getPay_type());
		switch (pay_type) {
		case 0:
			tv_order_detail_pay_type.setText("在线支付");
			break;
		case 1:
			tv_order_detail_pay_type.setText("微信支付");
			break;
		case 2:
			tv_order_detail_pay_type.setText("银行卡转账");
			break;
		case 3:
			tv_order_detail_pay_type.setText("门店刷卡");
			break;
		// Values outside 0 to 3 leave the pay type text as the layout set it.
		default:
			break;
		}
	}

	private void initViews() {
		tv_orderNumber=(TextView) findViewById(R.id.tv_order_detail_number);
		tv_name = (TextView) findViewById(R.id.tv_order_detail_name);
		tv_price = (TextView) findViewById(R.id.tv_order_detail_price);
		tv_order_detail_pay_type = (TextView) findViewById(R.id.tv_order_detail_pay_type);
		tv_transport = (TextView) findViewById(R.id.tv_order_detail_transport);
		tv_tel = (TextView) findViewById(R.id.tv_order_detail_tel);
		imageView = (ImageView) findViewById(R.id.iv_order_detail_imageview);
		tv_back = (TextView) findViewById(R.id.tv_orderdetail_back);
		tv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_orderdetail_back:
			finish();
			break;
		default:
			break;
		}
	}

}
