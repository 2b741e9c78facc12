/*
 * Shows one gift passed in as the "gift" extra and lets the user choose a quantity before
 * exchanging it. setViews must run before setDatas because setDatas writes into the bound views.
 * The quantity lives only as the text of tv_gift_quantity: the plus and minus buttons parse and
 * rewrite it. The exchange button copies that text into the gift before opening
 * IntegralExchangeActivity with the gift.
 */
package com.solmelin.diamond.activity.me.myscore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.model.Gift;

/**
 * 礼品详情
 * 
 *
 */
public class GiftDetailActivity extends BaseActivity2 implements  View.OnClickListener {

	private TextView tv_gift_detail_score;// 礼品详情_所需积分
	private TextView tv_gift_detail_name;// 礼品详情_名称
	private ImageView iv_gift_image;// 礼品详情_图片
	private TextView tv_gift_quantity;// 礼品详情_数量
	WebView giftWebView;
	private TextView tv_back;
	private TextView exchange;
	private Gift gift ;
	String giftNum;
	TextView tv_add;
	TextView tv_subtract;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_gift_detail);
		setViews();
		setDatas();
	}

	private void setDatas() {
		// The launching screen supplies the gift as a Serializable extra, and the fields shown
		// below are read straight from it.
		gift = (Gift) getIntent().getSerializableExtra("gift");
		tv_gift_detail_score.setText(gift.getPgoods_points());
		tv_gift_detail_name.setText(gift.getPgoods_name());
		bitmapUtils.display(iv_gift_image, gift.getPgoods_image());
	}

	private void setViews() {
		tv_add = (TextView) generateFindViewById(R.id.btn_add_gift_num);
		tv_add.setOnClickListener(this);
		tv_subtract = (TextView) generateFindViewById(R.id.btn_subtract_gift_num);
		tv_subtract.setOnClickListener(this);
		iv_gift_image = (ImageView) generateFindViewById(R.id.iv_gift_detail_image);
		tv_gift_quantity= (TextView) generateFindViewById(R.id.tv_gift_quantity);
		giftWebView = (WebView) generateFindViewById(R.id.gift_webview);
		tv_gift_detail_name = (TextView) generateFindViewById(R.id.tv_gift_detail_name);
		tv_gift_detail_score = (TextView) generateFindViewById(R.id.tv_gift_detail_score);
		tv_back = (TextView) generateFindViewById(R.id.tv_gift_detail_back);
		tv_back.setOnClickListener(this);
		exchange = (TextView) generateFindViewById(R.id.tv_gift_detail_exchange);
		exchange.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gift_detail_back://返回
			this.finish();
			break;
		case R.id.btn_subtract_gift_num://减少数量
			subtractNum();
			break;
		case R.id.btn_add_gift_num://增加数量
			addGiftNum();
			break;
		case R.id.tv_gift_detail_exchange://兑换礼品
			// The quantity is stored as the displayed string, so the next screen receives exactly
			// what the user last set.
			gift.setQuantity(tv_gift_quantity.getText().toString());
			Intent intent = new Intent(this,IntegralExchangeActivity.class);
			intent.putExtra("gift", gift);
			startActivity(intent);
			// Finishing here removes the detail screen from the back stack, so leaving the
			// exchange screen returns past it.
			finish();
			break;

		default:
			break;
		}
		
	}

	/**
	 * 增加数量
	 */
	private void addGiftNum() {
		// The count is whatever text the view holds, starting from the layout's value; for example
		// "2" becomes "3".
		int quantity = Integer.parseInt(tv_gift_quantity.getText().toString());
		quantity ++;
		tv_gift_quantity.setText(quantity+"");
	}

	/**
	 * 数量减一
	 */
	private void subtractNum() {
		int quantity = Integer.parseInt(tv_gift_quantity.getText().toString());
		// One is the floor: at 1 the toast shows and the text stays unchanged, while 2 becomes
		// "1".
		if(quantity == 1){
			toast("数量<1");
		} else {
			quantity --;
			tv_gift_quantity.setText(quantity+"");
		}
	}

}
