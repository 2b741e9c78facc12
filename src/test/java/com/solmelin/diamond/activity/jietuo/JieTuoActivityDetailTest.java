/*
 * Robolectric tests for the mount detail screen against a MallServer whose JSON store the tests
 * read and edit directly. The tests cover adding to the cart with a carat check, stepping through
 * the list with next and previous, the gold and size filters, the self-rotating frames, swipes,
 * and the intents for image viewers and ordering. Failures are forced by setting http.proxyPort to
 * 1 and restored with mall.port(). Because that property is global, each test must set it back
 * before it expects a working network. Most dialog, toast and typing helpers come from
 * LuoshiDetailActivityTest.
 */
package com.solmelin.diamond.activity.jietuo;

import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.click;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.ok;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.pick;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.text;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.type;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.waitForText;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.waitForToast;
import static com.solmelin.diamond.activity.me.OrderListsTest.waitForNoDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.HomeActivity2;
import com.solmelin.diamond.activity.home.ShowScrollImageActivity;
import com.solmelin.diamond.model.ChengPinImage;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.SelectedCondition;
import com.solmelin.diamond.util.SharedPreferencesConfig;

import java.util.List;
import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JieTuoActivityDetailTest {

	/**
	 * Ids of the eight rotation frames, in the order the rotation shows them, as shown() and
	 * waitForFrame() expect.
	 */
	private static final int[] ROTATION = { R.id.pic_roate1, R.id.pic_roate2, R.id.pic_roate3, R.id.pic_roate4,
			R.id.pic_roate5, R.id.pic_roate6, R.id.pic_roate7, R.id.pic_roate8 };
	/**
	 * The matching eight frames on the big-image screen.
	 */
	private static final int[] BIG = { R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6, R.id.iv7, R.id.iv8 };

	/**
	 * Handle from Backend.start(); db() exposes the live store that the screen's requests use.
	 */
	private MallServer mall;
	private Context context;

	@Before
	public void setUp() {
		mall = Backend.start();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void openingMountAddedToCartInItsSize() {
		// The returned phone is the key used later to look up the member's record.
		String phone = Backend.logIn(context);
		HomeActivity2 menu = Robolectric.buildActivity(HomeActivity2.class).setup().get();
		// The screen is built from the intent the menu click recorded, so the menu's extras are
		// exercised too.
		menu.findViewById(R.id.find_jietuo).performClick();
		JieTuoActivityDetail a = Robolectric.buildActivity(JieTuoActivityDetail.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		waitForText(a, R.id.name, "经典六爪戒托");
		// An out-of-range value (2.5) and a non-number ("abc") get the same error; the accepted
		// range is 0.30 to 2.00 carats.
		assertEquals("请输入0.30ct-2.00ct", String.valueOf(addToCart(a, "2.5").getError()));
		assertEquals("请输入0.30ct-2.00ct", String.valueOf(addToCart(a, "abc").getError()));
		addToCart(a, "0.5");
		waitForToast("添加成功!");
		// The new line is expected at index 0 of the server's carts array.
		JSONObject line = mall.db().getJSONArray("carts").getJSONObject(0);
		assertEquals("2003", line.getString("goods_id"));
		assertEquals("0.5", line.getString("chuandai_size"));
		assertEquals(mall.member(phone).getString("member_id"), line.getString("member_id"));
	}

	@Test
	public void mountsFilteredSteppedAndOrdered() throws InterruptedException {
		JieTuoActivityDetail a = Robolectric.buildActivity(JieTuoActivityDetail.class,
				new Intent(context, JieTuoActivityDetail.class)).setup().get();
		waitForText(a, R.id.name, "经典六爪戒托");
		assertEquals("￥1800.00元", text(a, R.id.jietuo_price));
		// The rotation advances by itself; waiting for frame 8 and then frame 1 shows that it
		// wraps from the last frame back to the first.
		waitForFrame(a, R.id.pic_roate8);
		waitForFrame(a, R.id.pic_roate1);
		swipeBothWays(a, R.id.framelayout, ROTATION);
		click(a, R.id.tv_the_one);
		// On the first mount the previous button only toasts.
		assertEquals("当前为第一个", ShadowToast.getTextOfLatestToast());
		click(a, R.id.tv_the_next);
		assertEquals("皇冠四爪戒托", text(a, R.id.name));
		click(a, R.id.iv_jietuo_imageview2);
		Intent scroll = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowScrollImageActivity.class.getName(), scroll.getComponent().getClassName());
		List<?> images = (List<?>) scroll.getSerializableExtra("imageUrl");
		// The second thumbnail opens the scroll viewer with three images; index 1 is the third
		// image file of mount 2002.
		assertEquals(3, images.size());
		assertEquals("http://mall.example/data/upload/shop/store/goods/2002_3.png", ((ChengPinImage) images.get(1)).getGoods_image());
		click(a, R.id.iv_showbigimage);
		Intent big = shadowOf(a).getNextStartedActivity();
		assertEquals("皇冠四爪戒托", ((Goods) big.getSerializableExtra("goods_image_urls")).getGoods_name());
		swipeBothWays(Robolectric.buildActivity(ShowJietuoBigImage.class, big).setup().get(), R.id.layout, BIG);
		// An empty size is refused with the same range message.
		assertEquals("请输入0.30ct-2.00ct", String.valueOf(addToCart(a, "").getError()));
		click(a, R.id.tv_the_next);
		click(a, R.id.tv_the_next);
		// Two more steps past the second mount reach the end, so the default list holds three
		// mounts.
		assertEquals("已经是最后一个了", ShadowToast.getTextOfLatestToast());
		click(a, R.id.tv_goldmaterial);
		// Picking "全部" reloads the list and returns to its first mount.
		pick("全部");
		waitForText(a, R.id.name, "经典六爪戒托");
		click(a, R.id.tv_the_next);
		click(a, R.id.tv_size);
		pick("2.00ct-3.00ct");
		waitForText(a, R.id.name, "大克拉六爪戒托");
		click(a, R.id.tv_jietuo_goto_paymoney);
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(JieTuoOrderDetail.class.getName(), order.getComponent().getClassName());
		// The pay button passes flag 1, the current mount and the chosen filters as a
		// SelectedCondition.
		assertEquals(1, order.getIntExtra("flag", 0));
		assertEquals("大克拉六爪戒托", ((Goods) order.getSerializableExtra("goods")).getGoods_name());
		SelectedCondition condition = (SelectedCondition) order.getSerializableExtra("condition");
		assertEquals("18K白金", condition.getGoldmaterial());
		assertEquals("2.00ct-3.00ct", condition.getSize());
	}

	@Test
	public void oneMountFromTheCases() {
		JieTuoActivityDetail a = Robolectric.buildActivity(JieTuoActivityDetail.class, new Intent(context,
				JieTuoActivityDetail.class).putExtra("key", 1).putExtra("goods_id", "2007")).setup().get();
		waitForText(a, R.id.name, "铂金六爪戒托");
		assertEquals("pt950", text(a, R.id.tv_goldmaterial));
		assertEquals("￥3380.0元", text(a, R.id.jietuo_price));
		assertEquals(View.GONE, a.findViewById(R.id.iv_showbigimage).getVisibility());
		click(a, R.id.tv_the_next);
		assertEquals("暂无图片", ShadowToast.getTextOfLatestToast());
		// This test never logs in, so with setFistUsed set to false, adding to the cart answers
		// "请登录".
		SharedPreferencesConfig.setFistUsed(context, false);
		click(a, R.id.add_empetypallet_to_car);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		click(a, R.id.tv_jietuo_goto_paymoney);
		SelectedCondition condition = (SelectedCondition) shadowOf(a).getNextStartedActivity().getSerializableExtra("condition");
		// The condition carries the default size range and this mount's own material.
		assertEquals("0.30ct-2.00ct", condition.getSize());
		assertEquals("pt950", condition.getGoldmaterial());
	}

	/** Two filters picked before either answer: no loading dialog stays once both have answered. */
	@Test
	public void secondFilterBeforeTheFirstAnswerLeavesNoDialog() {
		final JieTuoActivityDetail a = Robolectric.buildActivity(JieTuoActivityDetail.class,
				new Intent(context, JieTuoActivityDetail.class)).setup().get();
		waitForText(a, R.id.name, "经典六爪戒托");
		// Both filters are picked while the test holds the server's monitor, so neither answer
		// arrives before the second pick.
		synchronized (mall) {
			click(a, R.id.tv_goldmaterial);
			pick("全部");
			click(a, R.id.tv_size);
			pick("2.00ct-3.00ct");
		}
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Any dialog still showing keeps the wait going; it ends only when every shown
				// dialog has closed.
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d.isShowing()) {
						return false;
					}
				}
				return true;
			}
		});
	}

	@Test
	public void moreThanEightMountsSteppedToTheLast() {
		for (int i = 1; i <= 8; i++) {
			// Each copy is a clone of mount 2003 with ids 3001 to 3008 and names 戒托1 to 戒托8, so
			// the original record stays unchanged.
			mall.db().getJSONArray("goods").add(((JSONObject) goods("2003").clone()).fluentPut("goods_id", "300" + i).fluentPut("goods_name", "戒托" + i));
		}
		JieTuoActivityDetail a = Robolectric.buildActivity(JieTuoActivityDetail.class,
				new Intent(context, JieTuoActivityDetail.class)).setup().get();
		waitForText(a, R.id.name, "戒托8");
		// Ten steps exceed the list, so stepping stops on the last mount instead of wrapping or
		// failing.
		for (int i = 0; i < 10; i++) {
			click(a, R.id.tv_the_next);
		}
		assertEquals("大克拉六爪戒托", text(a, R.id.name));
	}

	@Test
	public void failuresCloseTheDialogAndAreShown() {
		Backend.logIn(context);
		JieTuoActivityDetail a = Robolectric.buildActivity(JieTuoActivityDetail.class,
				new Intent(context, JieTuoActivityDetail.class)).setup().get();
		waitForText(a, R.id.name, "经典六爪戒托");
		click(a, R.id.tv_the_next);
		// A single-mount screen with an unknown id; only the closing of its dialog is checked.
		Robolectric.buildActivity(JieTuoActivityDetail.class, new Intent(context, JieTuoActivityDetail.class)
				.putExtra("key", 1).putExtra("goods_id", "9999")).setup();
		waitForNoDialog();
		// From here until the property is restored, requests fail and the screen must toast
		// "网络连接异常" and close its dialog.
		System.setProperty("http.proxyPort", "1");
		addToCart(a, "0.5");
		waitForToast("网络连接异常");
		waitForNoDialog();
		// A fresh screen's next button is pressed while the server is still unreachable.
		click(Robolectric.buildActivity(JieTuoActivityDetail.class, new Intent(context, JieTuoActivityDetail.class)).setup().get(),
				R.id.tv_the_next);
		waitForNoDialog();
		// a filter whose list fails leaves no mount to order, not the old list's first one
		ShadowToast.reset();
		click(a, R.id.tv_goldmaterial);
		pick("18K玫瑰金");
		waitForToast("网络连接异常");
		waitForNoDialog();
		click(a, R.id.tv_jietuo_goto_paymoney);
		assertNull(shadowOf(a).getNextStartedActivity());
		System.setProperty("http.proxyPort", String.valueOf(mall.port()));
		click(a, R.id.tv_goldmaterial);
		pick("全部");
		waitForText(a, R.id.name, "经典六爪戒托");
		// Edits the live record, so the server now reports mount 2003 as out of stock.
		goods("2003").put("goods_storage", "0");
		addToCart(a, "0.5");
		waitForToast("库存不足");
		// Cutting the image list to three entries makes the "全部" filter answer "暂无数据", after which
		// ordering starts nothing.
		goods("2003").put("goods_image_urls", goods("2003").getJSONArray("goods_image_urls").subList(0, 3));
		click(a, R.id.tv_goldmaterial);
		pick("全部");
		waitForToast("暂无数据");
		waitForNoDialog();
		click(a, R.id.tv_jietuo_goto_paymoney);
		assertNull(shadowOf(a).getNextStartedActivity());
		click(a, R.id.tv_goldmaterial);
		pick("18K玫瑰金");
		// The rose-gold filter still finds one mount, but adding the 2.00ct-3.00ct size leaves
		// nothing to order.
		waitForText(a, R.id.name, "玫瑰金四爪戒托");
		click(a, R.id.tv_size);
		pick("2.00ct-3.00ct");
		waitForNoDialog();
		click(a, R.id.tv_jietuo_goto_paymoney);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Returns the live record, not a copy, so puts on it change what the server answers; an
	 * unknown id fails the test.
	 */
	private JSONObject goods(String id) {
		for (Object g : mall.db().getJSONArray("goods")) {
			if (id.equals(((JSONObject) g).getString("goods_id"))) {
				return (JSONObject) g;
			}
		}
		throw new AssertionError(id);
	}

	/** Right, right, left: the first, the second and again the first frame alone. */
	private static void swipeBothWays(Activity a, int frame, int[] frames) {
		View v = a.findViewById(frame);
		// Each gesture is a DOWN at (100,100) followed by a MOVE 20px right, right, then left;
		// after each, the frame shown alone must be first, second, then first again.
		int[] dx = { 20, 20, -20 };
		int[] expected = { frames[0], frames[1], frames[0] };
		for (int i = 0; i < dx.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx[i], 100, 0));
			assertEquals(expected[i], shown(a, frames));
		}
	}

	private static EditText addToCart(Activity a, String size) {
		click(a, R.id.add_empetypallet_to_car);
		// Taken before confirming so the field's error can still be read after the dialog closes.
		EditText edit = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.add_car_other);
		ok(type(R.id.add_car_other, size));
		return edit;
	}

	/** Waits until the rotation shows this frame alone. */
	private static void waitForFrame(Activity a, int frame) throws InterruptedException {
		// Ten-second deadline; the assertion fails the test once it passes.
		long end = System.currentTimeMillis() + 10000;
		while (shown(a, ROTATION) != frame) {
			assertTrue("frame not shown alone", System.currentTimeMillis() < end);
			// When the main looper is idle, the test sleeps 5 ms so background threads can post
			// work; otherwise it runs one queued task, so frame changes happen under test control.
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(5);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}

	/** The one frame visible, or 0 or -1 when none or several are. */
	private static int shown(Activity a, int[] frames) {
		int shown = 0;
		for (int id : frames) {
			if (a.findViewById(id).getVisibility() == View.VISIBLE) {
				// The first visible id is kept and a second one turns the result to -1, which then
				// stays; for example, with only frame 2 visible the result is that id, and with
				// frames 2 and 5 visible it is -1.
				shown = shown == 0 ? id : -1;
			}
		}
		return shown;
	}
}
