package com.solmelin.diamond.activity.me.allorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.example.LuoshiDetailActivity;
import com.solmelin.diamond.activity.me.OrderDetailActivity;
import com.solmelin.diamond.model.Goods;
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
public class AllOrdersTest {

    private MallServer mall;
    private String key;

    @Before
    public void setUp() {
        mall = Backend.start();
        Backend.logIn(RuntimeEnvironment.getApplication());
        key = SharedUtil.getShared(RuntimeEnvironment.getApplication(), "key");
    }

    private JSONObject call(String act, String op, String... kv) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("key", key);
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return JSONObject.parseObject(mall.call(act, op, p)).getJSONObject("datas");
    }

    /** Buys one piece of the goods as the order screen does (buy_step1, buy_step2), puts it in the state; returns order_sn. */
    private String order(String goodsId, int state) {
        String address = call("member_address", "address_add2", "true_name", "王女士", "tel_phone", "13900000000",
                "address", "深圳市罗湖区").getString("address_id");
        String vat = call("member_buy", "buy_step1", "cart_id", goodsId + "|1", "ifcart", "0").getString("vat_hash");
        String sn = call("member_buy", "buy_step2", "cart_id", goodsId + "|1", "ifcart", "0", "address_id", address,
                "vat_hash", vat, "pay_type", "2", "buy_way", "1", "pay_name", "online").getString("order_sn");
        mall.setOrderState(sn, state);
        return sn;
    }

    private static ListView open(Activity activity, int listId) {
        final ListView lv = (ListView) activity.findViewById(listId);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 1600);
        return lv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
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
        String[] states = { "已取消", "交易完成", "待收货", "待发货", "待付款" };
        for (int i = 0; i < 5; i++) {
            assertEquals(states[i], text(lv.getChildAt(i), R.id.all_order_getgoods));
        }
        View row = lv.getChildAt(4);
        assertEquals("18K玫瑰金钻石项链 星光", text(row, R.id.all_item_name));
        assertEquals("2680.00", text(row, R.id.all_moneycontent));

        row.findViewById(R.id.all_linear_detail).performClick();
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(unpaid, ((OrderBean) next.getSerializableExtra("orderbean")).getOrder_sn());

        row.findViewById(R.id.all_order_getgoods).performClick();
        next = shadowOf(all).getNextStartedActivity();
        assertEquals(LuoshiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("flag", 0));
        assertEquals("1002", ((Goods) next.getSerializableExtra("goods")).getGoods_id());

        String[] toasts = { "订单已经取消", "订单交易成功", "待收货" };
        for (int i = 0; i < 3; i++) {
            lv.getChildAt(i).findViewById(R.id.all_order_getgoods).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        lv.getChildAt(3).findViewById(R.id.all_order_getgoods).performClick();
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
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("18K玫瑰金钻石项链 星光", text(lv.getChildAt(0), R.id.tv_pingjia_name));
        assertEquals("2680.00", text(lv.getChildAt(0), R.id.tv_pingjia_price));
        lv.getChildAt(0).findViewById(R.id.btn_pingjia_goods).performClick();
        assertEquals("交易成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badReplyAndNetworkFailureLeaveNoDialog() {
        // An order without goods: the finished list reads each group's first goods.
        mall.order(order("1002", 40)).put("extend_order_goods", new com.alibaba.fastjson.JSONArray());
        mall.order(order("1003", 10)).put("extend_order_goods", "坏");
        Activity done = Robolectric.buildActivity(AllThereActivity.class, new Intent()).setup().get();
        waitForNoDialog();
        assertNull(((ListView) done.findViewById(R.id.lv_pingjia)).getAdapter());
        Activity all = Robolectric.buildActivity(AllOrderActivity.class, new Intent()).setup().get();
        waitForNoDialog();
        assertNull(((ListView) all.findViewById(R.id.lv_main)).getAdapter());

        System.setProperty("http.proxyPort", "1");
        Robolectric.buildActivity(AllOrderActivity.class, new Intent()).setup();
        waitForNoDialog();
        Robolectric.buildActivity(AllThereActivity.class, new Intent()).setup();
        waitForNoDialog();
    }

    private static void waitForNoDialog() {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }
}
