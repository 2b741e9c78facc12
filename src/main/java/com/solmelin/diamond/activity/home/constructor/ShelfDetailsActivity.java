/*
 * Shows the details of one goods item. initDatas shows the image URL passed in the Intent at once,
 * then requests details by goods_id; on success it stores a Goods in goods and loadDatas fills the
 * customer, price and masked phone from it. goods and tel stay null until that response arrives.
 * The add-to-cart action posts the stored "key" value, the goods id and quantity 1 behind a
 * progress dialog, and the pay action checks the typed phone against tel.
 */
package com.solmelin.diamond.activity.home.constructor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.ShowBigImageActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * 个人照片商品详情、作品购买详情
 */
public class ShelfDetailsActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView tv_customer, tv_price, tv_phone;

	private TextView tv_back, tv_shelf_add_car, tv_goto_pay;

	/**
	 * First shows the Intent's image URL, then is replaced by the response's goods_image in
	 * loadDatas.
	 */
	private ImageView imageView;

	private Goods goods;
	EditText et_input_tel;
	/**
	 * The full number from goods_class3, set only in loadDatas; the pay check compares typed input
	 * against it.
	 */
	String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shelf_detail);
		initViews();

		initDatas();
	}

	private void initViews() {

		tv_back = (TextView) findViewById(R.id.tv_shelf_back);
		tv_back.setOnClickListener(this);

		tv_customer = (TextView) findViewById(R.id.tv_customer);

		tv_phone = (TextView) findViewById(R.id.tv_shelf_phone);

		tv_price = (TextView) findViewById(R.id.tv_shelf_price);

		imageView = (ImageView) findViewById(R.id.iv_shlef_imageview);
		imageView.setOnClickListener(this);

		tv_shelf_add_car = (TextView) findViewById(R.id.tv_shelf_add_car);
		tv_shelf_add_car.setOnClickListener(this);

		tv_goto_pay = (TextView) findViewById(R.id.tv_goto_pay);
		tv_goto_pay.setOnClickListener(this);

		et_input_tel = (EditText) findViewById(R.id.tv_shelf_confirm_phone);

	}

	private void initDatas() {
		String url = getIntent().getStringExtra("goods_image_url");
		// Displaying the passed URL right away means an image is visible before the detail request
		// returns.
		bitmapUtils.display(imageView, url);

		String goods_id = this.getIntent().getStringExtra("goods_id");
		RequestParams params = new RequestParams();
		String target_url = HttpConstant.GOODS_URL;
		target_url += "&goods_id=" + goods_id;
		httpRequest(target_url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// Only code "0" is handled; other codes are ignored without logging.
					if (obj.getString("code").equals("0")) {
						JSONObject json = obj.getJSONObject("datas");

						goods = jsonUtil.getObject(
								json.getJSONObject("goods_info").toString(),
								Goods.class);
						// The image comes from datas.goods_image, not from inside goods_info.
						String goods_image = json.getString("goods_image");
						loadDatas(goods_image);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String error) {
				Log.i("info", "describe--" + error);
			}
		});
	}

	/**
	 * 加载界面数据
	 */
	protected void loadDatas(String goods_image) {

		bitmapUtils.display(imageView, goods_image);

		// Replaces the characters at index 1 and 2 with "先生", keeping the first character. For a
		// three-character value "XYZ" the result is "X先生".
		tv_customer.setText(new StringBuilder(goods.getGoods_class1()).replace(
				1, 3, "先生"));

		tv_price.setText(goods.getGoods_class2());

		tel = goods.getGoods_class3();

		// Masks characters at index 3 through 6. For example, "12345678901" becomes "123****8901".
		tv_phone.setText(new StringBuilder(tel).replace(3, 7, "****").toString());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tv_shelf_back:
			this.finish();
			break;
		case R.id.iv_shlef_imageview:
			Intent intent = new Intent(this, ShowBigImageActivity.class);
			// Uses the URL from the Intent, not the goods_image loaded later.
			intent.putExtra("imageUrl",
					getIntent().getStringExtra("goods_image_url"));
			startActivity(intent);
			break;
		case R.id.tv_shelf_add_car:
			addCar();
			break;
		case R.id.tv_goto_pay:

			// An empty field gets an error first. Otherwise the text must equal tel, and while tel
			// is still null any input counts as a mismatch.
			if (TextUtils.isEmpty(et_input_tel.getText().toString())) {
				et_input_tel.setError("不能为空");
			} else {
				if (!et_input_tel.getText().toString().equals(tel)) {
					et_input_tel.setError("手机号错误");
				}
			}

			break;
		default:
			break;
		}
	}

	private void addCar() {
		// Nothing to add until the detail request has filled goods.
		if (goods == null) {
			return;
		}
		RequestParams params = new RequestParams();

		String url = HttpConstant.ADD_CAR_URL;
		// Sends the value saved under "key" through SharedUtil, with the goods id, and always a
		// quantity of "1".
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		params.addBodyParameter("goods_id", goods.getGoods_id());
		params.addBodyParameter("quantity", "1");

		// The dialog is shown before the request, and both callbacks cancel it. onSuccess cancels
		// it before parsing, so it closes even if parsing throws.
		ProgressDialogUtils.showProgressDialog(this, "正在请求中...");
		httpRequest(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if (object.getString("code").equals("0")) {
						toast("添加成功!");
					} else {
						// A non-zero code is only logged, so the user sees no message in that
						// case.
						String error = object.getJSONObject("datas").getString(
								"error");
						Log.i("info", "-jietuo-" + error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.i("info", "HttpException error：" + msg);
				ProgressDialogUtils.cancelDialog();

			}
		});
	}

}
