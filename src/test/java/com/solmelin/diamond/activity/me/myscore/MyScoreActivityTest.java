/*
 * Robolectric tests of the points screen: daily sign-in, behaviour with the network failing, and
 * exchanging a gift through the detail, exchange and address screens. setUp starts the mall server
 * and logs in a member for every test. openScore waits until the gift grid has an adapter and the
 * balance reads 100, the starting points that the arithmetic below relies on. A network failure is
 * simulated by setting the http.proxyPort system property to 1, and the property is later set back
 * to the server's port. The server's member record is read and edited directly to check and set
 * points.
 */
package com.solmelin.diamond.activity.me.myscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.example.AddressListActivity;
import com.solmelin.diamond.model.Gift;
import com.solmelin.diamond.util.SharedUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyScoreActivityTest {

    private MallServer mall;
    private String phone;

    @Before
    public void setUp() {
        mall = Backend.start();
        phone = Backend.logIn(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Passes once the latest toast equals the expected text; an earlier toast with that text does
     * not count if another came after it.
     */
    private static void waitToast(final String expected) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Waits for both the gift grid's adapter and the 100-point balance, so callers get a fully
     * loaded screen.
     */
    private MyScoreActivity openScore() {
        final MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((GridView) score.findViewById(R.id.gift_gridview)).getAdapter() != null
                        && "您的积分：100".equals(text(score, R.id.yourscore));
            }
        });
        return score;
    }

    @Test
    public void signsInOnceADay() {
        MyScoreActivity score = openScore();
        assertEquals(phone, text(score, R.id.user_name));
        // The member's grid holds four gifts.
        assertEquals(4, ((GridView) score.findViewById(R.id.gift_gridview)).getAdapter().getCount());

        // The first sign-in of the day adds 10 points, 100 to 110, and the button text turns to
        // 已签到.
        score.findViewById(R.id.get_score).performClick();
        waitToast("签到成功");
        assertEquals("已签到", text(score, R.id.get_score));
        assertEquals("110", mall.member(phone).getString("member_points"));

        // A second sign-in the same day is refused with a toast, and the points stay at 110.
        score.findViewById(R.id.get_score).performClick();
        waitToast("今天已经签到过了");
        assertEquals("110", mall.member(phone).getString("member_points"));
    }

    /** No network: the two loads, then the sign-in, each close their dialog with 网络连接异常. */
    @Test
    public void networkFailuresCloseTheDialog() {
        System.setProperty("http.proxyPort", "1");
        MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        // With the proxy port at 1, both initial loads fail and each shows a toast, so the wait is
        // for the count to reach 2; the loading dialog must then be closed.
        waitForToasts(2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The sign-in request fails too and raises the toast count to 3.
        score.findViewById(R.id.get_score).performClick();
        waitForToasts(3);
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("http.proxyPort", String.valueOf(mall.port()));
    }

    /**
     * Counts every toast shown during the test, including repeats of the same text.
     */
    private static void waitForToasts(final int count) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == count;
            }
        });
    }

    @Test
    public void exchangesAGiftForEnoughPoints() {
        // Adds an address for the logged-in member straight through the server, keyed by the app's
        // stored "key", so the address list later holds exactly one entry.
        Map<String, String> address = new HashMap<String, String>();
        address.put("key", SharedUtil.getShared(RuntimeEnvironment.getApplication(), "key"));
        address.put("true_name", "王芳");
        address.put("tel_phone", "13900001111");
        address.put("address", "上海市南京西路1号");
        mall.call("member_address", "address_add2", address);

        MyScoreActivity score = openScore();
        GridView grid = (GridView) score.findViewById(R.id.gift_gridview);
        int box = -1;
        // Keeps the index of the gift named 珠宝收纳盒; if several matched, the last one would win.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("珠宝收纳盒".equals(((Gift) grid.getAdapter().getItem(i)).getPgoods_name())) {
                box = i;
            }
        }
        // Clicks a real row view taken from the adapter; the position and the id are both the
        // found index.
        grid.performItemClick(grid.getAdapter().getView(box, null, grid), box, box);
        Intent intent = shadowOf(score).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), intent.getComponent().getClassName());

        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
        // The gift costs 120 points each.
        assertEquals("120", text(detail, R.id.tv_gift_detail_score));
        // Subtracting from a quantity of 1 is refused with a toast and the quantity stays 1;
        // adding then makes it 2.
        detail.findViewById(R.id.btn_subtract_gift_num).performClick();
        assertEquals("数量<1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(detail, R.id.tv_gift_quantity));
        detail.findViewById(R.id.btn_add_gift_num).performClick();
        assertEquals("2", text(detail, R.id.tv_gift_quantity));
        // Exchanging closes the detail screen and starts the exchange screen, which receives the
        // quantity of 2.
        detail.findViewById(R.id.tv_gift_detail_exchange).performClick();
        assertTrue(detail.isFinishing());
        intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(IntegralExchangeActivity.class.getName(), intent.getComponent().getClassName());

        IntegralExchangeActivity exchange = Robolectric.buildActivity(IntegralExchangeActivity.class, intent).setup().get();
        assertEquals("2", text(exchange, R.id.tv_gift_quantity));
        // Tapping the address row starts the address list for a result, with request code 20.
        exchange.findViewById(R.id.integral_linear_address).performClick();
        ShadowActivity.IntentForResult started = shadowOf(exchange).getNextStartedActivityForResult();
        assertEquals(20, started.requestCode);
        Intent pick = started.intent;
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lsv_addresslist);
        // The address list loads asynchronously; the wait is for the single address added at the
        // start.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null && lv.getAdapter().getCount() == 1;
            }
        });
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Picking the row finishes the list with result code 30. That result is handed to the
        // exchange screen by hand, and the screen then shows the name and the address.
        assertEquals(30, shadowOf(list).getResultCode());
        shadowOf(exchange).receiveResult(pick, 30, shadowOf(list).getResultIntent());
        assertEquals("王芳", text(exchange, R.id.tv_integral_address_name));
        assertEquals("上海市南京西路1号", text(exchange, R.id.tv_integral_address_info));

        // 2 × 120 points against the 100 a new member has.
        exchange.findViewById(R.id.tv_gift_exchange).performClick();
        waitToast("积分不足");
        assertTrue(!exchange.isFinishing());
        // With requests failing, the exchange shows 网络连接异常 and closes its dialog; the proxy port
        // is then set back to the server.
        System.setProperty("http.proxyPort", "1");
        exchange.findViewById(R.id.tv_gift_exchange).performClick();
        waitToast("网络连接异常");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("http.proxyPort", String.valueOf(mall.port()));

        // With 300 points on the server, 300 − 2 × 120 leaves 60, and the first point order
        // records a quantity of 2.
        mall.member(phone).put("member_points", "300");
        exchange.findViewById(R.id.tv_gift_exchange).performClick();
        waitToast("兑换成功");
        assertTrue(exchange.isFinishing());
        assertEquals("60", mall.member(phone).getString("member_points"));
        assertEquals("2", mall.db().getJSONArray("point_orders").getJSONObject(0).getString("quantity"));
    }
}
