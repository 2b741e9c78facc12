/*
 * Walks the diamond butler flow against the mall backend. After its 2-s message, the butler home
 * either starts DiamondButler_ListActivity with the stores it loaded or shows a toast saying there
 * are none. The list opens a detail screen with three ratings and a booking button, and a name
 * search goes straight to a detail. Each test keeps the MallServer from setUp. synchronized (mall)
 * blocks wrap edits to its data and hold its store list back past the 2 s.
 */
package com.solmelin.diamond.activity.home.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.constructor.YuYueSJSActivity;
import com.solmelin.diamond.model.Store;

import java.util.List;
import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiamondButlerTest {

    /**
     * The current test's server; its db() is the JSON data the app is served, so tests edit it to
     * shape the answers.
     */
    private MallServer mall;

    @Before
    public void setUp() {
        mall = Backend.start();
    }

    /** Opens the butler home as the home screen does and lets its 2-s message arrive. */
    private DiamondButlerActivityTwo home() {
        // peek leaves the intent queued; the condition holds once either outcome of the 2-s
        // message has happened, a started screen or any toast.
        final DiamondButlerActivityTwo a = Robolectric.buildActivity(DiamondButlerActivityTwo.class).setup().get();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return a;
    }

    /**
     * Pops the next started intent and checks its target, so each call sees a new start.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void butlerListDetailRatingsAndBooking() {
        DiamondButlerActivityTwo home = home();
        // The home starts the list on its own, with seven stores in the "store" extra.
        Intent list = next(home, DiamondButler_ListActivity.class);
        assertEquals(7, ((List<Store>) list.getSerializableExtra("store")).size());
        // Tapping the list button starts the list again; popping it here keeps it from being read
        // by a later check.
        home.findViewById(R.id.tv_builter_list).performClick();
        next(home, DiamondButler_ListActivity.class);

        // Built from the intent the home started, so the list screen gets the same seven stores.
        Activity listScreen = Robolectric.buildActivity(DiamondButler_ListActivity.class, list).setup().get();
        ListView rows = (ListView) listScreen.findViewById(R.id.builter_listView);
        assertEquals(7, rows.getAdapter().getCount());
        // getView with a null convertView builds row 1, the second row, fresh.
        assertEquals("李娜", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_builter_name)).getText());
        // A click on position 1 with a null view is enough for the list to start the detail for
        // that row.
        rows.performItemClick(null, 1, 1);

        final Activity detail = Robolectric.buildActivity(DiamondButlerDetailActivity.class,
                next(listScreen, DiamondButlerDetailActivity.class)).setup().get();
        assertEquals("李娜", text(detail, R.id.tv_design_name));
        assertEquals("13900000022", text(detail, R.id.tv_phone));
        // Ratings arrive after the screen opens; the third bar becoming non-zero is taken as the
        // sign they are set.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((RatingBar) detail.findViewById(R.id.ratingBar3)).getRating() > 0;
            }
        });
        // A tolerance of 0.01 absorbs float rounding in the rating bars.
        assertEquals(4.6f, ((RatingBar) detail.findViewById(R.id.ratingBar1)).getRating(), 0.01f);
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.ratingBar2)).getRating(), 0.01f);
        assertEquals(4.7f, ((RatingBar) detail.findViewById(R.id.ratingBar3)).getRating(), 0.01f);

        detail.findViewById(R.id.tv_order_butler).performClick();
        // The booking screen gets the phone number shown on the detail screen.
        assertEquals("13900000022", next(detail, YuYueSJSActivity.class).getStringExtra("phone"));
    }

    @Test
    public void searchByName() {
        final DiamondButlerActivityTwo home = home();
        // Drops the list start the home made on its own, so the next pop belongs to the search.
        shadowOf(home).getNextStartedActivity();
        EditText input = (EditText) home.findViewById(R.id.et_input_buteler);
        // An empty search sets an error on the field and starts nothing.
        home.findViewById(R.id.tijiao_tv).performClick();
        assertEquals("请输入关键字", input.getError().toString());

        input.setText("王芳");
        home.findViewById(R.id.tijiao_tv).performClick();
        // The search answer comes from the server, so the test waits for a start without popping
        // it.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        // A search hit skips the list and passes the Store straight to the detail; here it is
        // store 23.
        Store found = (Store) next(home, DiamondButlerDetailActivity.class).getSerializableExtra("store");
        assertEquals("23", found.getStore_id());
        assertEquals("13900000023", found.getLive_store_tel());
    }

    /** The list opens once a store list slower than the 2 s arrives, and not at all once the screen was left. */
    @Test
    public void slowListStillOpensAndLeftScreenOpensNothing() throws InterruptedException {
        final DiamondButlerActivityTwo slow;
        // While this block holds the server's monitor, the store list cannot be answered; the
        // 2.5-s sleep and the looper idle let the 2-s message fire first.
        synchronized (mall) {
            slow = Robolectric.buildActivity(DiamondButlerActivityTwo.class).setup().get();
            Thread.sleep(2500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the monitor is released the late list arrives, and the list still opens with no
        // toast.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(slow).peekNextStartedActivity() != null;
            }
        });
        next(slow, DiamondButler_ListActivity.class);
        assertNull(ShadowToast.getTextOfLatestToast());

        // This screen is left with its back button before the 2 s pass.
        DiamondButlerActivityTwo left = Robolectric.buildActivity(DiamondButlerActivityTwo.class).setup().get();
        left.findViewById(R.id.builter_back).performClick();
        // A real sleep past 2 s and then an idle run any message that is due; nothing may start.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void noButlersSaysSoAndNearbyOpensTheMap() {
        JSONArray stores = mall.db().getJSONArray("stores");
        // Iterating from the end keeps remove(i) from shifting entries not yet visited; every
        // store with sc_id "7" is removed.
        synchronized (mall) {
            for (int i = stores.size() - 1; i >= 0; i--) {
                if ("7".equals(stores.getJSONObject(i).getString("sc_id"))) {
                    stores.remove(i);
                }
            }
        }
        DiamondButlerActivityTwo home = home();
        // With no stores left, the home shows this toast and starts no list.
        assertEquals("暂未数据", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // The nearby button opens the map even with no stores.
        home.findViewById(R.id.near_by_builter).performClick();
        Activity map = Robolectric.buildActivity(DiamondMapViewActivity.class,
                next(home, DiamondMapViewActivity.class)).setup().get();
        map.findViewById(R.id.map_back).performClick();
        assertTrue(map.isFinishing());
    }
}
