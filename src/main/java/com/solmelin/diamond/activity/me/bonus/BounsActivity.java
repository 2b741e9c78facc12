/*
 * Shows the user's bonus screen. On creation it reads a Member from the launching intent to show
 * its balance, asks the server how many bonuses are unclaimed, and sets up the Umeng share
 * service. The count from NOT_RECEIVE_BONUS is kept in bonus_count and decides both the label of
 * get_more_bonus and what tapping it does. With zero, the tap fetches a share link through
 * SHARED_BONUS and opens the share panel; with a positive count, it calls GET_BONUS and then opens
 * ShareBonusActivity with that count. Each reply is parsed as JSON whose string code "0" marks
 * success.
 */
package com.solmelin.diamond.activity.me.bonus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Member;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONObject;

public class BounsActivity extends BaseActivity2 implements View.OnClickListener {
	TextView back;
	TextView get_register_bonus;
	TextView tv_bonus_number;
	TextView get_more_bonus;
	private TextView hb_list;

	/**
	 * Unclaimed bonus count from the last successful NOT_RECEIVE_BONUS reply. As an int field it
	 * starts at 0, so a tap before that reply arrives takes the share branch in onClick.
	 */
	int bonus_count;

	/**
	 * Read from the intent extra "member" in setViews; its available predeposit is shown in the
	 * yue view.
	 */
	Member member;
	private TextView yue;
	/**
	 * Share link set by getBonusUrl's success callback and read by sendBonusUrl, which is only
	 * called from that callback once the field holds the new value.
	 */
	String bonusUrl;

	/**
	 * setViews runs first so the views that the request callback writes into are bound. setShsred
	 * then prepares mController, which sendBonusUrl uses later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_bouns);
		setViews();
		getNetworksDatas();
		setShsred();
	}

	/**
	 * Logo image built in setViews and attached to every share content in sendBonusUrl.
	 */
	UMImage image;
	/**
	 * Umeng share service obtained in setShsred; sendBonusUrl registers content on it and opens
	 * its panel.
	 */
	UMSocialService mController;
	/**
	 * QQ credentials passed to both the QQ and the QZone handlers in setShsred.
	 */
	String appId = "YOUR_QQ_APP_ID";
	String appSecret = "YOUR_QQ_APP_KEY";

	/**
	 * Registers the share platforms with the Umeng SDK: two WeChat handlers, the second switched
	 * to Moments by setToCircle(true), plus QQ and QZone handlers using appId and appSecret. SSO
	 * handlers for Sina and Tencent Weibo go on the service config.
	 */
	private void setShsred() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		UMWXHandler wxhandler = new UMWXHandler(this,
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wxhandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this,
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 添加QQ支持
		UMQQSsoHandler qqHandler = new UMQQSsoHandler(this, appId, appSecret);
		qqHandler.addToSocialSDK();
		QZoneSsoHandler zoneHandler = new QZoneSsoHandler(this, appId, appSecret);
		zoneHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}

