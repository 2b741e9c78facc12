/*
 * Checks the tab shell after a login. It builds MainActivity2, reads the tab widget through the
 * class's static tabHost field, and asserts three tabs labelled home, cart and me. Each tab must
 * host its own activity in the shell's LocalActivityManager. Each click on a tab must move the
 * chosen colour to that tab's label and turn the other two white.
 */
package com.solmelin.diamond.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.HomeActivity;
import com.solmelin.diamond.activity.me.CarActivity;
import com.solmelin.diamond.activity.me.MeActivity;
import com.solmelin.diamond.util.ProgressDialogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the tab shell runs its three screens and colours the chosen tab's label. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

	/**
	 * The chosen tab's label colour; labels of tabs not chosen are expected in Color.WHITE.
	 */
	private static final int CHOSEN = Color.parseColor("#33b2e5");

	/** The app keeps one progress dialog for the whole process: none may outlive its test. */
	@After
	public void closeDialog() {
		ProgressDialogUtils.cancelDialog();
	}

	@Test
	public void tabsAndTheirLabels() {
		Backend.start();
		Backend.logIn(RuntimeEnvironment.getApplication());
		MainActivity2 shell = Robolectric.buildActivity(MainActivity2.class).setup().get();
		TabWidget tabs = MainActivity2.tabHost.getTabWidget();
		assertEquals(3, tabs.getTabCount());
		// The cart label is found by its own id, iv_buycar, while the home and me labels share
		// iv_tablable.
		TextView home = (TextView) tabs.getChildTabViewAt(0).findViewById(R.id.iv_tablable);
		TextView cart = (TextView) tabs.getChildTabViewAt(1).findViewById(R.id.iv_buycar);
		TextView me = (TextView) tabs.getChildTabViewAt(2).findViewById(R.id.iv_tablable);
		assertEquals("首页", home.getText().toString());
		assertEquals("购物车", cart.getText().toString());
		assertEquals("我的", me.getText().toString());
		assertTrue(shell.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		assertColours(CHOSEN, Color.WHITE, Color.WHITE, home, cart, me);

		// performClick on a tab view switches the TabHost, which must put CarActivity in front and
		// recolour the labels.
		tabs.getChildTabViewAt(1).performClick();
		assertTrue(shell.getLocalActivityManager().getCurrentActivity() instanceof CarActivity);
		assertColours(Color.WHITE, CHOSEN, Color.WHITE, home, cart, me);

		tabs.getChildTabViewAt(2).performClick();
		assertTrue(shell.getLocalActivityManager().getCurrentActivity() instanceof MeActivity);
		assertColours(Color.WHITE, Color.WHITE, CHOSEN, home, cart, me);

		// Going back to the first tab checks that the colour returns, not only that it moves
		// forward.
		tabs.getChildTabViewAt(0).performClick();
		assertColours(CHOSEN, Color.WHITE, Color.WHITE, home, cart, me);
	}

	/**
	 * labels must come in home, cart, me order to line up with the three expected colours.
	 */
	private static void assertColours(int home, int cart, int me, TextView... labels) {
		assertEquals(home, labels[0].getCurrentTextColor());
		assertEquals(cart, labels[1].getCurrentTextColor());
		assertEquals(me, labels[2].getCurrentTextColor());
	}
}
