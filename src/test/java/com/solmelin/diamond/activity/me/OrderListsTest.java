/*
 * Exercises the member's order screens against the mall server. The pay, ship and receive screens
 * each list only orders in one state: 10 unpaid, 20 waiting to ship, 30 waiting to be received.
 * setUp logs in and keeps the key, and order() places real orders through the server's buy steps
 * and then forces their state, so each list's content is known in advance. open() waits for a
 * list's adapter and lays it out so rows can be read and clicked, while assertStarted and
 * assertOrderDetail check which screen a click started. The static helpers are shared with the
 * other order tests.
 */
package com.solmelin.diamond.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.chengpin.ChengPinDetailsActivity;
import com.solmelin.diamond.activity.me.allorder.AllOrderActivity;
import com.solmelin.diamond.activity.me.allorder.AllThereActivity;
import com.solmelin.diamond.activity.order.SubmitOrderActivity;
import com.solmelin.diamond.model.OrderBean;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {

    private MallServer mall;
    /**
     * Login key read back from shared preferences after Backend.logIn; every server call in
     * order() sends it to act as that member.
     */
    private String key;

    @Before
    public void setUp() {
        mall = Backend.start();
        Backend.logIn(RuntimeEnvironment.getApplication());
        key = SharedUtil.getShared(RuntimeEnvironment.getApplication(), "key");
    }

    private String order(String goodsId, int state) {
        return order(mall, key, goodsId, state);
    }

    private void waitForToast(final String text) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void unpaidOrderCancelledPaidAndOpened() {
        String necklace = order("1002", 10);
        String earrings = order("1003", 10);
        order("1006", 20);
        WaitPayActivity pay = Robolectric.buildActivity(WaitPayActivity.class, new Intent()).setup().get();
        final ListView lv = open(pay, R.id.lv_main);
        // Only the two state-10 orders are listed; the state-20 order is left out.
        assertEquals(2, lv.getAdapter().getCount());
        // Rows run newest first: row 0 is the earrings order placed second, and row 1 is the
        // necklace.
        View row = lv.getChildAt(0);
        assertEquals("pt950钻石耳钉 晨露", text(row, R.id.item_name));
        assertEquals("1980.00", text(row, R.id.textView_moneycontent));
        assertEquals("1", text(row, R.id.tv_waitpay_num));
        assertEquals("去结算", text(row, R.id.all_getgoods));

        row.findViewById(R.id.all_getgoods).performClick();
        // assertStarted only peeks, so the same intent is still there for getNextStartedActivity
        // to consume and inspect here.
        assertStarted(pay, SubmitOrderActivity.class);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("flag", 0));
        OrderBean info = (OrderBean) next.getSerializableExtra("orderInfo");
        assertEquals(earrings, info.getOrder_sn());
        assertEquals("1980.00", info.getOrder_amount());

        row.findViewById(R.id.linear_detail).performClick();
        assertOrderDetail(pay, earrings);
        // An item click on row 1 opens the goods page for that row's goods id, 1002.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertStarted(pay, ChengPinDetailsActivity.class);
        assertEquals("1002", shadowOf(pay).getNextStartedActivity().getStringExtra("goods_id"));

        // Cancelling the necklace order changes its state on the server and, once the list
        // reloads, leaves one row.
        lv.getChildAt(1).findViewById(R.id.btn_cancle_order).performClick();
        waitForToast("订单已取消");
        assertEquals("已取消", mall.order(necklace).getString("state_desc"));
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 1;
            }
        });

        // An order paid meanwhile can no longer be cancelled.
        mall.setOrderState(earrings, 20);
        // The adapter changed, so the list is laid out again for getChildAt(0) to return the
        // remaining row.
        layout(lv);
        lv.getChildAt(0).findViewById(R.id.btn_cancle_order).performClick();
        // The server now refuses because the order is paid, and its state stays 20.
        waitForToast("订单取消失败");
        assertEquals("20", mall.order(earrings).getString("order_state"));
    }

    @Test
    public void orderToShipShownAndOpened() {
        order("1002", 10);
        String ring = order("1005", 20);
        WaitSendGoodsActivity send = Robolectric.buildActivity(WaitSendGoodsActivity.class, new Intent()).setup().get();
        ListView lv = open(send, R.id.lv_wait_send_goods);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getChildAt(0);
        assertEquals("18K白金求婚钻石戒指 永恒", text(row, R.id.tv_waitsend_name));
        assertEquals("12800.00", text(row, R.id.tv_waitsend_price));
        assertEquals("1", text(row, R.id.tv_waitsend_number));
        // The refund button is hidden on a state-20 row.
        assertEquals(View.GONE, row.findViewById(R.id.btn_waitsend_return_money).getVisibility());
        row.findViewById(R.id.linear_waitsend).performClick();
        assertOrderDetail(send, ring);
    }

    @Test
    public void orderReceived() {
        String necklace = order("1002", 30);
        order("1003", 20);
        WaitGetGoodsActivity get = Robolectric.buildActivity(WaitGetGoodsActivity.class, new Intent()).setup().get();
        final ListView lv = open(get, R.id.listView);
        // Only the state-30 necklace is listed; the state-20 order belongs to the ship list.
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getChildAt(0);
        assertEquals("18K玫瑰金钻石项链 星光", text(row, R.id.item_name));
        assertEquals("2680.00", text(row, R.id.textView_moneycontent));
        row.findViewById(R.id.btn_getgoods_info).performClick();
        assertOrderDetail(get, necklace);

        // Confirming receipt moves the order to a finished state on the server and empties this
        // list once it reloads.
        row.findViewById(R.id.btn_getgoods).performClick();
        waitForToast("收货成功");
        assertEquals("交易完成", mall.order(necklace).getString("state_desc"));
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 0;
            }
        });
    }

    @Test
    public void allOrdersUnpaidOrderOpensPayScreen() {
        String unpaid = order("1002", 10);
        AllOrderActivity all = Robolectric.buildActivity(AllOrderActivity.class, new Intent()).setup().get();
        // The button on the only unpaid row starts the payment screen, and that screen is then
        // built from the recorded intent.
        open(all, R.id.lv_main).getChildAt(0).findViewById(R.id.all_order_getgoods).performClick();
        assertStarted(all, SubmitOrderActivity.class);
        SubmitOrderActivity pay = Robolectric.buildActivity(SubmitOrderActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        assertEquals(unpaid, text(pay.getWindow().getDecorView(), R.id.tv_order_number));
        // The payment screen shows the amount as 2680, while the list row showed 2680.00.
        assertEquals("2680", text(pay.getWindow().getDecorView(), R.id.tv_money));
    }

    /** A bad reply (an order without goods or with unreadable goods) or no network: each list stays empty, without its dialog. */
    @Test
    public void badReplyAndNetworkFailureLeaveNoDialog() {
        // Breaking the goods of the state-10, 30 and 40 orders (a string instead of a list, or an
        // empty list) gives each screen below a reply that cannot fill a list.
        mall.order(order("1002", 10)).put("extend_order_goods", "坏");
        mall.order(order("1003", 30)).put("extend_order_goods", "坏");
        mall.order(order("1006", 40)).put("extend_order_goods", new JSONArray());
        Class<?>[] screens = { WaitPayActivity.class, WaitGetGoodsActivity.class, AllOrderActivity.class, AllThereActivity.class };
        int[] lists = { R.id.lv_main, R.id.listView, R.id.lv_main, R.id.lv_pingjia };
        for (int i = 0; i < screens.length; i++) {
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), new Intent()).setup().get();
            waitForNoDialog();
            // The adapter stays null because no rows were built from the bad reply.
            assertNull(((ListView) a.findViewById(lists[i])).getAdapter());
        }
        // Pointing the HTTP proxy port at 1 makes the screens' requests fail; each screen must
        // still close its progress dialog.
        System.setProperty("http.proxyPort", "1");
        for (Class<?> screen : new Class<?>[] { WaitPayActivity.class, WaitSendGoodsActivity.class, AllOrderActivity.class, AllThereActivity.class }) {
            Robolectric.buildActivity(screen.asSubclass(Activity.class), new Intent()).setup();
            waitForNoDialog();
        }
        // Restoring the port to the mall's own port lets requests reach the server again.
        System.setProperty("http.proxyPort", String.valueOf(mall.port()));
    }

    /**
     * Passes a condition to Backend.waitFor: the most recently shown dialog is no longer showing.
     */
    public static void waitForNoDialog() {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Buys one piece of the goods as the order screen does (buy_step1, buy_step2), puts it in the state; returns order_sn. */
    public static String order(MallServer mall, String key, String goodsId, int state) {
        String address = call(mall, key, "member_address", "address_add2", "true_name", "王女士", "tel_phone", "13900000000",
                "address", "深圳市罗湖区").getString("address_id");
        // Cart entry in the form goods id, a bar, then 1, as both buy steps take it.
        String cart = goodsId + "|1";
        // buy_step1 must come first, because its vat_hash is passed to buy_step2, which creates
        // the order.
        String vat = call(mall, key, "member_buy", "buy_step1", "cart_id", cart, "ifcart", "0").getString("vat_hash");
        String sn = call(mall, key, "member_buy", "buy_step2", "cart_id", cart, "ifcart", "0", "address_id", address,
                "vat_hash", vat, "pay_type", "2", "buy_way", "1", "pay_name", "online").getString("order_sn");
        // Forces the requested state on the new order, so callers can place an order straight into
        // any list.
        mall.setOrderState(sn, state);
        return sn;
    }

    /**
     * kv must hold an even number of strings, read as key then value; the result is the reply's
     * datas object.
     */
    private static JSONObject call(MallServer mall, String key, String act, String op, String... kv) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("key", key);
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return JSONObject.parseObject(mall.call(act, op, p)).getJSONObject("datas");
    }

    /** The list of the screen once the server's answer has filled it, laid out. */
    public static ListView open(Activity activity, int listId) {
        final ListView lv = (ListView) activity.findViewById(listId);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is set only once the screen has handled the server's reply.
                return lv.getAdapter() != null;
            }
        });
        layout(lv);
        return lv;
    }

    private static void layout(ListView lv) {
        // Exact 480 by 1600 measure and layout: a ListView creates its row views only when laid
        // out, so without this getChildAt returns null.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 1600);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void assertStarted(Activity from, Class<?> screen) {
        // Peeks without consuming, so a following getNextStartedActivity still returns this
        // intent.
        assertEquals(screen.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
    }

    public static void assertOrderDetail(Activity from, String orderSn) {
        assertStarted(from, OrderDetailActivity.class);
        // Consumes the started intent and compares the order number of the OrderBean passed in
        // "orderbean".
        assertEquals(orderSn, ((OrderBean) shadowOf(from).getNextStartedActivity().getSerializableExtra("orderbean")).getOrder_sn());
    }
}
