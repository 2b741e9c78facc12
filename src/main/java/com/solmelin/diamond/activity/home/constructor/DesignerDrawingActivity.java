/*
 * Shows one design drawing. The image and DesignInfo come from the launching intent, while the
 * text description is fetched from the server by goods id. initDatas sends the request behind a
 * progress dialog, and onSuccess parses the reply into a Goods and hands it to loadDatas. Clicks
 * lead to a full-size image, to DesignerDetailActivity with the same design and image, or to chat,
 * which first goes to VipCardActivity when the stored key is empty.
 */
package com.solmelin.diamond.activity.home.constructor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.chat.ChatDesignerActivity;
import com.solmelin.diamond.activity.home.ShowBigImageActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.DesignInfo;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

public class DesignerDrawingActivity extends BaseActivity2 implements
		View.OnClickListener {
	TextView describe;
	ImageView imageView;
	WebSettings setting;
	/** 图片上一条说明 **/
	private TextView tv_info;
	private TextView tv_back;
	private TextView tv_designer_detail;
	private TextView tv_chat_designer;
	String goods_image;
	private Goods goods;
	private DesignInfo design;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_drawing);
		initViews();
		// Runs after initViews because it displays into imageView, and its response later writes
		// into describe.
		initDatas();

	}

	private void initDatas() {
		design = (DesignInfo) getIntent().getSerializableExtra("design");
		String goods_id = getIntent().getStringExtra("goods_id");
		goods_image = getIntent().getStringExtra("goods_image_url");
		BaseActivity2.bitmapUtils.display(imageView, goods_image);
		RequestParams params = new RequestParams();
		ProgressDialogUtils.setProgressMsg(this, "加载中...");
		// The goods id is appended to the query, so an id of 42 requests HttpConstant.GOODS_URL +
		// "&goods_id=42". The params object stays empty.
		httpRequest( HttpConstant.GOODS_URL+"&goods_id="+goods_id, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The progress dialog closes first, so it goes away even if the parsing
						// below fails.
						ProgressDialogUtils.cancelDialog();
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							// Only code "0" fills the description, read from datas.goods_info. Any
							// other code leaves the view as laid out, and malformed JSON or
							// missing keys fall into the catch.
							if(obj.getString("code").equals("0")){
								goods = jsonUtil.getObject(obj.getJSONObject("datas")
											.getJSONObject("goods_info").toString(),
											Goods.class);		
								loadDatas(goods);
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String error) {
						// On network failure the dialog closes and the error is only logged, so
						// describe keeps its layout text.
						ProgressDialogUtils.cancelDialog();
						Log.i("info", "describe--" + error);
					}
				});
	}

	protected void loadDatas(Goods goods) {
		// A null or empty goods_jingle shows a placeholder message instead of blank text.
		if(goods.getGoods_jingle() == null || "".equals(goods.getGoods_jingle())){
			describe.setText("暂无图纸信息");
		} else {
		describe.setText(goods.getGoods_jingle());
		}
	}

	/**
	 * 获得控件id
	 */
	private void initViews() {
		tv_info = (TextView) findViewById(R.id.tv_designer_info);

		tv_back = (TextView) findViewById(R.id.tv_drawing_back);
		tv_back.setOnClickListener(this);

		imageView = (ImageView) findViewById(R.id.iv_drawing);
		imageView.setOnClickListener(this);
		describe = (TextView) findViewById(R.id.wv_drawing_describe);

		tv_designer_detail = (TextView) findViewById(R.id.tv_designer_detail);
		tv_designer_detail.setOnClickListener(this);

		tv_chat_designer = (TextView) findViewById(R.id.tv_chat_designer);
		tv_chat_designer.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_drawing_back:
			finish();
			break;
		case R.id.iv_drawing:
			Intent intent = new Intent(DesignerDrawingActivity.this ,ShowBigImageActivity.class);
			// Passes goods_image unchanged, whereas DesignerDetailActivity prefixes
			// HttpConstant.IMAGE_URL to its avatar path.
			intent.putExtra("imageUrl", goods_image);
			startActivity(intent);
			break;
		case R.id.tv_designer_detail:
			// 客户端的图片地址
			Intent intent1 = new Intent(this, DesignerDetailActivity.class);
			// Forwards the extras under the names DesignerDetailActivity reads: "design" and
			// "goods_image".
			intent1.putExtra("design", design);
			intent1.putExtra("goods_image", goods_image);
			startActivity(intent1);
			break;
		case R.id.tv_chat_designer:
			// An empty string stored under "key" sends the user to VipCardActivity. Otherwise chat
			// opens with the designer's member name, and the store name as username.
			if ("".equals(SharedUtil.getShared(DesignerDrawingActivity.this, "key"))) {
				startActivity(new Intent(DesignerDrawingActivity.this,
						VipCardActivity.class));
			} else {
				Intent intent2 = new Intent(DesignerDrawingActivity.this,
						ChatDesignerActivity.class);
				intent2.putExtra("member_name", design.getMember_name());
				intent2.putExtra("username", design.getStore_name());
				startActivity(intent2);
			}
			break;
		}
	}
}
