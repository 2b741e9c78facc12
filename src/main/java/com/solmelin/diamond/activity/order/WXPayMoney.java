package com.solmelin.diamond.activity.order;

import android.content.Context;
import android.widget.Toast;

import com.solmelin.diamond.activity.wxplay.Constants;
import com.solmelin.diamond.util.SharedUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * WeChat payment of the order whose pay_sn the order screens stored (SharedUtil.setPaySn). It
 * builds a signed pay request from wxplay/Constants and the order and hands it to WeChat; the
 * result comes back to wxapi/WXPayEntryActivity.onResp.
 */
public class WXPayMoney {
	private Context context;
	private String goodsName;
	private String money;

	public WXPayMoney(Context context, String goodsName, String money) {
		this.context = context;
		this.goodsName = goodsName;
		this.money = money;
	}

	public void weixinplay() {
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);

		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		// The order's payment number identifies what is paid.
		req.prepayId = SharedUtil.getPaySn(context, "pay_sn");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// Keys in ASCII order, then the merchant key, as WeChat checks the signature.
		String signString = "appid=" + req.appId
				+ "&noncestr=" + req.nonceStr
				+ "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId
				+ "&prepayid=" + req.prepayId
				+ "&timestamp=" + req.timeStamp
				+ "&key=" + Constants.API_KEY;
		req.sign = md5(signString).toUpperCase();
		// Returned unchanged with the result.
		req.extData = goodsName + "," + money;

		if (!api.sendReq(req)) {
			Toast.makeText(context, "微信支付启动失败", Toast.LENGTH_SHORT).show();
		}
	}

	private String genNonceStr() {
		Random random = new Random();
		return md5(String.valueOf(random.nextInt(10000)) + System.nanoTime());
	}

	private static String md5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(bytes[i] & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
