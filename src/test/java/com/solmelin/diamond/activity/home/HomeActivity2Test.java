/*
 * Drives the HomeActivity2 menu under Robolectric and checks which screen each button starts, or
 * which toast it shows, in two states: a fresh run with no login and no stored tariff, and a
 * logged-in run that first goes through WelcomeActivity until it has stored JsonBean rows. The
 * backend is started before each test. The tap helper clears toasts, clicks a view by id and pops
 * the next started intent, so each assertion looks only at the effect of its own tap.
 */
package com.solmelin.diamond.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lidroid.xutils.DbUtils;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.HX.diamond.activity.MainActivity;
import com.solmelin.diamond.activity.MainActivity2;
import com.solmelin.diamond.activity.WelcomeActivity;
import com.solmelin.diamond.activity.baozhuang.FindBaoZhuangActivity;
import com.solmelin.diamond.activity.chengpin.FindChengPinActivity2;
import com.solmelin.diamond.activity.home.butler.DiamondButlerActivityTwo;
import com.solmelin.diamond.activity.home.lookdiamond.LookDiamondActivity;
import com.solmelin.diamond.activity.jietuo.JieTuoActivityDetail;
import com.solmelin.diamond.activity.me.CarActivity;
import com.solmelin.diamond.activity.me.MeActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.model.JsonBean;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the main menu's buttons, with and without a login key and a stored tariff. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivity2Test {

	/**
	 * The Robolectric application, used for the package manager, the xUtils database and logging
	 * in.
	 */
	private Context context;

	@Before
	public void setUp() {
		Backend.start();
		context = RuntimeEnvironment.getApplication();
	}

	/** Runs the splash until it has stored the tariff and opens the main menu it starts. */
	private HomeActivity2 throughTheSplash() {
		// The splash is launched with the app's own launcher intent, so it starts the way the
		// home-screen icon would start it.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
		// The condition turns true once the xUtils database returns a non-null JsonBean list,
		// which is the tariff the calculator button needs.
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return DbUtils.create(context).findAll(JsonBean.class) != null;
			}
		});
		// Idling three seconds of fake time on the main looper runs anything the splash posted
		// with a delay, so the started-activity queue holds the menu intent before it is read
		// below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The menu is built from the intent the splash started, so it gets the same extras it
		// would get in the app.
		return Robolectric.buildActivity(HomeActivity2.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	/**
	 * Toasts are reset before the click, so a null latest toast afterwards means this tap showed
	 * none; the result is null when the tap started nothing.
	 */
	private Intent tap(HomeActivity2 menu, int id) {
		ShadowToast.reset();
		menu.findViewById(id).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	/**
	 * Compares class names; a null intent fails with a NullPointerException instead of an
	 * assertion message.
	 */
	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void withoutKeyOrTariff() {
		HomeActivity2 menu = Robolectric.buildActivity(HomeActivity2.class).setup().get();
		// ids and screens are parallel arrays, so entry i of one goes with entry i of the other
		// and both must change together.
		int[] ids = { R.id.find_baozhuang, R.id.find_chengpin, R.id.find_jietuo, R.id.guanjia, R.id.me, R.id.home };
		Class<?>[] screens = { FindBaoZhuangActivity.class, FindChengPinActivity2.class, JieTuoActivityDetail.class,
				DiamondButlerActivityTwo.class, MeActivity.class, MainActivity2.class };
		for (int i = 0; i < ids.length; i++) {
			assertOpens(screens[i], tap(menu, ids[i]));
		}

		// Without a login key, chat falls back to VipCardActivity; masking the flags checks
		// CLEAR_TOP without caring about other flags.
		Intent chat = tap(menu, R.id.chat_message);
		assertOpens(VipCardActivity.class, chat);
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, chat.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Without a login, the cart button starts nothing and only shows a toast asking the user
		// to log in through "我的".
		assertNull(tap(menu, R.id.gwcar));
		assertEquals("请到点击“我的”按钮登录后，才能够查看购物车哦！", ShadowToast.getTextOfLatestToast());
		assertNull(tap(menu, R.id.jisuanqi));
		assertEquals("没有获取到数据，检测网络后重新运行APP", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withKeyAndTariff() {
		// Logging in before the splash runs means the key is already stored when the menu reads
		// it.
		Backend.logIn(context);
		HomeActivity2 menu = throughTheSplash();
		Intent chat = tap(menu, R.id.chat_message);
		assertOpens(MainActivity.class, chat);
		assertEquals("diamondservice", chat.getStringExtra("member_name"));
		assertOpens(CarActivity.class, tap(menu, R.id.gwcar));
		assertOpens(LookDiamondActivity.class, tap(menu, R.id.jisuanqi));
		// Because tap resets toasts each time, this null covers only the last tap, the calculator.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
