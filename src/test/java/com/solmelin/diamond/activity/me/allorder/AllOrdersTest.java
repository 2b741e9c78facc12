/*
 * Checks the all-orders screen and the finished-orders screen, reusing the order placement and
 * list helpers of OrderListsTest. Orders are created in a fixed sequence of states, and rows come
 * newest first, so each row's position and button text are known in advance.
 */
package com.solmelin.diamond.activity.me.allorder;

import static com.solmelin.diamond.activity.me.OrderListsTest.assertOrderDetail;
import static com.solmelin.diamond.activity.me.OrderListsTest.open;
import static com.solmelin.diamond.activity.me.OrderListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.me.OrderListsTest;
import com.solmelin.diamond.util.SharedUtil;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AllOrdersTest {

    private MallServer mall;
    private String key;

    @Before
    public void setUp() {
        mall = Backend.start();
        Backend.logIn(RuntimeEnvironment.getApplication());
        key = SharedUtil.getShared(RuntimeEnvironment.getApplication(), "key");
    }

    /**
     * Places orders as this test's logged-in member through the shared helper.
     */
    private String order(String goodsId, int state) {
        return OrderListsTest.order(mall, key, goodsId, state);
    }

    @Test
    public void allOrdersShowTheirStateAndOpen() {
        String unpaid = order("1002", 10);
        order("1003", 20);
        order("1006", 30);
        order("1007", 40);
        order("1010", 0);
        AllOrderActivity all = Robolectric.buildActivity(AllOrderActivity.class, new Intent()).setup().get();
        ListView lv = open(all, R.id.lv_main);
        assertEquals(5, lv.getAdapter().getCount());
        // Creation order was states 10, 20, 30, 40, 0, and rows run newest first, so row 0 is the
        // state-0 order and row 4 is the unpaid one.
        String[] states = { "已取消", "交易完成", "待收货", "待发货", "待付款" };
        for (int i = 0; i < 5; i++) {
            assertEquals(states[i], text(lv.getChildAt(i), R.id.all_order_getgoods));
        }
        View row = lv.getChildAt(4);
        assertEquals("18K玫瑰金钻石项链 星光", text(row, R.id.all_item_name));
        assertEquals("2680.00", text(row, R.id.all_moneycontent));
        row.findViewById(R.id.all_linear_detail).performClick();
        assertOrderDetail(all, unpaid);


        // For rows 0 to 2 (cancelled, finished, to be received) the button only shows a toast.
        String[] toasts = { "订单已经取消", "订单交易成功", "待收货" };
        for (int i = 0; i < 3; i++) {
            lv.getChildAt(i).findViewById(R.id.all_order_getgoods).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        lv.getChildAt(3).findViewById(R.id.all_order_getgoods).performClick();
        // The state-20 row's button starts no screen; null confirms this because assertOrderDetail
        // already consumed the earlier intent.
        assertNull(shadowOf(all).getNextStartedActivity());

        ViewGroup root = (ViewGroup) ((ViewGroup) all.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(all.isFinishing());
    }

    @Test
    public void finishedOrdersShown() {
        order("1002", 40);
        order("1003", 30);
        AllThereActivity done = Robolectric.buildActivity(AllThereActivity.class, new Intent()).setup().get();
        ListView lv = open(done, R.id.lv_pingjia);
        // Only the state-40 order is listed; the state-30 order is left out.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("18K玫瑰金钻石项链 星光", text(lv.getChildAt(0), R.id.tv_pingjia_name));
        assertEquals("2680.00", text(lv.getChildAt(0), R.id.tv_pingjia_price));
        lv.getChildAt(0).findViewById(R.id.btn_pingjia_goods).performClick();
        assertEquals("交易成功", ShadowToast.getTextOfLatestToast());
    }
}
