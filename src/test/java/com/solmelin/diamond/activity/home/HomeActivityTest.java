/*
 * Checks the home tab hosted inside MainActivity2. The banner pager and its dot row must each have
 * one entry per item in the server's banners array, and the lit dot must follow the pager's
 * current item. Nine shortcuts must each start their screen. The calculator shortcut must refuse
 * with a toast until WelcomeActivity has stored the tariff. HomeActivity is taken from
 * MainActivity2's LocalActivityManager, and started intents are read from the application's
 * shadow.
 */
package com.solmelin.diamond.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.DbUtils;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.MainActivity2;
import com.solmelin.diamond.activity.WelcomeActivity;
import com.solmelin.diamond.activity.baozhuang.FindBaoZhuangActivity;
import com.solmelin.diamond.activity.chengpin.FindChengPinActivity2;
import com.solmelin.diamond.activity.home.butler.DiamondButlerActivityTwo;
import com.solmelin.diamond.activity.home.changshi.ChangShiActivity;
import com.solmelin.diamond.activity.home.example.LookExampleActivity;
import com.solmelin.diamond.activity.home.guide.DiamondStandardGuideActivity;
import com.solmelin.diamond.activity.home.indiana.IndianaCommodityList;
import com.solmelin.diamond.activity.home.lookdiamond.LookDiamondActivity;
import com.solmelin.diamond.activity.home.style.ProcessingCanPingActivity;
import com.solmelin.diamond.activity.jietuo.JieTuoActivityDetail;
import com.solmelin.diamond.model.JsonBean;
import com.solmelin.diamond.widget.AutoScrollViewPager;

import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the home tab's banner from the server with one dot per item, and its ten shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * The application whose shadow queues the started intents; it is also the context for the
	 * xUtils database check.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Resets toasts, clicks the view and pops the next intent queued on the application; the
	 * result is null if the click started nothing.
	 */
	private Intent tap(HomeActivity home, int id) {
		ShadowToast.reset();
		home.findViewById(id).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * The resource id the dot's drawable was created from, so a dot can be compared against
	 * R.drawable.dot_on or dot_off.
	 */
	private static int resource(ImageView dot) {
		return shadowOf(dot.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bannerAndShortcuts() {
		// The server handle is kept so the expected banner count can be read from the data it
		// serves.
		MallServer mall = Backend.start();
		MainActivity2 shell = Robolectric.buildActivity(MainActivity2.class).setup().get();
		// The home tab is the shell's current child activity.
		final HomeActivity home = (HomeActivity) shell.getLocalActivityManager().getCurrentActivity();
		final LinearLayout dots = (LinearLayout) home.findViewById(R.id.home_vp_dot);
		// Dots appear only after the banner answer arrives, so the condition waits for the first
		// one.
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dots.getChildCount() > 0;
			}
		});
		// The expected count comes from the server's own banners array; the checks on dots 0, 1
		// and items - 1 need at least two banners.
		int items = mall.db().getJSONArray("banners").size();
		AutoScrollViewPager banner = (AutoScrollViewPager) home.findViewById(R.id.home_news);
		assertEquals(items, dots.getChildCount());
		assertEquals(items, banner.getAdapter().getCount());
		assertEquals(R.drawable.dot_on, resource((ImageView) dots.getChildAt(0)));
		assertEquals(R.drawable.dot_off, resource((ImageView) dots.getChildAt(1)));
		// Moving to the last item must switch dot 0 off and light the last dot; with four banners,
		// for example, that is dot 3.
		banner.setCurrentItem(items - 1);
		assertEquals(R.drawable.dot_off, resource((ImageView) dots.getChildAt(0)));
		assertEquals(R.drawable.dot_on, resource((ImageView) dots.getChildAt(items - 1)));

		// ids and screens are parallel: nine shortcuts paired with nine screens.
		int[] ids = { R.id.home_location_iv, R.id.tv_guide, R.id.home_look_style_tv, R.id.home_look_factory_tv,
				R.id.home_buy_diamond_tv, R.id.home_look_pack_tv, R.id.home_look_jietuo,
				R.id.home_look_constructor_tv, R.id.home_diamond_butler_tv };
		Class<?>[] screens = { IndianaCommodityList.class, DiamondStandardGuideActivity.class,
				LookExampleActivity.class, FindChengPinActivity2.class, ChangShiActivity.class,
				FindBaoZhuangActivity.class, JieTuoActivityDetail.class, ProcessingCanPingActivity.class,
				DiamondButlerActivityTwo.class };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screens[i].getName(), tap(home, ids[i]).getComponent().getClassName());
		}

		// The calculator opens only once the splash has stored the tariff.
		assertNull(tap(home, R.id.home_lookdiamond_tv));
		// The toast shown while no tariff rows are stored.
		assertEquals("没有获取到数据，检测网络后重新运行APP", ShadowToast.getTextOfLatestToast());
		// The splash is run only for its side effect of storing JsonBean rows.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return DbUtils.create(app).findAll(JsonBean.class) != null;
			}
		});
		// The splash's own start is queued on the same application shadow, so it is cleared here;
		// otherwise the next tap would read the splash's intent.
		shadowOf(app).clearNextStartedActivities();
		assertEquals(LookDiamondActivity.class.getName(),
				tap(home, R.id.home_lookdiamond_tv).getComponent().getClassName());
	}
}
