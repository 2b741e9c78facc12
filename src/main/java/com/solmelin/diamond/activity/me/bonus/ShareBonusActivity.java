/*
 * Shows the amount from a just-claimed bonus and lets the user share a bonus link. It receives the
 * claimed count as the int extra num and displays num times 5. It then sets up the Umeng share
 * service with the same platform handlers as BounsActivity. Tapping share_bonus posts the login
 * key to SHARED_BONUS; a reply with code "0" stores datas.url in bonusUrl, and sendBonusUrl fills
 * one content object per platform and opens the share panel. The link is requested again on every
 * tap rather than kept between taps.
 */
package com.solmelin.diamond.activity.me.bonus;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.constant.HttpConstant;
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

public class ShareBonusActivity extends BaseActivity2 implements View.OnClickListener {
	private TextView back, share_bonus;
	/**
	 * Set in setShsred during onCreate; sendBonusUrl registers content on it and opens its panel.
	 */
	UMSocialService mController;
	UMImage image;
	private TextView hb;
	/**
	 * Written only by getBonusUrl's success callback, just before sendBonusUrl reads it.
	 */
	String bonusUrl;
	/**
	 * Shared by the QQ and the QZone handlers in setShsred.
	 */
	String appId = "YOUR_QQ_APP_ID";
	String appSecret = "YOUR_QQ_APP_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_share_bouns);
		setViews();
		setShsred();
	}

	/**
	 * Registers WeChat chat and Moments handlers (the second through setToCircle(true)) and QQ and
	 * QZone handlers. It also sets the Sina and Tencent Weibo SSO handlers on the service config.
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

	private void setViews() {
		// A missing extra defaults to 0, so the amount shown is "0".
		int num = getIntent().getIntExtra("num", 0);
		image = new UMImage(this, R.drawable.logo);
		back = generateFindViewById(R.id.tv_share_bonus_back);
		back.setOnClickListener(this);
		share_bonus = generateFindViewById(R.id.share_bonus);
		share_bonus.setOnClickListener(this);
		hb = (TextView) findViewById(R.id.hb_je);
		// For example, num 3 gives 3 * 5 = 15, shown as "15". Concatenating the empty string turns
		// the int into text, since setText with a bare int would treat it as a string resource id.
		hb.setText(num * 5 + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share_bonus_back:
			finish();
			break;
		case R.id.share_bonus:
			getBonusUrl();
			break;
		default:
			break;
		}
	}

	// 获取分享链接
	private void getBonusUrl() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		// No login check before this request; the stored key is sent as it is.
		httpRequest(HttpConstant.SHARED_BONUS, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							String code = obj.getString("code");
							// Any other code, or a reply missing datas or url, leaves bonusUrl
							// unchanged and opens no share panel.
							if (code.equals("0")) {
								JSONObject datas = obj.getJSONObject("datas");
								bonusUrl = datas.getString("url");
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
		// Every platform gets the same title, logo image, and bonusUrl as both text and target
		// link, so changing what is shared means editing all six objects.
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

		// Opens the share panel over this activity with the contents registered just above.
		mController.openShare(ShareBonusActivity.this, false);

	}
}