	// 获取未领取红包个数
	private void getNetworksDatas() {
		// An empty stored key is treated as not logged in. No request is sent, so bonus_count
		// keeps its current value and the views keep their layout defaults.
		if ("".equals(SharedUtil.getShared(this, "key"))) {
			toast("请登录");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("key",
					SharedUtil.getShared(this, "key"));
			httpRequest(HttpConstant.NOT_RECEIVE_BONUS, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject obj = new JSONObject(
										responseInfo.result);
								// A reply missing code or datas throws a JSONException that the
								// catch only prints, leaving the screen unchanged.
								String code = obj.getString("code");
								JSONObject datas = obj.getJSONObject("datas");
								if (code.equals("0")) {
									boolean is_lingqv = datas
											.getBoolean("is_lingqv");
									// 未领取红包个数
									bonus_count = datas.getInt("count");
									// The label matches the branches in onClick: a count of 0
									// offers sharing, anything else offers opening a bonus.
									if (bonus_count == 0) {
										get_more_bonus.setText("分享");
									} else {
										get_more_bonus.setText("打开红包");
									}
									setDatas(is_lingqv);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("info", "error = " + msg);
						}
					});
		}
	}

	// 填充数据
	protected void setDatas(boolean flag) {
		// 未领取注册礼操作
		if (flag) {
			// A true is_lingqv hides the register-bonus entry. False shows it, so the user can
			// reach NotReceiverBonusActivity from it.
			get_register_bonus.setVisibility(View.GONE);
		} else {
			get_register_bonus.setVisibility(View.VISIBLE);
		}
		// Uses the bonus_count field set just before this call; for example, 3 is shown as "3 个".
		tv_bonus_number.setText(bonus_count + " 个");

	}

	/**
	 * Binds the views and makes this activity the click listener for all four tappable views. The
	 * member extra has to be present because its balance is read right away.
	 */
	private void setViews() {
		member = (Member) getIntent().getSerializableExtra("member");
		get_register_bonus = generateFindViewById(R.id.get_register_bonus);
		get_register_bonus.setOnClickListener(this);
		tv_bonus_number = generateFindViewById(R.id.tv_bonus_number);
		hb_list = (TextView) findViewById(R.id.hb_list);
		hb_list.setOnClickListener(this);
		back = generateFindViewById(R.id.tv_bonus_back);
		back.setOnClickListener(this);
		get_more_bonus = generateFindViewById(R.id.get_more_bonus);
		get_more_bonus.setOnClickListener(this);
		image = new UMImage(this, R.drawable.logo);
		yue = (TextView) findViewById(R.id.yue);
		yue.setText(member.getAvailable_predeposit());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bonus_back:
			finish();
			break;
		case R.id.hb_list:
			Intent intent = new Intent(this, BounsListActivity.class);
			startActivity(intent);
			break;
		case R.id.get_more_bonus:
			// 未领取的红包个数
			if (bonus_count == 0) {
				// With no unclaimed bonus, the tap shows a notice and still requests the share
				// link, so the user ends up in the share panel.
				toast("没有可领取的红包");
				getBonusUrl();
			} else {
				// A positive count claims through GET_BONUS. The count passed on afterwards is the
				// value from before claiming.
				getBouns();
			}
			break;
		case R.id.get_register_bonus:
			startActivity(new Intent(this, NotReceiverBonusActivity.class));
			break;

		default:
			break;
		}
	}

	// 点击领取红包
	private void getBouns() {
		// Same login check as getNetworksDatas: without a key, no request is sent.
		if ("".equals(SharedUtil.getShared(this, "key"))) {
			toast("请登录");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("key",
					SharedUtil.getShared(this, "key"));
			httpRequest(HttpConstant.GET_BONUS, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject obj = new JSONObject(
										responseInfo.result);
								String code = obj.getString("code");
								// The result is unused, but a reply without datas throws here and
								// skips the success toast and navigation.
								obj.getJSONObject("datas");
								if (code.equals("0")) {
									toast("领取成功");
									Intent intent = new Intent(
											BounsActivity.this,
											ShareBonusActivity.class);
									// ShareBonusActivity reads this as "num" and displays num
									// times 5.
									intent.putExtra("num", bonus_count);
									startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("info", "error = " + msg);
						}
					});
		}
	}

	// 获取分享链接
	private void getBonusUrl() {
		// Unlike the other two requests, this one has no login check; the stored key is sent
		// whatever its value.
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		httpRequest(HttpConstant.SHARED_BONUS, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							String code = obj.getString("code");
							// Only a code of "0" stores the URL and opens the share panel; any
							// other code produces nothing visible.
							if (code.equals("0")) {
								JSONObject datas = obj.getJSONObject("datas");
								bonusUrl = datas.getString("url");
								Log.i("content", "content======" + bonusUrl);
								sendBonusUrl();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("info", "error = " + msg);
					}
				});
	}

	// 分享红包链接
	protected void sendBonusUrl() {
		// Builds one content object per platform. Each gets the same title, the logo image, and
		// bonusUrl as both its text and its target link.
		WeiXinShareContent weixinshare = new WeiXinShareContent();
		weixinshare.setTitle("钻石比价宝");
		weixinshare.setTargetUrl(bonusUrl);
		weixinshare.setShareContent(bonusUrl);
		weixinshare.setShareImage(image);

		CircleShareContent circleshare = new CircleShareContent();
		circleshare.setTitle("钻石比价宝");
		circleshare.setShareContent(bonusUrl);
		circleshare.setShareImage(image);
		circleshare.setTargetUrl(bonusUrl);

		QZoneShareContent zoneshare = new QZoneShareContent();
		zoneshare.setTitle("钻石比价宝");
		zoneshare.setTargetUrl(bonusUrl);
		zoneshare.setShareImage(image);
		zoneshare.setShareContent(bonusUrl);

		SinaShareContent sinashare = new SinaShareContent();
		sinashare.setTitle("钻石比价宝");
		sinashare.setShareImage(image);
		sinashare.setTargetUrl(bonusUrl);
		sinashare.setShareContent(bonusUrl);

		QQShareContent qqshare = new QQShareContent();
		qqshare.setTitle("钻石比价宝");
		qqshare.setShareContent(bonusUrl);
		qqshare.setShareImage(image);
		qqshare.setTargetUrl(bonusUrl);

		TencentWbShareContent tencentshare = new TencentWbShareContent();
		tencentshare.setTitle("钻石比价宝");
		tencentshare.setTargetUrl(bonusUrl);
		tencentshare.setShareContent(bonusUrl);
		tencentshare.setShareImage(image);

		mController.setShareMedia(tencentshare);
		mController.setShareMedia(qqshare);
		mController.setShareMedia(sinashare);
		mController.setShareMedia(zoneshare);
		mController.setShareMedia(circleshare);
		mController.setShareMedia(weixinshare);

		// Opens the share panel over this activity; what each platform posts comes from the
		// setShareMedia calls above.
		mController.openShare(BounsActivity.this, false);

	}

}
