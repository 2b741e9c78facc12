/*
 * Shows one designer's store details from a DesignInfo and a goods image URL passed in the
 * launching intent. It offers three actions: go back, enlarge the avatar, or phone the store.
 * onCreate must call initViews before initDatas, because initDatas writes into the views that
 * initViews looks up. The phone number read in initDatas is later used by the call dialog.
 */
package com.solmelin.diamond.activity.home.constructor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.ShowBigImageActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.DesignInfo;

public class DesignerDetailActivity extends BaseActivity2 implements
		View.OnClickListener {
	private ImageView imageView;
	private ImageView picture;
	private TextView tv_back;
	private TextView call_designer;
	private String goods_image;
	private TextView tv_designerInfo;
	private TextView design_name;
	private TextView design_address;
	private TextView qibujia;
	DesignInfo design;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_detail);
		initViews();
		initDatas();

	}

	private void initViews() {
		qibujia = (TextView) findViewById(R.id.qibujia);
		tv_designerInfo = (TextView) findViewById(R.id.tv_designer_info);
		picture = (ImageView) findViewById(R.id.iv_designer_picture);
		imageView = (ImageView) findViewById(R.id.iv_designer_head);
		imageView.setOnClickListener(this);
		call_designer = (TextView) findViewById(R.id.tv_call_designer);
		call_designer.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.designer_back);
		tv_back.setOnClickListener(this);
		design_name = (TextView) findViewById(R.id.design_name);
		design_address = (TextView) findViewById(R.id.tv_designedtail_address);
	}

	/**
	 * 初始化 获取数据，显示数据
	 */
	private void initDatas() {
		// Expects the extras "design" (a serialized DesignInfo) and "goods_image", as
		// DesignerDrawingActivity supplies them. A missing design makes the next lines throw
		// NullPointerException.
		Intent intent = getIntent();
		goods_image = intent.getStringExtra("goods_image");
		design = (DesignInfo) intent.getSerializableExtra("design");
		design_name.setText(design.getStore_name());
		design_address.setText(design.getLive_store_address());
		phone = design.getStore_phone();
		bitmapUtils.display(picture, goods_image);
		// The starting price gets a yuan suffix, so a value of 300 displays as "300元".
		qibujia.setText(design.getQibu_price()+"元");
		design_address.setText(design.getLive_store_address());
		// 如果头像不为空，添加图片，否则 不添加
		if(!(design.getStore_avatar() == null) && !"".equals(design.getStore_avatar())){
			String url = HttpConstant.IMAGE_URL + design.getStore_avatar();
			bitmapUtils.display(imageView,url);
		}
		tv_designerInfo.setText(design.getStore_description());

	}

	@Override
	public void onClick(View v) {
		String[] data = { "呼叫" };
		switch (v.getId()) {
		case R.id.designer_back:
			finish();
			break;
		case R.id.iv_designer_head:
			Intent intent = new Intent(DesignerDetailActivity.this,
					ShowBigImageActivity.class);
			// Builds the full-size URL the same way as the thumbnail, by prefixing
			// HttpConstant.IMAGE_URL to the avatar path.
			intent.putExtra("imageUrl", HttpConstant.IMAGE_URL
					+ design.getStore_avatar());
			startActivity(intent);
			break;
		case R.id.tv_call_designer:
			// The dialog has one item, so any choice starts ACTION_CALL on "tel:" plus phone.
			// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
			new AlertDialog.Builder(this).setTitle("操作")
					.setItems(data, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + phone));
							startActivity(intent);
							dialog.dismiss();
						}

					}).show();
			break;
		default:
			break;
		}
	}
}
