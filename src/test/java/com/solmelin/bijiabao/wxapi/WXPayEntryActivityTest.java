/*
 * Drives real activities under Robolectric against a local MallServer. setUp gives each test a
 * fresh server and sets WeChat to answer not paid. orderToPay then creates an order through server
 * calls and opens it the way a user would. pay taps submit and builds the result screen from the
 * intent that was started. Assertions check both the screens and the server's stored order and
 * payment records.
 */
package com.solmelin.bijiabao.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.HomeActivity2;
import com.solmelin.diamond.activity.me.WaitPayActivity;
import com.solmelin.diamond.activity.order.SubmitOrderActivity;
import com.solmelin.diamond.base.WallWrapperApplication;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: a WeChat payment from the order screen through the billing stand-in to the pay result. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	private MallServer mall;
	private Context context;
	/**
	 * The datas of buy_step2. Its order_sn, pay_sn and order_id are used to query and cancel the
	 * same order on the server.
	 */
	private JSONObject order;

	@Before
	public void setUp() {
		mall = Backend.start();
		context = RuntimeEnvironment.getApplication();
		WallWrapperApplication.submit_flag = true;
		// The answer is set through a static call, so tearDown resets it too. Otherwise a test
		// that switched to paid would leak that into the next test.
		WXAPIFactory.answerPaidForTest(false);
	}

	@After
	public void tearDown() {
		WXAPIFactory.answerPaidForTest(false);
		// Closes the app's shared progress dialog so none stays open across tests.
		ProgressDialogUtils.cancelDialog();
	}

	/**
	 * Sends the logged-in member's key plus the given name/value pairs and returns only datas. kv
	 * must have even length, or the loop reads past its end. For example, call("member_order",
	 * "order_cancel", "order_id", "7") sends key and order_id=7.
	 */
	private JSONObject call(String act, String op, String... kv) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("key", SharedUtil.getShared(context, "key"));
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return JSON.parseObject(mall.call(act, op, p)).getJSONObject("datas");
	}

	/** An unpaid WeChat order made on the server, opened from 待付款 with its 去结算 button. */
	private SubmitOrderActivity orderToPay() {
		Backend.logIn(context);
		String address = call("member_address", "address_add2", "true_name", "张三", "tel_phone", "13900000000",
				"address", "北京市朝阳区").getString("address_id");
		// Step 1 supplies the vat_hash that step 2 requires, with the same cart_id and ifcart.
		String hash = call("member_buy", "buy_step1", "cart_id", "1001|1", "ifcart", "0").getString("vat_hash");
		order = call("member_buy", "buy_step2", "cart_id", "1001|1", "ifcart", "0", "vat_hash", hash,
				"address_id", address, "pay_type", "1", "buy_way", "1");
		WaitPayActivity list = Robolectric.buildActivity(WaitPayActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.lv_main);
		// The list loads on a worker thread, and the adapter is only set once the answer arrives.
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null;
			}
		});
		// Builds row 0 straight from the adapter. logIn made a new member, so this order is the
		// only row.
		View row = rows.getAdapter().getView(0, null, rows);
		row.findViewById(R.id.all_getgoods).performClick();
		// The click only records an intent, and the test builds the order screen from it.
		SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("微信支付", ((TextView) submit.findViewById(R.id.tv_paymoney_style)).getText().toString());
		return submit;
	}

	/** Taps 提交 and runs the pay result screen that WeChat opens, or returns null if none opens. */
	private WXPayEntryActivity pay(SubmitOrderActivity submit) {
		// Clears earlier toasts so waitForToast only matches this payment's message.
		ShadowToast.reset();
		submit.findViewById(R.id.addorder_ok).performClick();
		Intent result = shadowOf(submit).getNextStartedActivity();
		if (result == null) {
			return null;
		}
		assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
		return Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
	}

	private static void waitForToast(final String text) {
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void unpaidThenPaidAndConfirmed() {
		SubmitOrderActivity submit = orderToPay();
		WXPayEntryActivity unpaid = pay(submit);
		// An unpaid answer opens nothing further, closes the progress dialog and leaves the
		// server's order_state at "10".
		assertNull(shadowOf(unpaid).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("10", mall.order(order.getString("order_sn")).getString("order_state"));

		// Reuses the same order screen, so the second tap pays the very same order.
		WXAPIFactory.answerPaidForTest(true);
		final WXPayEntryActivity paid = pay(submit);
		waitForToast("支付成功");
		assertEquals("支 付 成 功", ((TextView) paid.findViewById(R.id.wx_result)).getText().toString());
		// After success the result screen opens HomeActivity2 and finishes. The server then holds
		// order_state "20" and one payment with the order's pay_sn.
		assertEquals(HomeActivity2.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
		assertTrue(paid.isFinishing());
		assertEquals("20", mall.order(order.getString("order_sn")).getString("order_state"));
		assertEquals(order.getString("pay_sn"), mall.db().getJSONArray("payments").getJSONObject(0).getString("pay_sn"));
	}

	@Test
	public void theServerRefusesACancelledOrder() {
		SubmitOrderActivity submit = orderToPay();
		// Cancelled on the server after the order screen was opened, so the screen still offers
		// payment even though the server will refuse it.
		call("member_order", "order_cancel", "order_id", order.getString("order_id"));
		WXAPIFactory.answerPaidForTest(true);
		WXPayEntryActivity refused = pay(submit);
		waitForToast("支付失败");
		assertTrue(refused.isFinishing());
		assertNull(shadowOf(refused).getNextStartedActivity());
		// The refusal records no payment and the result screen opens nothing.
		assertTrue(mall.db().getJSONArray("payments").isEmpty());
		// The order screen lets the user try again.
		assertTrue(pay(submit) != null);
	}

	@Test
	public void weChatEntriesAreDeclared() throws Exception {
		// Checks the manifest: both WeChat entry activities are exported, the pay result screen is
		// singleTop, and this package has a receiver for the refresh action.
		PackageManager pm = context.getPackageManager();
		ActivityInfo payResult = pm.getActivityInfo(new ComponentName(context, WXPayEntryActivity.class), 0);
		assertTrue(payResult.exported);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, payResult.launchMode);
		assertTrue(pm.getActivityInfo(new ComponentName(context, WXEntryActivity.class), 0).exported);
		assertFalse(pm.queryBroadcastReceivers(
				new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(context.getPackageName()), 0)
				.isEmpty());
	}
}
