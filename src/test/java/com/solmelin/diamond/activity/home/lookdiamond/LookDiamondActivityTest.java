/*
 * Tests the diamond price calculator and the screens it links to, against a local MallServer.
 * setUp starts the server and runs storeTariff(), which opens the splash screen and waits for the
 * price data to be stored locally. Only then are prices computed. The static helpers are public
 * for reuse: they open the calculator, turn a weight wheel, tap a horizontal picker, release a cut
 * bar and measure the help popup. The tests check the price after each choice, the popup topics,
 * the highlighted colour and the calculator embedded in a tab.
 */
package com.solmelin.diamond.activity.home.lookdiamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lidroid.xutils.DbUtils;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.WelcomeActivity;
import com.solmelin.diamond.activity.home.butler.DiamondButlerActivityTwo;
import com.solmelin.diamond.activity.home.guide.DiamondcolourActivity;
import com.solmelin.diamond.activity.me.other.SpeakListActivity;
import com.solmelin.diamond.model.JsonBean;

import java.util.Arrays;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LookDiamondActivityTest {

	/**
	 * Held only so the server stays referenced for the test's lifetime.
	 */
	private MallServer mall;

	@Before
	public void setUp() {
		mall = Backend.start();
		// Must run after the server starts, because the splash screen fetches the data from it.
		storeTariff();
	}

	/** The splash fetches diamond/getDiamond and stores the answer as the JsonBean row. */
	public static void storeTariff() {
		final Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The wait ends once findAll returns a non-null result for JsonBean, meaning the
				// splash screen has stored its answer.
				return DbUtils.create(context).findAll(JsonBean.class) != null;
			}
		});
	}

	public static LookDiamondActivity open() {
		Context context = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(LookDiamondActivity.class,
				new Intent(context, LookDiamondActivity.class)).setup().get();
	}

	/** Turns a weight wheel as a user scroll does. */
	public static void wheel(Activity a, int id, int item) {
		((WheelView) a.findViewById(id)).setCurrentItem(item);
	}

	/** Taps item n (1-based) of a horizontal picker. */
	public static void pick(Activity a, int id, int n) {
		((ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0)).getChildAt(n - 1).performClick();
	}

	/** Drags a cut bar to progress and lets go; returns where it snapped. */
	public static int release(Activity a, int id, int progress) {
		SeekBar bar = (SeekBar) a.findViewById(id);
		// setProgress alone does not run the bar's release handling. Calling onStopTrackingTouch
		// does, so any snapping shows in the returned progress; for example, 60 comes back as 72.
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		return bar.getProgress();
	}

	private static String price(Activity a) {
		return ((TextView) a.findViewById(R.id.main_price)).getText().toString();
	}

	/** Whether the shown popup is tall enough for that many rows of its list. */
	public static boolean showsRows(ListPopupWindow popup, int rows) {
		ListView list = popup.getListView();
		// A row built with no convert view and measured unconstrained gives its natural height.
		View row = list.getAdapter().getView(0, null, list);
		row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		PopupWindow window = ReflectionHelpers.getField(popup, "mPopup");
		// The popup's height comes from its private mPopup window. It must be at least rows × one
		// row's height.
		return window.getHeight() >= rows * row.getMeasuredHeight();
	}

	@Test
	public void everyPickerReprices() {
		LookDiamondActivity a = open();
		// The activity's SoundPool field sp is wrapped in a shadow. Marking the select sound as
		// loaded lets its playback be recorded.
		ShadowSoundPool sound = shadowOf((SoundPool) ReflectionHelpers.getField(a, "sp"));
		sound.notifyResourceLoaded(R.raw.select, true);
		// Before any weight is chosen, the price reads ￥0.
		assertEquals("￥0", price(a));

		wheel(a, R.id.mins, 5); // 0.50 ct round D IF, EX EX EX
		assertEquals("￥28813", price(a));
		assertTrue(sound.wasResourcePlayed(R.raw.select));
		pick(a, R.id.scrollView44, 2); // fluorescence
		assertEquals("￥27949", price(a));
		assertEquals(72, release(a, R.id.seekBar1, 60)); // GD
		assertEquals("￥25154", price(a));
		pick(a, R.id.scrollView44, 1);
		assertEquals("￥25932", price(a));
		assertEquals(36, release(a, R.id.seekBar3, 30)); // GD and VG: GD counts
		assertEquals("￥25932", price(a));
		// Releasing at 20 snaps to 0 and takes the GD setting back off, so the price rises again.
		assertEquals(0, release(a, R.id.seekBar1, 20)); // VG
		assertEquals("￥27373", price(a));
		assertEquals(0, release(a, R.id.seekBar3, 10)); // EX again

		pick(a, R.id.scrollView11, 3); // F
		pick(a, R.id.scrollView22, 5); // VS2
		wheel(a, R.id.hour, 1);
		wheel(a, R.id.mins, 0); // 1.00 ct
		assertEquals("￥58304", price(a));

		pick(a, R.id.scrollView33, 2); // 公主方形: the fancy table, no cut
		assertEquals("￥46101", price(a));
		// The fancy shape shows the notice row and hides the cut row.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_toast).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.linear_pao_qie_dui).getVisibility());
		release(a, R.id.seekBar2, 70);
		// With the cut row hidden, moving the cut bar leaves the price unchanged.
		assertEquals("￥46101", price(a));

		wheel(a, R.id.hour, 0);
		wheel(a, R.id.mins, 2);
		wheel(a, R.id.second, 9); // 0.29 ct
		// Below 0.30 ct the price is blank. The go button then only shows a toast and starts no
		// activity.
		assertEquals("", price(a));
		a.findViewById(R.id.zhaolz_go).performClick();
		assertEquals("请选择0.3ct以上的钻石", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		wheel(a, R.id.mins, 3);
		wheel(a, R.id.second, 0); // 0.30 ct, the first band
		// At exactly 0.30 ct, a price is shown again.
		assertEquals("￥3255", price(a));
		pick(a, R.id.scrollView33, 1); // round again: the GD set meanwhile counts
		assertEquals("￥4210", price(a));
		// Back on round, the cut row shows again and the notice row is gone.
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_pao_qie_dui).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_toast).getVisibility());
	}

	@Test
	public void helpListShowsEveryTopicAndTheSelectSoundPlaysOnce() {
		LookDiamondActivity a = open();
		a.findViewById(R.id.iv_help).performClick();
		// Tapping help must show a popup tall enough for five topic rows.
		assertTrue(showsRows(ShadowListPopupWindow.getLatestListPopupWindow(), 5));

		// PlaySoundsUtil has a SoundPool of its own in its field sp, separate from the activity's.
		PlaySoundsUtil util = new PlaySoundsUtil(a);
		ShadowSoundPool sound = shadowOf((SoundPool) ReflectionHelpers.getField(util, "sp"));
		sound.notifyResourceLoaded(R.raw.select, true);
		// A loop value of 0 on the recorded playback means the sound plays once without repeating.
		assertEquals(0, sound.getResourcePlaybacks(R.raw.select).get(0).loop);
	}

	@Test
	public void pickedColourStandsOut() {
		LookDiamondActivity a = open();
		pick(a, R.id.scrollView11, 4); // G
		ViewGroup colours = (ViewGroup) ((ViewGroup) a.findViewById(R.id.scrollView11)).getChildAt(0);
		// After G is picked, the fourth colour's text colour differs from the first colour's.
		assertNotEquals(((TextView) colours.getChildAt(0)).getCurrentTextColor(),
				((TextView) colours.getChildAt(3)).getCurrentTextColor());
	}

	@Test
	public void helpOpensTheChosenTopicAndButlerOpens() {
		LookDiamondActivity a = open();
		a.findViewById(R.id.iv_help).performClick();
		ListView topics = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		assertEquals("颜色", topics.getAdapter().getItem(2));
		// Clicking position 2 must send 2 as the position extra, together with the five guide
		// pictures.
		topics.performItemClick(topics.getAdapter().getView(2, null, topics), 2, 2);
		Intent guide = shadowOf(a).getNextStartedActivity();
		assertEquals(DiamondcolourActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(2, guide.getIntExtra("position", -1));
		assertTrue(Arrays.equals(new int[] { R.drawable.guide_luoshi1, R.drawable.guide_luoshi2, R.drawable.guide_luoshi3,
				R.drawable.guide_luoshi4, R.drawable.guide_luoshi5 }, guide.getIntArrayExtra("images")));
		DiamondcolourActivity colour = Robolectric.buildActivity(DiamondcolourActivity.class, guide).setup().get();
		ImageView picture = (ImageView) colour.findViewById(R.id.iv_guide);
		// The colour guide opens on the picture at that position, guide_luoshi3.
		assertEquals(R.drawable.guide_luoshi3, shadowOf(picture.getDrawable()).getCreatedFromResId());

		// The butler row opens DiamondButlerActivityTwo.
		a.findViewById(R.id.ll_yueguanjia).performClick();
		assertEquals(DiamondButlerActivityTwo.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void countTabsHoldCommentsAndCalculator() {
		LookDiamondAndCountActivity a = Robolectric.buildActivity(LookDiamondAndCountActivity.class).setup().get();
		TabHost tabs = (TabHost) a.findViewById(R.id.tabhostlook);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		// The first of the four tabs shows the comment list.
		assertTrue(a.getLocalActivityManager().getCurrentActivity() instanceof SpeakListActivity);
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		// After the second tab is clicked, the local activity manager's current activity is the
		// calculator.
		Activity calculator = a.getLocalActivityManager().getCurrentActivity();
		assertTrue(calculator instanceof LookDiamondActivity);
		wheel(calculator, R.id.mins, 5);
		// Weight item 5 gives the same price inside the tab as in the standalone screen.
		assertEquals("￥28813", price(calculator));
	}
}
