/*
 * Robolectric tests for screens that open a single work by its goods_id, and for the designer
 * finder, all served by the backend that is started before each test. showsTheWork builds a work's
 * page from an intent and polls until the recommended row has four children. It then reads six
 * text fields in one assertion, and it is run against both copies of the page. The finder test
 * reaches its two tabs as child activities held by the finder's local activity manager. It reads a
 * list on the first pager page of one tab and a grid on the third pager page of the other.
 */
package com.solmelin.diamond.activity.home.style;

import static com.solmelin.diamond.activity.home.style.ProcessingCanPingActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.*;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.chengpin.ZuoPinDetailsActivity;
import com.solmelin.diamond.activity.home.constructor.SeekConstructorActivity;

import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Screens that nothing starts: a work's page (both copies) and the designer finder. */
@RunWith(RobolectricTestRunner.class)
public class ZuoPingDetailActivityTest {

    @Before
    public void setUp() {
        // Started before every test because each test builds screens that load their data from
        // this backend.
        Backend.start();
    }

    /**
     * Casts without checking, so an id that is not a TextView fails the test with a
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A work's page shows the five parts of its name, its price and the recommended works. */
    private static void showsTheWork(Class<? extends Activity> screen) {
        final Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("goods_id", "3001")).setup().get();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Four children in the recommended row are the sign that loading has finished, so
                // the text fields are read only once this holds.
                return ((LinearLayout) a.findViewById(R.id.zplist_hsv_main)).getChildCount() == 4;
            }
        });
        // The fields are joined with single spaces so that one assertion covers name, size,
        // category, material, carat weight and price in that order.
        assertEquals("玫瑰之约 12号 戒指 18K白金 0.5克拉 ￥12800.00元", text(a, R.id.zp_goods_name) + " "
                + text(a, R.id.zp_goods_chima) + " " + text(a, R.id.zp_goods_leibie) + " "
                + text(a, R.id.zp_goods_caizhi) + " " + text(a, R.id.zp_goods_daxiao) + " " + text(a, R.id.zp_goods_price));
    }

    @Test
    public void bothCopiesShowAWork() {
        showsTheWork(ZuoPingDetailActivity.class);
        showsTheWork(ZuoPinDetailsActivity.class);
    }

    @Test
    public void anUnknownWorksImageOpensNothing() {
        // Clears toasts from earlier screens, so the wait below ends only on a toast raised by
        // this screen's load.
        ShadowToast.reset();
        // No work has this id, so the load ends with a toast instead of filling the page.
        Activity a = Robolectric.buildActivity(ZuoPingDetailActivity.class, new Intent().putExtra("goods_id", "999999")).setup().get();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // After the failed load, clicking the image must not start any activity.
        a.findViewById(R.id.zuoping_goods_image).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theDesignerFinderShowsDesignersAndWorks() {
        SeekConstructorActivity seek = Robolectric.buildActivity(SeekConstructorActivity.class).setup().get();
        // The designers tab is fetched by its tag, "tclist", from the finder's local activity
        // manager.
        FragmentActivity designers = (FragmentActivity) seek.getLocalActivityManager().getActivity("tclist");
        ListView list = (ListView) page(designers, R.id.main_pager, 0).findViewById(R.id.category_listview);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("赵明", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.category_listview_cateName)).getText().toString());

        ((TabHost) seek.findViewById(R.id.zhaocp_tabhost)).setCurrentTab(1);
        // The works tab is selected first and only then fetched by its tag, "tluntan".
        final FragmentActivity works = (FragmentActivity) seek.getLocalActivityManager().getActivity("tluntan");
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                GridView grid = (GridView) page(works, R.id.main_pager, 2).findViewById(R.id.fragment_hottest_gridview);
                // The grid's adapter can still be null while the data loads, so it is checked
                // before its count; six works end the wait.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 6;
            }
        });
    }
}
