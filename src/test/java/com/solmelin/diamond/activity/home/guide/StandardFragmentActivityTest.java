/*
 * Drives the diamond guide's four 4C buttons and checks the pages each one opens. open() taps a
 * button, catches the Intent the guide started, checks its flag extra and builds
 * StandardFragmentActivity from that same Intent. checkPages() then checks that the pager holds
 * three pages: the 4C page and two pictures. The one test walks through weight, colour, clarity
 * and cut in that order. For colour, clarity and cut it also drags the page's vertical slider with
 * slide() and checks what the page shows afterwards.
 */
package com.solmelin.diamond.activity.home.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.defineview.VerticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandardFragmentActivityTest {

	/** Taps a 4C button on the guide and opens the pages with the Intent it sends. */
	private static StandardFragmentActivity open(int button, int flag) {
		// The guide is fully set up before the tap, so the button's click listener is attached and
		// its startActivity call is recorded by the shadow.
		DiamondStandardGuideActivity guide = Robolectric.buildActivity(DiamondStandardGuideActivity.class).setup().get();
		guide.findViewById(button).performClick();
		// getNextStartedActivity removes the Intent from the shadow's queue, so each call to
		// open() sees only the Intent from its own tap.
		Intent intent = shadowOf(guide).getNextStartedActivity();
		assertEquals(StandardFragmentActivity.class.getName(), intent.getComponent().getClassName());
		// A default of -1 makes a missing extra fail the check rather than pass as flag 0.
		assertEquals(flag, intent.getIntExtra("flag", -1));
		// Building from the captured Intent is what hands the flag to the pages activity.
		return Robolectric.buildActivity(StandardFragmentActivity.class, intent).setup().get();
	}

	/** Drags the slider's thumb from the top down to the given fraction of its height. */
	private static void slide(VerticalSeekBar bar, float fraction) {
		// With zero height every event would land at y = 0 and the drag would move nothing, so the
		// test fails here instead.
		assertTrue("slider laid out", bar.getHeight() > 0);
		long t = SystemClock.uptimeMillis();
		float x = bar.getWidth() / 2f;
		// Down at the top, then move and up at fraction × height, 50 ms apart and sharing one down
		// time. For example, a height of 200 and 0.5 give y = 100.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 0, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, bar.getHeight() * fraction, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight() * fraction, 0));
	}

	private static int picture(ImageView view) {
		// This only matches a drawable built from a resource. The recoloured bitmap checked later
		// gives a different value, which is why that check can use "not equal".
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The pager holds the 4C page, then the topic's two pictures. */
	private static Fragment checkPages(StandardFragmentActivity s, Class<?> first, int picture1, int picture2) {
		ViewPager pager = (ViewPager) s.findViewById(R.id.viewPager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		assertEquals(3, pages.getCount());
		assertTrue(first.isInstance(pages.getItem(0)));
		assertTrue(pages.getItem(1) instanceof SecondImageFragment);
		assertTrue(pages.getItem(2) instanceof ThirdImageFragment);
		// The first child of each picture page's root view is its ImageView.
		assertEquals(picture1, picture((ImageView) ((ViewGroup) pages.getItem(1).getView()).getChildAt(0)));
		pager.setCurrentItem(2);
		// Running the main looper makes page 2's pending fragment work finish before its view is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(picture2, picture((ImageView) ((ViewGroup) pages.getItem(2).getView()).getChildAt(0)));
		// Moving back to page 0 and idling again leaves the 4C page current for the slider lookups
		// that follow.
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		return pages.getItem(0);
	}

	@Test
	public void eachFourCPageAndItsSlider() {
		// The flag sent by each button is 0 for weight, 1 for colour, 2 for clarity and 3 for cut.
		StandardFragmentActivity weight = open(R.id.rb_guide_weight, 0);
		checkPages(weight, WeightGuideFragment.class, R.drawable.guide_luoshi1, R.drawable.guide_luoshi2);

		StandardFragmentActivity colour = open(R.id.rb_guide_color, 1);
		checkPages(colour, ColorGuideFragment.class, R.drawable.guide_luoshi3, R.drawable.guide_luoshi4);
		ImageView circle = (ImageView) colour.findViewById(R.id.iv_color);
		assertEquals(R.drawable.weightcircle, picture(circle));
		// Halfway down the colour slider, the circle's drawable is replaced with a BitmapDrawable
		// that is 48 wide.
		slide((VerticalSeekBar) colour.findViewById(R.id.color_seekbar), 0.5f);
		Bitmap recoloured = ((BitmapDrawable) circle.getDrawable()).getBitmap();
		assertTrue(picture(circle) != R.drawable.weightcircle); // the recoloured copy
		assertEquals(48, recoloured.getWidth());

		StandardFragmentActivity clarity = open(R.id.rb_guide_neatness, 2);
		checkPages(clarity, NeatnessGuideFragment.class, R.drawable.guide_luoshi5, R.drawable.guide_luoshi6);
		FrameLayout loupe = (FrameLayout) clarity.findViewById(R.id.framelayout);
		// The DrawCircle has to be the framelayout's last child, so it is drawn above the other
		// children.
		assertTrue(loupe.getChildAt(loupe.getChildCount() - 1) instanceof DrawCircle);
		VerticalSeekBar bar = (VerticalSeekBar) clarity.findViewById(R.id.neatness_seekbar);
		slide(bar, 0.8f);
		// A drag to 0.8 of the height must give a progress from 20 to 29. The page text and all
		// three pictures follow from that band.
		assertEquals(2, bar.getProgress() / 10);
		assertEquals("cccccc", ((TextView) clarity.findViewById(R.id.tv_neatness_info)).getText().toString());
		assertEquals(R.drawable.ee_3, picture((ImageView) clarity.findViewById(R.id.iv_neatness1)));
		assertEquals(R.drawable.ee_34, picture((ImageView) clarity.findViewById(R.id.iv_neatness2)));
		assertEquals(R.drawable.luoshi3, picture((ImageView) clarity.findViewById(R.id.iv_neatness3)));

		StandardFragmentActivity cut = open(R.id.rb_guide_light, 3);
		checkPages(cut, CutGuideFragment.class, R.drawable.guide_luoshi7, R.drawable.guide_luoshi8);
		bar = (VerticalSeekBar) cut.findViewById(R.id.cut_seekbar);
		slide(bar, 0.7f);
		// A drag to 0.7 gives a progress from 10 to 19 on the cut slider.
		assertEquals(1, bar.getProgress() / 10);
		assertEquals("wwwwwwwwwwwww", ((TextView) cut.findViewById(R.id.tv_cut_info)).getText().toString());
		assertEquals(R.drawable.ee_2, picture((ImageView) cut.findViewById(R.id.iv_cut1)));
		assertEquals(R.drawable.luoshi2, picture((ImageView) cut.findViewById(R.id.iv_cut3)));
		// the system makes a picture page anew from its class and arguments
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) cut.findViewById(R.id.viewPager)).getAdapter();
		for (int i = 1; i <= 2; i++) {
			// The page is rebuilt only from its class name and arguments. Its picture must still
			// match the original, so the picture has to travel in the arguments: luoshi7 for i = 1
			// and luoshi8 for i = 2.
			Fragment again = Fragment.instantiate(cut, pages.getItem(i).getClass().getName(), pages.getItem(i).getArguments());
			cut.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commit();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i == 1 ? R.drawable.guide_luoshi7 : R.drawable.guide_luoshi8,
					picture((ImageView) ((ViewGroup) again.getView()).getChildAt(0)));
		}
	}
}
