/*
 * Tests LuoshiDetailActivity against a MallServer for intents with flag 3 and one Goods, flag 2
 * with cart rows and a price, and flag 4 with a loose diamond, its price and image. The tests
 * cover the checks before submit, running totals, contract consent, the delivery dialogs and the
 * order the server records. The public static steps after the divider take the Activity and
 * MallServer as arguments and keep no state. submit drains earlier intents, confirms the dialog
 * and checks the SubmitOrderActivity intent against the server's order. Failures are staged by
 * stopping the server, pointing http.proxyPort at port 1, or holding the server's monitor.
 */
package com.solmelin.diamond.activity.home.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.changshi.HeTongActivity;
import com.solmelin.diamond.activity.order.SubmitOrderActivity;
import com.solmelin.diamond.model.Car;
import com.solmelin.diamond.model.Coupon;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** Order confirmation from its three callers; its static steps serve the other order screens' tests too. */
@RunWith(RobolectricTestRunner.class)
public class LuoshiDetailActivityTest {

	private MallServer mall;
	private Context context;
	/**
	 * Phone of the logged-in member, used to read its balance and record through mall.member.
	 */
	private String phone;

	@Before
	public void setUp() {
		mall = Backend.start();
		context = RuntimeEnvironment.getApplication();
		phone = Backend.logIn(context);
	}

