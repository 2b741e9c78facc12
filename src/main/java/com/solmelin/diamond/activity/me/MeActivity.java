/*
 * Shows the member's personal center: a profile header plus rows that lead to orders, cart,
 * community, bonus, feedback, about and upgrade screens. initdata binds every view and routes each
 * click to onClick, then setdata fetches the profile from the server and fills the avatar and real
 * name. The stored "key" from SharedUtil is the shared login state: where it is empty, the screen
 * sends nothing and the gated rows show a login prompt or open VipCardActivity. The profile is
 * fetched again on every onResume.
 */
package com.solmelin.diamond.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.HX.diamond.activity.MainActivity;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.contant.GuanyvActivity;
import com.solmelin.diamond.activity.contant.UpdateActivity;
import com.solmelin.diamond.activity.me.allorder.AllOrderActivity;
import com.solmelin.diamond.activity.me.allorder.AllThereActivity;
import com.solmelin.diamond.activity.me.bonus.BounsActivity;
import com.solmelin.diamond.activity.me.vipcard.PersonDetailActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Member;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class MeActivity extends BaseActivity2 implements View.OnClickListener {
	/**
	 * Clickable rows of the layout; each one is bound in initdata and told apart by its view id in
	 * onClick.
	 */
	private LinearLayout phototitle, textView_luntan, ll_car, textView_mysocre,
			textView_coupon, me_feedback, me_about, me_upgrade, me_bouns,
			textView_all;
	private TextView textView_fk, textView_send, textView_get, textView_sp;
	private CircleImageView iv_person_photo;
	private ImageView back, chat;
	private TextView username;
	/**
	 * Last profile parsed from a successful response; null until the first load succeeds, and
	 * passed as an extra to BounsActivity.
	 */
	Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_center);
		initdata();
		setdata();
	}

	/**
	 * Fetches the profile again each time the screen returns to the foreground, so changes made on
	 * other screens show up here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setdata();

	}

	/**
	 * Sends the stored key to PERSON_DETAIL and, on a response whose code is "0", parses datas
	 * into a Member and shows its avatar and true name.
	 */
	private void setdata() {
		RequestParams params = new RequestParams();
		// An empty key sends no request and shows no dialog, so the header keeps whatever the
		// layout shows by default.
		if (!"".equals(SharedUtil.getShared(this, "key"))) {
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
								// The code is compared as a string, so "0" matches and a numeric 0
								// in the JSON does not; any other code changes nothing on screen.
								if (obj.getString("code").equals("0")) {
									member = jsonUtil.getObject(obj
											.getJSONObject("datas").toString(),
											Member.class);
									bitmapUtils.display(iv_person_photo,
											member.getMember_avatar());
									username.setText(member
											.getMember_truename());
								}
							} catch (Exception e) {
								// Any parse error, such as a missing datas object, is only
								// printed; the previous name and avatar stay on screen.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// The dialog is cancelled on both success and failure, so the spinner
							// never stays up after the request ends.
							ProgressDialogUtils.cancelDialog();
							Log.i("info", "error = " + msg);
						}
					});
		}
	}

	/**
	 * Must run before setdata, because the response callback writes into iv_person_photo and
	 * username.
	 */
	private void initdata() {
		phototitle = (LinearLayout) findViewById(R.id.phototitle);
		iv_person_photo = (CircleImageView) findViewById(R.id.iv_person_photo);
		username = (TextView) findViewById(R.id.username);
		phototitle.setOnClickListener(this);

		textView_fk = (TextView) findViewById(R.id.textView_fk);
		textView_fk.setOnClickListener(this);
		textView_send = (TextView) findViewById(R.id.textView_send);
		textView_send.setOnClickListener(this);
		textView_get = (TextView) findViewById(R.id.textView_get);
		textView_get.setOnClickListener(this);
		textView_sp = (TextView) findViewById(R.id.textView_sp);
		textView_sp.setOnClickListener(this);
		ll_car = (LinearLayout) findViewById(R.id.ll_car);
		ll_car.setOnClickListener(this);
		textView_luntan = (LinearLayout) findViewById(R.id.textView_luntan);
		textView_luntan.setOnClickListener(this);
		me_about = (LinearLayout) findViewById(R.id.me_about);
		me_about.setOnClickListener(this);
		me_feedback = (LinearLayout) findViewById(R.id.me_feedback);
		me_feedback.setOnClickListener(this);
		me_upgrade = (LinearLayout) findViewById(R.id.me_upgrade);
		me_upgrade.setOnClickListener(this);
		me_bouns = (LinearLayout) findViewById(R.id.me_bouns);
		me_bouns.setOnClickListener(this);

		textView_coupon = (LinearLayout) findViewById(R.id.textView_coupon);
		textView_coupon.setOnClickListener(this);
		textView_mysocre = (LinearLayout) findViewById(R.id.textView_mysocre);
		textView_mysocre.setOnClickListener(this);

		textView_all = (LinearLayout) findViewById(R.id.textView_all);
		textView_all.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		chat = (ImageView) findViewById(R.id.chat);
		back.setOnClickListener(this);
		chat.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;

		// Rows gated on the stored key redirect when it is empty; the other rows open their screen
		// directly.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.me_about:
			startActivity(new Intent(MeActivity.this, GuanyvActivity.class));
			break;
		case R.id.phototitle:
			// With no key, opens VipCardActivity with CLEAR_TOP and flag_denglu=1; with a key,
			// opens the profile detail screen.
			if ("".equals(SharedUtil.getShared(this, "key"))) {
				intent = new Intent(this, VipCardActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag_denglu", 1);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, PersonDetailActivity.class));
			}
			break;

		case R.id.chat:
			// Same empty-key check as the header, but the VipCardActivity intent here carries no
			// flag_denglu extra.
			if ("".equals(SharedUtil.getShared(this, "key"))) {
				intent = new Intent(this, VipCardActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				// Opens MainActivity with member_name fixed to "diamondservice" as the other party
				// of the chat.
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("member_name", "diamondservice");

			}
			startActivity(intent);
			break;
		case R.id.textView_fk:
			Intent waitPayIntent = new Intent(this, WaitPayActivity.class);
			startActivity(waitPayIntent);
			break;

		case R.id.textView_send:
			Intent waitSendIntent = new Intent(this, WaitSendGoodsActivity.class);
			startActivity(waitSendIntent);
			break;

		case R.id.textView_get:
			Intent waitGetIntent = new Intent(this, WaitGetGoodsActivity.class);
			startActivity(waitGetIntent);
			break;

		case R.id.textView_sp:
			Intent finishedIntent = new Intent(this, AllThereActivity.class);
			startActivity(finishedIntent);
			break;

		case R.id.textView_all:
			startActivity(new Intent(this, AllOrderActivity.class));
			break;

		case R.id.ll_car:
			startActivity(new Intent(this, CarActivity.class));
			break;
		case R.id.textView_luntan:
			// Only with a key does the community SDK get the activity as context and open its
			// community screen.
			if ("".equals(SharedUtil.getShared(this, "key"))) {
				toast("请登录");
			} else {
				CommunitySDK communitySDK = CommunityFactory
						.getCommSDK(MeActivity.this);
				communitySDK.openCommunity(MeActivity.this);
			}
			break;

		case R.id.me_bouns:
			// With a key, BounsActivity receives the field member, which holds whatever setdata
			// last loaded.
			if ("".equals(SharedUtil.getShared(this, "key"))) {
				toast("请登录");
			} else {
				Intent bonusIntent = new Intent(this, BounsActivity.class);
				bonusIntent.putExtra("member", member);
				startActivity(bonusIntent);
			}
			break;
		// The score and coupon rows only show a toast and open no screen.
		case R.id.textView_mysocre:
			toast("正在建设中");
			break;
		case R.id.textView_coupon:
			toast("正在建设中");
			break;
		case R.id.me_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.me_upgrade:
			startActivity(new Intent(this, UpdateActivity.class));
			break;

		default:
			break;
		}
	}

}
