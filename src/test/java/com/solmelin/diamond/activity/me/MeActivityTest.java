/*
 * Checks where each entry of the account hub leads, once with no login and once after
 * Backend.logIn. tap() clicks a view and returns the intent it started, or null when it started
 * none, and assertOpens compares that intent's target class; toasts show why an entry refused. In
 * the logged-in case the test first waits for the username to fill in, because the hub loads the
 * profile from the server.
 */
package com.solmelin.diamond.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.HX.diamond.activity.MainActivity;
import com.solmelin.diamond.activity.contant.GuanyvActivity;
import com.solmelin.diamond.activity.contant.UpdateActivity;
import com.solmelin.diamond.activity.me.allorder.AllOrderActivity;
import com.solmelin.diamond.activity.me.allorder.AllThereActivity;
import com.solmelin.diamond.activity.me.bonus.BounsActivity;
import com.solmelin.diamond.activity.me.vipcard.PersonDetailActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.model.Member;
import com.solmelin.diamond.util.ProgressDialogUtils;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the account hub, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

	private Context context;

	@Before
	public void setUp() {
		Backend.start();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Resets toasts first so that the toast read afterwards belongs to this click;
	 * getNextStartedActivity consumes the recorded intent, so a later tap never sees an earlier
	 * one.
	 */
	private Intent tap(MeActivity hub, int id) {
		ShadowToast.reset();
		hub.findViewById(id).performClick();
		return shadowOf(hub).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** The app keeps one progress dialog for the whole process: none may outlive its test. */
	@After
	public void closeDialog() {
		ProgressDialogUtils.cancelDialog();
	}

	@Test
	public void loggedOut() {
		MeActivity hub = Robolectric.buildActivity(MeActivity.class).setup().get();
		Intent photo = tap(hub, R.id.phototitle);
		assertOpens(VipCardActivity.class, photo);
		// When logged out, the avatar opens the card screen with flag_denglu set to 1; the default
		// of 0 would mean the extra was missing.
		assertEquals(1, photo.getIntExtra("flag_denglu", 0));
		assertOpens(VipCardActivity.class, tap(hub, R.id.chat));
		// Null means the click started no screen, and the toast then tells why: a login prompt for
		// these two entries, a different message for score and coupon.
		assertNull(tap(hub, R.id.textView_luntan));
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertNull(tap(hub, R.id.me_bouns));
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertNull(tap(hub, R.id.textView_mysocre));
		assertEquals("正在建设中", ShadowToast.getTextOfLatestToast());
		assertNull(tap(hub, R.id.textView_coupon));
		assertEquals("正在建设中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedIn() {
		final String phone = Backend.logIn(context);
		final MeActivity hub = Robolectric.buildActivity(MeActivity.class).setup().get();
		// The username view shows the phone only after the hub's profile request returns, so the
		// clicks below wait for that.
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return phone.equals(((TextView) hub.findViewById(R.id.username)).getText().toString());
			}
		});
		assertOpens(PersonDetailActivity.class, tap(hub, R.id.phototitle));
		Intent chat = tap(hub, R.id.chat);
		assertOpens(MainActivity.class, chat);
		assertEquals("diamondservice", chat.getStringExtra("member_name"));
		// ids and screens are parallel arrays, so the entry at index i must open the screen at the
		// same index; for example, index 6 pairs the feedback entry with FeedbackActivity.
		int[] ids = { R.id.textView_fk, R.id.textView_send, R.id.textView_get, R.id.textView_sp, R.id.textView_all,
				R.id.ll_car, R.id.me_feedback, R.id.me_about, R.id.me_upgrade };
		Class<?>[] screens = { WaitPayActivity.class, WaitSendGoodsActivity.class, WaitGetGoodsActivity.class,
				AllThereActivity.class, AllOrderActivity.class, CarActivity.class, FeedbackActivity.class,
				GuanyvActivity.class, UpdateActivity.class };
		for (int i = 0; i < ids.length; i++) {
			assertOpens(screens[i], tap(hub, ids[i]));
		}
		assertNull(tap(hub, R.id.textView_luntan));
		// When logged in, this entry still starts nothing and, unlike the logged-out case, shows
		// no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());
		Intent bonus = tap(hub, R.id.me_bouns);
		assertOpens(BounsActivity.class, bonus);
		// The packets screen receives the loaded Member as a serializable extra, and its mobile is
		// the logged-in phone.
		assertEquals(phone, ((Member) bonus.getSerializableExtra("member")).getMember_mobile());
	}
}
