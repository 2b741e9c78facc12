/*
 * Checks the draw screens against a local MallServer that setUp starts before each test. The first
 * test reads the two grids on the list screen and opens a draw from the second grid. It then
 * checks the detail screen's share counts, countdown and buyer list. Next it adds a buyer to the
 * server's data and pulls to refresh. The second test stops the server and expects error toasts,
 * with the progress dialog closed. Backend.waitFor is handed a condition on the views and waits
 * until it is true before any assertion runs.
 */
package com.solmelin.diamond.activity.home.indiana;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;

import java.time.Duration;
import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndianaTest {

    /**
     * The running server. The first test locks on it while editing its database, and the second
     * test stops it.
     */
    private MallServer mall;

    @Before
    public void setUp() {
        mall = Backend.start();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOpenTheDrawWithItsNumbersCountdownAndRefresh() {
        final IndianaCommodityList list = Robolectric.buildActivity(IndianaCommodityList.class).setup().get();
        final GridView grid1 = (GridView) list.findViewById(R.id.gv_list1);
        final GridView grid2 = (GridView) list.findViewById(R.id.gv_list2);
        // Both grids must have child views before their rows are read or clicked.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid1.getChildCount() > 0 && grid2.getChildCount() > 0;
            }
        });
        assertEquals(2, grid1.getAdapter().getCount());
        assertEquals("1克拉钻戒", text(grid1.getChildAt(0), R.id.tv_list1_name));
        assertEquals(2, grid2.getAdapter().getCount());
        assertEquals("18K白金耳钉", text(grid2.getChildAt(0), R.id.tv_list1_name));
        // Clicking the second grid's first item must start IndianaActivity. That Intent then
        // builds the detail screen.
        grid2.performItemClick(grid2.getChildAt(0), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(IndianaActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<IndianaActivity> c = Robolectric.buildActivity(IndianaActivity.class, open).setup();
        final IndianaActivity a = c.get();
        final View root = a.getWindow().getDecorView();
        // Waits until the total has loaded and the countdown has moved past its starting text of
        // 0:02:59.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !"0".equals(text(root, R.id.tv_all_num)) && !"0:02:59".equals(text(root, R.id.tv_time));
            }
        });
        // draw 3, the second grid's first: 15 shares, 1 + 3 taken
        assertEquals("15", text(root, R.id.tv_all_num));
        // 1 + 3 = 4 shares taken, 15 - 4 = 11 left, and the progress bar shows the 4 taken.
        assertEquals("4", text(root, R.id.tv_join_num));
        assertEquals("11", text(root, R.id.tv_remainder_num));
        assertEquals(4, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
        final ListView users = (ListView) a.findViewById(R.id.indiana_listview);
        // Each of the draw's two log entries is one row in the buyer list.
        assertEquals(2, users.getAdapter().getCount());
        // The countdown must read between 0:02:50 and 0:02:58. The actual text is passed as the
        // failure message.
        assertTrue(text(root, R.id.tv_time), text(root, R.id.tv_time).matches("0:02:5[0-8]"));

        // The new log entry is appended while the server's monitor is held.
        synchronized (mall) {
            // Index 2 is the third draw, the one open on screen.
            JSONObject draw = mall.db().getJSONArray("duobao").getJSONObject(2);
            draw.getJSONArray("log_list").add(JSONObject.parseObject(
                    "{\"member_name\":\"用户005\",\"buy_num\":\"4\",\"add_time\":\"2015-06-05 09:00\"}"));
        }
        View pull = a.findViewById(R.id.indiana_pull_refresh_view);
        long t = SystemClock.uptimeMillis();
        // The pull gesture goes down at y 20, moves to 60 and then 400, and lifts at 400, with
        // steps 50 ms apart at x = 50.
        float[] ys = { 20, 60, 400, 400 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0));
        }
        // Advances the main looper's clock 3 seconds so delayed work from the pull can run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // After the refresh, 4 + 4 = 8 shares are taken, 15 - 8 = 7 are left and 3 buyers
                // are listed.
                return "8".equals(text(root, R.id.tv_join_num));
            }
        });
        assertEquals("7", text(root, R.id.tv_remainder_num));
        assertEquals(3, users.getAdapter().getCount());
        // Takes the detail screen through pause, stop and destroy before the test ends.
        c.pause().stop().destroy();
    }

    @Test
    public void unreachableServerSaysSoAndClosesTheProgressDialog() {
        // With the server stopped, every request from the screens below fails.
        mall.stop();
        Robolectric.buildActivity(IndianaCommodityList.class).setup();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list screen raises two toasts before this wait ends.
                return ShadowToast.shownToastCount() == 2;
            }
        });
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
        // The progress dialog is closed even though the request failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Built without an Intent. This screen's failure adds the third toast, and its dialog must
        // also be closed.
        ActivityController<IndianaActivity> c = Robolectric.buildActivity(IndianaActivity.class).setup();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 3;
            }
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        c.pause().stop().destroy();
    }
}
