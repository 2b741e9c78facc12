/*
 * Robolectric tests for the order screen in its two modes, chosen by the "flag" extra: 1 orders a
 * mount with its goods and SelectedCondition, and 2 orders packaging with its quantity. Every test
 * logs in during setup and gives the member a balance of 100.00, which the balance box takes off
 * the total. The contract screen is driven as a separate activity, and its result is fed back by
 * hand. submit, pick, home and pickup come from LuoshiDetailActivityTest; submit returns the order
 * record stored on the server.
 */
package com.solmelin.diamond.activity.jietuo;

import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.click;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.goods;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.home;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.ok;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.pick;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.pickup;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.submit;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.text;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.waitForHeldRequest;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.waitForText;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.changshi.JietuoHeTongActivity;
import com.solmelin.diamond.model.Coupon;
import com.solmelin.diamond.model.SelectedCondition;
import com.solmelin.diamond.util.SharedUtil;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JieTuoOrderDetailTest {

	private MallServer mall;
	private Context context;
	private String phone;

	@Before
	public void setUp() {
		mall = Backend.start();
		context = RuntimeEnvironment.getApplication();
		phone = Backend.logIn(context);
	}

	@Test
	public void mountOrderChecksContractAndStoneSize() {
		// This balance appears in tv_yue once loaded and is deducted while cb_yue is ticked.
		mall.member(phone).put("available_predeposit", "100.00");
		ActivityController<JieTuoOrderDetail> c = Robolectric.buildActivity(JieTuoOrderDetail.class, new Intent(context,
				JieTuoOrderDetail.class).putExtra("flag", 1).putExtra("goods", goods(mall, "2002"))
				.putExtra("condition", new SelectedCondition("0.30ct-2.00ct", "18K白金", "戒指爪镶"))).setup();
		JieTuoOrderDetail a = c.get();
		assertEquals("皇冠四爪戒托", text(a, R.id.tv_jietuo_order_name));
		assertEquals("18K白金", text(a, R.id.tv_jietuo_order_gold));
		waitForText(a, R.id.tv_yue, "100.00");
		click(a, R.id.cb_yue);
		assertEquals("2100.0", text(a, R.id.tv_jietuo_order_count_price));
		click(a, R.id.rb_coupon);
		ShadowActivity.IntentForResult coupon = shadowOf(a).getNextStartedActivityForResult();
		// The total after the balance, 2100.0, is passed to the coupon screen as the int extra
		// "price".
		assertEquals(2100, coupon.intent.getIntExtra("price", 0));
		Coupon picked = new Coupon();
		picked.setCoupon_price("200");
		// A coupon worth 200 comes back as the result: 2100 - 200 = 1900.
		shadowOf(a).receiveResult(coupon.intent, 50, new Intent().putExtra("coupon", picked));
		assertEquals("1900", text(a, R.id.tv_jietuo_order_count_price));
		click(a, R.id.tv_jietuo_order_size_info);
		assertEquals("不知道指圈号大小，约个钻石管家免费上门量一下", ShadowToast.getTextOfLatestToast());
		pick("12号(12cm)");
		click(a, R.id.tv_jietuo_pay_method);
		pick("上门刷卡");
		home(a, R.id.jietuo_radio1, R.id.tv_jietuo_order_address, "北京市2号");
		click(a, R.id.tv_jietuo_order_submit_order);
		// Submitting before the contract is agreed only toasts.
		assertEquals("是否同意合同", ShadowToast.getTextOfLatestToast());
		click(a, R.id.cb_jeituo_order_agree_hetong);
		// Ticking the box opens the contract screen for a result instead of just checking it.
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		JietuoHeTongActivity hetong = Robolectric.buildActivity(JietuoHeTongActivity.class, started.intent).setup().get();
		click(hetong, R.id.tv_agree_hetong);
		// The result is delivered between pause and resume, in the order a real return from
		// another activity follows.
		c.pause();
		shadowOf(a).receiveResult(started.intent, shadowOf(hetong).getResultCode(), shadowOf(hetong).getResultIntent());
		c.resume();
		assertTrue(((CheckBox) a.findViewById(R.id.cb_jeituo_order_agree_hetong)).isChecked());
		EditText stone = (EditText) a.findViewById(R.id.et_stone_size);
		click(a, R.id.tv_jietuo_order_submit_order);
		// The first submit is refused because the stone size is empty; 2.01 is above the 2.00
		// limit, and "." is not a number.
		assertEquals("请输入0.30ct-2.00ct", String.valueOf(stone.getError()));
		stone.setText("2.01");
		// The error is cleared before each submit so each assertion sees an error set by that
		// submit.
		stone.setError(null);
		click(a, R.id.tv_jietuo_order_submit_order);
		assertEquals("请输入0.30ct-2.00ct", String.valueOf(stone.getError()));
		stone.setText(".");
		stone.setError(null);
		click(a, R.id.tv_jietuo_order_submit_order);
		assertEquals("请输入0.30ct-2.00ct", String.valueOf(stone.getError()));
		stone.setText("2.00");
		// 2.00, the upper bound, is accepted; red_amount records the 100.00 of balance used.
		JSONObject order = submit(mall, a, R.id.tv_jietuo_order_submit_order, "1900", "上门刷卡");
		assertEquals("2.00", order.getString("zhushi_size"));
		assertEquals("100.00", order.getString("red_amount"));
		assertEquals("12号(12cm)", order.getJSONArray("extend_order_goods").getJSONObject(0).getString("chuandai_size"));
	}

	@Test
	public void packagingOrderWithItsQuantity() {
		mall.member(phone).put("available_predeposit", "100.00");
		// Flag 2 passes the packaging goods, brand and display name instead of a mount and
		// condition.
		Intent packaging = new Intent(context, JieTuoOrderDetail.class)
				.putExtra("flag", 2).putExtra("baozhuang", goods(mall, "100871")).putExtra("bz_name", "ROWISH")
				.putExtra("name", "戒指盒").putExtra("goods_image", "http://mall.example/data/upload/shop/store/goods/100871_1.png");
		JieTuoOrderDetail a = Robolectric.buildActivity(JieTuoOrderDetail.class, packaging).setup().get();
		assertEquals("戒指盒", text(a, R.id.tv_pallet_name));
		assertEquals("ROWISH", text(a, R.id.tv_pallet_pinpai));
		assertEquals("200", text(a, R.id.tv_pallet_factory));
		assertEquals(View.GONE, a.findViewById(R.id.cb_ll_jeituo_order_agree_hetong).getVisibility());
		EditText num = (EditText) a.findViewById(R.id.et_pallet_num);
		num.setText("3");
		// Three boxes total 204, the same unit price as two boxes at 136, so 68 each.
		assertEquals("204", text(a, R.id.tv_jietuo_order_count_price));
		waitForText(a, R.id.tv_yue, "100.00");
		click(a, R.id.cb_yue);
		num.setText("2");
		// Two boxes at 136 minus the 100 balance give 36.0; unticking gives 136.0 back.
		assertEquals("36.0", text(a, R.id.tv_jietuo_order_count_price));
		click(a, R.id.cb_yue);
		assertEquals("136.0", text(a, R.id.tv_jietuo_order_count_price));
		click(a, R.id.tv_jietuo_pay_method);
		pick("银行卡转账");
		// Picking bank transfer opens a further dialog, which is dismissed here.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		pickup(a, R.id.jietuo_radio2, R.id.tv_jietuo_order_address);
		num.setText("");
		click(a, R.id.tv_jietuo_order_submit_order);
		// An empty quantity blocks submission with a field error.
		assertEquals("数量不能为空", String.valueOf(num.getError()));
		num.setText("3");
		// an unreachable server at either step and a refused first step are said
		System.setProperty("http.proxyPort", "1");
		click(a, R.id.tv_jietuo_order_submit_order);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		waitForToast("网络连接异常");
		System.setProperty("http.proxyPort", String.valueOf(mall.port()));
		String key = SharedUtil.getShared(context, "key");
		// An invalid key makes the server refuse the first step, and the screen answers "请登录"; the
		// real key is then put back.
		SharedUtil.setShared(context, "key", "expired");
		click(a, R.id.tv_jietuo_order_submit_order);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		waitForToast("请登录");
		SharedUtil.setShared(context, "key", key);
		synchronized (mall) {
			click(a, R.id.tv_jietuo_order_submit_order);
			ok(ShadowAlertDialog.getLatestAlertDialog());
			// The first request is held by the server's monitor while the proxy is broken, so only
			// the later step fails.
			waitForHeldRequest();
			System.setProperty("http.proxyPort", "1");
		}
		waitForToast("网络连接异常");
		System.setProperty("http.proxyPort", String.valueOf(mall.port()));
		JSONObject order = submit(mall, a, R.id.tv_jietuo_order_submit_order, "204", "银行卡转账");
		assertEquals("3", order.getJSONArray("extend_order_goods").getJSONObject(0).getString("goods_num"));
		assertEquals("204.00", order.getString("order_amount"));
		// With the network back, the order stores 3 boxes for 204.00 and buy_way "0".
		assertEquals("0", order.getString("buy_way"));
		// a guest's balance box stays clear, so a quantity change still shows the total
		SharedUtil.setShared(context, "key", "");
		JieTuoOrderDetail guest = Robolectric.buildActivity(JieTuoOrderDetail.class, packaging).setup().get();
		click(guest, R.id.cb_yue);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		((EditText) guest.findViewById(R.id.et_pallet_num)).setText("2");
		assertEquals("136", text(guest, R.id.tv_jietuo_order_count_price));
	}
}
