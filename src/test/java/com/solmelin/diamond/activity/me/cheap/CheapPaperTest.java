/*
 * Robolectric tests of the coupon-picking screen against the mall server that Backend starts. Each
 * test logs a member in and opens CheapPaperActivity with a "price" extra of 200. It then waits
 * for the server's reply before checking the list or the toast. One test picks coupons and reads
 * the activity's result, and the other empties the member's coupons on the server first.
 */
package com.solmelin.diamond.activity.me.cheap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.model.Coupon;

import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheapPaperTest {

    /**
     * Handle to the server, used to edit the member's data directly before the screen loads.
     */
    private MallServer mall;
    private Application app;

    @Before
    public void setUp() {
        mall = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The order screen's total is 200: the 200 coupon is refused, the 50 one is returned. */
    @Test
    public void pickCoupon() {
        Backend.logIn(app);
        final CheapPaperActivity paper = Robolectric.buildActivity(CheapPaperActivity.class,
                new Intent(app, CheapPaperActivity.class).putExtra("price", 200)).setup().get();
        final ListView list = (ListView) paper.findViewById(R.id.coupon_listView);
        // The coupon list fills asynchronously; checked too early, the adapter is still null and
        // there are no rows to populate.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // The rows are laid out by hand so that getChildAt returns real row views for the checks
        // below.
        shadowOf(list).populateItems();
        assertEquals(3, list.getCount());
        assertEquals("200", ((TextView) list.getChildAt(1).findViewById(R.id.tv_coupon_price)).getText().toString());
        // Row 1 holds the 200 coupon; against a total of 200 it is refused with a toast and the
        // screen stays open.
        shadowOf(list).performItemClick(1);
        assertEquals("优惠券>总价", ShadowToast.getTextOfLatestToast());
        assertFalse(paper.isFinishing());
        // Row 0 is accepted: the activity finishes with result code 50, the coupon's price, and
        // carries the Coupon itself as the "coupon" extra.
        shadowOf(list).performItemClick(0);
        assertTrue(paper.isFinishing());
        assertEquals(50, shadowOf(paper).getResultCode());
        assertEquals("50", ((Coupon) shadowOf(paper).getResultIntent().getSerializableExtra("coupon")).getCoupon_price());
    }

    /** A member with no coupons left is told 暂无数据. */
    @Test
    public void noCoupons() {
        String phone = Backend.logIn(app);
        // The coupons array is cleared on the server before the activity is built, so its first
        // load already finds none.
        mall.member(phone).getJSONArray("coupons").clear();
        Robolectric.buildActivity(CheapPaperActivity.class,
                new Intent(app, CheapPaperActivity.class).putExtra("price", 200)).setup();
        // No list is checked here; the test passes once the empty-data toast has appeared.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "暂无数据".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
