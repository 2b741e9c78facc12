/*
 * Points screen: it shows the user's profile and points, a grid of exchangeable gifts and a
 * sign-in button. onCreate binds the views, loads the profile only when a login key is stored, and
 * loads the gift list in either case. Each request shows a progress dialog that its callbacks
 * close. Tapping a grid item opens GiftDetailActivity with the gift at the same position in data.
 * data is filled by the gift list response and the grid's adapter is built over it, so both keep
 * the same order.
 */
package com.solmelin.diamond.activity.me.myscore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.adapter.GiftListAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Gift;
import com.solmelin.diamond.model.Member;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.solmelin.diamond.widget.MyGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONObject;

/**
 * 类型：我的积分
 * 
 *
 */
public class MyScoreActivity extends BaseActivity2 implements View.OnClickListener,AdapterView.OnItemClickListener {

	TextView get_score;
	TextView yourscore;
	MyGridView myGridView;
	GiftListAdapter adapter;
	private ImageView back;
	ImageView iv_integral_photo;
	ImageView iv_integral_image1;
	ImageView iv_integral_image2;
	/**
	 * Holds the gifts from the last successful list response; the grid adapter is built over this
	 * same list, so positions match.
	 */
	List<Gift> data ;
	Member member;
	TextView username;
	private RadioButton rb_new_goods;
	private RadioButton rb_all_goods;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);
		setViews();
		// An empty stored key means the user is not logged in: the profile request is skipped and
		// a login toast is shown, but the gifts still load below.
		if("".equals(SharedUtil.getShared(this, "key"))){
			toast("请登录");
		} else {
			setPersonDatas();
		}
		// The gift list request carries no parameters, so it runs whether or not the user is
		// logged in.
		getNetworkDatas();
	}

	private void getNetworkDatas() {
		RequestParams params = new RequestParams();
		ProgressDialogUtils.setProgressMsg(this, "加载中...");
		httpRequest(HttpConstant.GIFT_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.cancelDialog();
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							// With a code other than "0" the grid simply stays empty and no
							// message is shown.
							if (obj.getString("code").equals("0")) {
								data = jsonUtil.getObjects(obj.getJSONArray("datas").toString(), Gift.class);
								adapter = new GiftListAdapter(MyScoreActivity.this, data);
								myGridView.setAdapter(adapter);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.cancelDialog();
						toast("网络连接异常");
					}
				});

	}

	/**
	 * 
	 * 获取个人数据
	 */
	private void setPersonDatas() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		ProgressDialogUtils.setProgressMsg(this, "加载中...");
		httpRequest(HttpConstant.PERSON_DETAIL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.cancelDialog();
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							if (obj.getString("code").equals("0")) {
								// The "datas" object maps onto Member, and its avatar, real name
								// and points fill the header.
								member = jsonUtil.getObject(obj.getJSONObject("datas").toString(),Member.class);
								bitmapUtils.display(iv_integral_photo,member.getMember_avatar());
								username.setText(member.getMember_truename());
								yourscore.setText("您的积分：" + member.getMember_points());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.cancelDialog();
						toast("网络连接异常");
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(this,GiftDetailActivity.class);
		// position indexes data directly because the adapter was created from that list.
		intent.putExtra("gift", data.get(position));
		startActivity(intent);
	}
	
	public void setViews() {
		yourscore = (TextView) generateFindViewById(R.id.yourscore);
		myGridView = (MyGridView) generateFindViewById(R.id.gift_gridview);
		myGridView.setOnItemClickListener(this);
		get_score = (TextView) generateFindViewById(R.id.get_score);
		get_score.setOnClickListener(this);
		username = (TextView) generateFindViewById(R.id.user_name);
		iv_integral_photo = (ImageView) generateFindViewById(R.id.iv_integral_photo);
		back = (ImageView) generateFindViewById(R.id.main_menu_imageView);
		back.setOnClickListener(this);
		rb_new_goods = (RadioButton) generateFindViewById(R.id.rb_new_goods);
		rb_new_goods.setOnClickListener(this);
		rb_all_goods = (RadioButton) generateFindViewById(R.id.rb_all_goods);
		rb_all_goods.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_menu_imageView:// 返回
			finish();
			break;
		case R.id.get_score:// 签到
			// Sign-in needs a login key; without one, tapping only shows a toast.
			if("".equals(SharedUtil.getShared(this, "key"))){
				toast("请登录");
			} else {
				ClickSignIn();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 签到
	 */
	private void ClickSignIn() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		ProgressDialogUtils.setProgressMsg(this, "签到中...");
		httpRequest(HttpConstant.SIGN_IN, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.cancelDialog();
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							// "datas" is read before code is checked, so a response without that
							// object ends in the catch, which only prints the trace.
							JSONObject datas = obj.getJSONObject("datas");
							// Both branches mark the button as signed in; when the server refuses,
							// its error text from "datas" is also shown.
							if (obj.getString("code").equals("0")) {
								toast("签到成功");
								get_score.setText("已签到");
							} else {
								toast(datas.getString("error"));
								get_score.setText("已签到");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.cancelDialog();
						toast("网络连接异常");
					}
				});
	}

}