	@Test
	public void buyNowFromGoodsDetails() {
		// A buy-now intent for one goods: the screen shows its name, price 3280 and an arrival
		// date 40 days from today.
		ActivityController<LuoshiDetailActivity> c = Robolectric.buildActivity(LuoshiDetailActivity.class,
				new Intent(context, LuoshiDetailActivity.class).putExtra("flag", 3).putExtra("goods", goods(mall, "1001"))).setup();
		LuoshiDetailActivity a = c.get();
		assertEquals("18K白金钻石戒指 心语", text(a, R.id.tv_diamond_name));
		assertEquals("3280", text(a, R.id.tv_count_price));
		assertEquals("预计到货时间：" + inDays(40), text(a, R.id.scheduled_time));
		click(a, R.id.tv_size_info);
		pick("12号(12cm)");
		// Submit checks pay method, then delivery, then contract, each missing choice with its own
		// toast, so each is filled in only after its toast has been seen.
		click(a, R.id.submit_order);
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		click(a, R.id.tv_pay_method);
		pick("上门刷卡");
		click(a, R.id.submit_order);
		assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());
		home(a, R.id.radio1, R.id.tv_all_order_address, "北京市朝阳区1号");
		click(a, R.id.submit_order);
		assertEquals("是否同意合同", ShadowToast.getTextOfLatestToast());
		agree(c);
		JSONObject order = submit(mall, a, R.id.submit_order, "3280", "上门刷卡");
		assertEquals("3", order.getString("pay_type"));
		assertEquals("1", order.getString("buy_way"));
		// The size picked from the popup is kept on the order's goods line as chuandai_size.
		assertEquals("12号(12cm)", order.getJSONArray("extend_order_goods").getJSONObject(0).getString("chuandai_size"));
	}

	@Test
	public void cartCheckoutWithBalanceCouponAndWeChat() {
		// Gives the member a balance of 50.00 and fills the cart on the server, so cart_list
		// returns the two Car rows sent with the flag 2 intent.
		mall.member(phone).put("available_predeposit", "50.00");
		call(mall, "member_cart", "cart_add", "goods_id", "1002", "quantity", "2", "chuandai_size", "");
		call(mall, "member_cart", "cart_add", "goods_id", "1001", "quantity", "1", "chuandai_size", "12号(12cm)");
		ArrayList<Car> cars = jsonUtil.getObjects(call(mall, "member_cart", "cart_list").getJSONObject("datas")
				.getJSONArray("cart_list").toString(), Car.class);
		ActivityController<LuoshiDetailActivity> c = Robolectric.buildActivity(LuoshiDetailActivity.class, new Intent(context,
				LuoshiDetailActivity.class).putExtra("flag", 2).putExtra("price", "8640.0").putExtra("car", cars)).setup();
		LuoshiDetailActivity a = c.get();
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_order_detail)).getAdapter().getCount());
		// The balance arrives from the server, so it is awaited before the box is ticked; ticking
		// takes 50 off 8640.0, giving 8590.0.
		waitForText(a, R.id.tv_yue, "50.00");
		click(a, R.id.cb_yue);
		assertEquals("8590.0", text(a, R.id.tv_count_price));
		click(a, R.id.rb_order_coupon);
		// The coupon screen is started for result 52 with the price after the balance, 8590.
		ShadowActivity.IntentForResult coupon = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(52, coupon.requestCode);
		assertEquals(8590, coupon.intent.getIntExtra("price", 0));
		Coupon picked = new Coupon();
		picked.setCoupon_price("100");
		// A 100 coupon gives 8490; picking again still passes 8590, and a 50 coupon then gives
		// 8540, so a new coupon replaces the old one instead of adding to it.
		shadowOf(a).receiveResult(coupon.intent, 50, new Intent().putExtra("coupon", picked));
		assertEquals("8490", text(a, R.id.tv_count_price));
		click(a, R.id.rb_order_coupon);
		coupon = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(8590, coupon.intent.getIntExtra("price", 0));
		picked.setCoupon_price("50");
		shadowOf(a).receiveResult(coupon.intent, 50, new Intent().putExtra("coupon", picked));
		assertEquals("8540", text(a, R.id.tv_count_price));
		click(a, R.id.tv_pay_method);
		pick("微信支付");
		// Confirming the pickup dialog with no store gives the empty-content toast and leaves
		// radio2 unchecked.
		click(a, R.id.radio2);
		ok(type(R.id.tv_order_store_username, "李四", R.id.tv_order_store_tel, "13900000001"));
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(((CompoundButton) a.findViewById(R.id.radio2)).isChecked());
		String store = pickup(a, R.id.radio2, R.id.tv_all_order_address);
		agree(c);
		click(a, R.id.submit_order);
		// Submitting with WeChat payment fails with this toast until a package named
		// com.tencent.mm is installed.
		assertEquals("提交失败,安装微信后支付或选择其它支付方式", ShadowToast.getTextOfLatestToast());
		installWeChat(a);
		JSONObject order = submit(mall, a, R.id.submit_order, "8540", "微信支付");
		assertEquals(store, order.getJSONObject("address").getString("address"));
		// The server keeps 50.00 as red_amount and 8590.00 as order_amount, while 8540 is the
		// total passed on; the balance ends at 0.00 and the cart is empty.
		assertEquals("50.00", order.getString("red_amount"));
		assertEquals("8590.00", order.getString("order_amount"));
		assertEquals("0.00", mall.member(phone).getString("available_predeposit"));
		assertEquals(0, call(mall, "member_cart", "cart_list").getJSONObject("datas").getJSONArray("cart_list").size());
	}

	@Test
	public void looseDiamondByBankTransferAndDeliveryByWeightBand() {
		// A 1.09 carat diamond gets 30 days; the last lines give 1.10 and 0.29 carats 40 days and
		// 0.30 carats 30, marking both edges of the band.
		ActivityController<LuoshiDetailActivity> c = Robolectric.buildActivity(LuoshiDetailActivity.class, looseDiamond("1.09")).setup();
		LuoshiDetailActivity a = c.get();
		assertEquals("预计到货时间：" + inDays(30), text(a, R.id.scheduled_time));
		click(a, R.id.tv_pay_method);
		pick("银行卡转账");
		// Bank transfer opens a second dialog of accounts, and item 1 becomes the pay method text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("北京银行天竺支行\n01000000000000000000002", text(a, R.id.tv_pay_method));
		home(a, R.id.radio1, R.id.tv_all_order_address, "上海市1号");
		agree(c);
		// With the stored key emptied, submit stops at the login toast; the key is restored before
		// the real submission, which records pay_type 2.
		String key = SharedUtil.getShared(context, "key");
		SharedUtil.setShared(context, "key", "");
		click(a, R.id.submit_order);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		SharedUtil.setShared(context, "key", key);
		assertEquals("2", submit(mall, a, R.id.submit_order, "25000", "银行卡转账").getString("pay_type"));
		assertEquals("预计到货时间：" + inDays(40), text(build(looseDiamond("1.10")), R.id.scheduled_time));
		assertEquals("预计到货时间：" + inDays(30), text(build(looseDiamond("0.30")), R.id.scheduled_time));
		assertEquals("预计到货时间：" + inDays(40), text(build(looseDiamond("0.29")), R.id.scheduled_time));
	}

	@Test
	public void unreachableServerLeavesNoDialogAndNoBalance() {
		Goods ring = goods(mall, "1001");
		// Address id, distribution mode and contract flag are preset in storage, so the screen
		// needs no dialogs before submit.
		SharedPreferencesConfig.setAddress(context, "addressId", "1");
		SharedPreferencesConfig.setAddress(context, "distributionMode", "1");
		SharedUtil.setShared(context, "hetong", "yes");
		// The server stops before the screen is built: the loading dialog closes on failure, the
		// balance box stays unticked and the total stays 3280.
		mall.stop();
		LuoshiDetailActivity a = build(new Intent(context, LuoshiDetailActivity.class).putExtra("flag", 3).putExtra("goods", ring));
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntilClosed(progress);
		click(a, R.id.cb_yue);
		assertFalse(((CompoundButton) a.findViewById(R.id.cb_yue)).isChecked());
		assertEquals("3280", text(a, R.id.tv_count_price));
		click(a, R.id.tv_pay_method);
		pick("上门刷卡");
		click(a, R.id.submit_order);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		// Submitting shows a second progress dialog, not the loading one, which must also close
		// before the network error toast is checked.
		assertNotSame(progress, ShadowDialog.getLatestDialog());
		waitUntilClosed(ShadowDialog.getLatestDialog());
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedOrderLeavesNoDialog() {
		Goods gone = goods(mall, "1001");
		// A goods id the server does not have makes the order fail with the 商品不存在 toast.
		gone.setGoods_id("9999");
		SharedPreferencesConfig.setAddress(context, "addressId", "1");
		SharedPreferencesConfig.setAddress(context, "distributionMode", "1");
		SharedUtil.setShared(context, "hetong", "yes");
		LuoshiDetailActivity a = build(new Intent(context, LuoshiDetailActivity.class).putExtra("flag", 3).putExtra("goods", gone));
		waitUntilClosed(ShadowDialog.getLatestDialog());
		click(a, R.id.tv_pay_method);
		pick("上门刷卡");
		click(a, R.id.submit_order);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		waitUntilClosed(ShadowDialog.getLatestDialog());
		assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
		// step one is answered, step two cannot reach the server
		SharedUtil.setShared(context, "hetong", "yes");
		LuoshiDetailActivity ring = build(new Intent(context, LuoshiDetailActivity.class).putExtra("flag", 3).putExtra("goods", goods(mall, "1001")));
		waitUntilClosed(ShadowDialog.getLatestDialog());
		click(ring, R.id.tv_pay_method);
		pick("上门刷卡");
		click(ring, R.id.submit_order);
		// Holding the server's monitor keeps the first request waiting; the proxy port changes to
		// 1 during that wait, so the held request is answered on release and the next one fails.
		synchronized (mall) {
			ok(ShadowAlertDialog.getLatestAlertDialog());
			waitForHeldRequest();
			System.setProperty("http.proxyPort", "1");
		}
		waitUntilClosed(ShadowDialog.getLatestDialog());
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
		// The failed second step must not start any screen.
		assertNull(shadowOf(ring).getNextStartedActivity());
	}

	/** Waits until a request has reached the server, which the caller holds locked. */
	public static void waitForHeldRequest() {
		// Ten-second deadline; each pass scans every live thread.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// BLOCKED is the state of a thread waiting to enter a monitor, taken here as the
				// mall-server thread holding a request while the caller keeps the lock.
				if (t.getName().equals("mall-server") && t.getState() == Thread.State.BLOCKED) {
					return;
				}
			}
			// Fails once the deadline passes; Thread.yield lets other threads run between scans.
			assertTrue("no request reached the server", System.currentTimeMillis() < end);
			Thread.yield();
		}
	}

	private static void waitUntilClosed(final Dialog dialog) {
		// Only a ProgressDialog passes; a null or other dialog fails here before any waiting.
		assertTrue(dialog instanceof ProgressDialog);
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
	}

	/** Ticks the contract box, agrees on HeTongActivity (started for result 80) and comes back. */
	private static void agree(ActivityController<? extends Activity> c) {
		Activity a = c.get();
		click(a, R.id.cb_agree_hetong);
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(80, started.requestCode);
		HeTongActivity hetong = Robolectric.buildActivity(HeTongActivity.class, started.intent).setup().get();
		click(hetong, R.id.tv_agree_hetong);
		// Pausing before the result and resuming after follows the platform order, where
		// onActivityResult reaches a paused caller before onResume.
		c.pause();
		shadowOf(a).receiveResult(started.intent, shadowOf(hetong).getResultCode(), shadowOf(hetong).getResultIntent());
		c.resume();
		assertTrue(((CompoundButton) a.findViewById(R.id.cb_agree_hetong)).isChecked());
	}

	private Intent looseDiamond(String carat) {
		// Adds a new goods on the server whose name carries the carat, so each loose diamond
		// intent gets its own goods id at price 25000.
		JSONObject made = call(mall, "goods", "addGoods", "g_name", "裸钻 圆形 " + carat + "克拉 D IF EX EX EX 无荧光", "g_price", "25000");
		return new Intent(context, LuoshiDetailActivity.class).putExtra("flag", 4).putExtra("price", "25000")
				.putExtra("goods", goods(mall, made.getJSONObject("datas").getString("goods_id"))).putExtra("luoshi_image", R.drawable.luoshi4);
	}

	private static LuoshiDetailActivity build(Intent intent) {
		return Robolectric.buildActivity(LuoshiDetailActivity.class, intent).setup().get();
	}

	private static String inDays(int days) {
		// For inDays(40): 40 * 86400000L = 3,456,000,000 ms after now, formatted in the default
		// time zone; the long literal keeps the product from overflowing int.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	// ------------------------------------------------------------------ steps shared by the order screens' tests

	/** Confirms the order; checks the SubmitOrderActivity it opens and returns the server's order. */
	public static JSONObject submit(MallServer mall, final Activity a, int button, String total, String method) {
		// Drains intents left by earlier clicks, so the peek below sees only the one this
		// submission starts.
		while (shadowOf(a).getNextStartedActivity() != null) {
			continue;
		}
		click(a, button);
		// The positive button of the confirm dialog sends the order.
		ok(ShadowAlertDialog.getLatestAlertDialog());
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(total, next.getStringExtra("total_price"));
		assertEquals(method, next.getStringExtra("modeOfPayment"));
		// The order is looked up on the server by the order_sn extra; every order must be in state
		// 10 with the pay_sn that SharedUtil stored.
		JSONObject order = mall.order(next.getStringExtra("order_sn"));
		assertEquals("10", order.getString("order_state"));
		assertEquals(order.getString("pay_sn"), SharedUtil.getPaySn(a, "pay_sn"));
		return order;
	}

	/** 钻石管家上门: name, phone and address, saved through ADD_ADDRESS. */
	public static void home(Activity a, int radio, int shown, String address) {
		click(a, radio);
		ok(type(R.id.tv_order_address_username, "张三", R.id.tv_order_address_tel, "13900000000", R.id.tv_order_address_info, address));
		waitForText(a, shown, address);
	}

	/** 门店自取: name, phone and the second store of menu_pickup; returns the store. */
	public static String pickup(Activity a, int radio, int shown) {
		click(a, radio);
		// Name and phone are typed first; tapping the store field opens the menu_pickup popup,
		// whose second entry is chosen before OK.
		AlertDialog d = type(R.id.tv_order_store_username, "李四", R.id.tv_order_store_tel, "13900000001");
		d.findViewById(R.id.tv_order_store_info).performClick();
		String store = a.getResources().getStringArray(R.array.menu_pickup)[1];
		pick(store);
		ok(d);
		waitForText(a, shown, store);
		return store;
	}

	public static void installWeChat(Activity a) {
		// Registers com.tencent.mm with the shadow PackageManager, so later lookups of that
		// package name find it.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.applicationInfo = new android.content.pm.ApplicationInfo();
		weChat.applicationInfo.packageName = weChat.packageName;
		shadowOf(a.getPackageManager()).installPackage(weChat);
	}

	/** Types texts (id, text, id, text...) into the latest dialog. */
	public static AlertDialog type(Object... idText) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Reads pairs two at a time; an odd count, a non-Integer id or a non-String text throws.
		for (int i = 0; i < idText.length; i += 2) {
			((TextView) d.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
		return d;
	}

	public static void ok(AlertDialog d) {
		// Idling the main looper runs the work the click posted before the caller asserts.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps an item of the list popup that is showing. */
	public static void pick(String item) {
		ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matched by equals on the adapter item and clicked with position and id both set to
			// the index; a missing item fails the test.
			if (item.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + item);
	}

	public static Goods goods(MallServer mall, String id) {
		return jsonUtil.getObject(call(mall, "goods", "goods_detail", "goods_id", id).getJSONObject("datas")
				.getJSONObject("goods_info").toString(), Goods.class);
	}

	/** One server call with the stored login key. */
	public static JSONObject call(MallServer mall, String act, String op, String... kv) {
		Map<String, String> p = new HashMap<String, String>();
		// The stored key is put first, so a key pair in kv replaces it; kv must have an even
		// length or the loop throws.
		p.put("key", SharedUtil.getShared(RuntimeEnvironment.getApplication(), "key"));
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		// The server's reply is parsed as one JSON object.
		return JSON.parseObject(mall.call(act, op, p));
	}

	public static void waitForText(final Activity a, final int id, final String expected) {
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Compares the view's current text through text() each time the condition is
				// checked.
				return expected.equals(text(a, id));
			}
		});
	}

	public static void waitForToast(final String toast) {
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
