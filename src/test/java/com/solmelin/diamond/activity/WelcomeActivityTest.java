/*
 * Tests the splash screen against the mall backend, which is started before each test. launch
 * resolves the launcher intent, asserts it names WelcomeActivity and builds it; stored reads every
 * JsonBean row through DbUtils, and the checks below take null to mean no row. The first test
 * waits for the tariff row, compares its item count with the backend's, checks that HomeActivity2
 * opens only after 3 s, and checks that a second launch overwrites the row. The second removes the
 * tariff and expects the server's message as a toast and no row.
 */
package com.solmelin.diamond.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lidroid.xutils.DbUtils;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.HomeActivity2;
import com.solmelin.diamond.model.JsonBean;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import mall.MallServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the splash stores the tariff and opens the main menu after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private MallServer mall;
	private Context context;

	@Before
	public void setUp() {
		mall = Backend.start();
		context = RuntimeEnvironment.getApplication();
	}

	private WelcomeActivity launch() {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
	}

	private List<JsonBean> stored() throws Exception {
		return DbUtils.create(context).findAll(JsonBean.class);
	}

	@Test
	public void storesTheTariffAndOpensTheMainMenu() throws Exception {
		WelcomeActivity splash = launch();
		// Backend.waitFor polls the condition, so the test waits for the row to appear rather than
		// assuming the request has finished.
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return stored() != null;
			}
		});
		// The row holds the raw response text; code "0" and a yuanxing array as long as the
		// backend's show the whole tariff was kept.
		JSONObject json = new JSONObject(stored().get(0).getJson());
		assertEquals("0", json.getString("code"));
		assertEquals(mall.db().getJSONObject("tariff").getJSONArray("yuanxing").size(),
				json.getJSONObject("datas").getJSONArray("yuanxing").length());
		// No screen may be started before the clock moves, which shows the switch to the main menu
		// is delayed.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// A second start replaces the stored row instead of adding one (the calculator reads the first).
		mall.db().getJSONObject("tariff").put("flag", "2");
		launch();
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return stored().get(0).getJson().contains("\"flag\":\"2\"");
			}
		});
		assertEquals(1, stored().size());
	}

	@Test
	public void aRefusalShowsTheServersErrorAndStoresNothing() throws Exception {
		// With no tariff on the backend the request is refused; the splash must still move on
		// after 3 s.
		mall.db().remove("tariff");
		WelcomeActivity splash = launch();
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "暂无报价数据".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(stored());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
