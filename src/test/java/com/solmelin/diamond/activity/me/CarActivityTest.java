/*
 * Robolectric tests for the shopping cart screen against the MallServer, with a logged-in member.
 * addToCart fills the cart by calling the server's cart_add directly, so the screen sees lines it
 * did not create. open() waits for the list adapter and then lays the list out at 480x800 so its
 * rows exist as child views. row() maps an adapter position to one of those children. The tests
 * check ticking and totals, quantity buttons, checkout and item intents, checkbox state in reused
 * rows, and the screen without a key.
 */
package com.solmelin.diamond.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.chengpin.ChengPinDetailsActivity;
import com.solmelin.diamond.activity.home.example.LuoshiDetailActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.model.Car;
import com.solmelin.diamond.util.SharedUtil;

import java.util.ArrayList;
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
public class CarActivityTest {

    private MallServer mall;

    @Before
    public void setUp() {
        mall = Backend.start();
        Backend.logIn(RuntimeEnvironment.getApplication());
    }

    /** Puts goods into the member's cart on the server, as the details screens do; returns the cart_id. */
    private String addToCart(String goodsId, int quantity) {
        // Sends the same parameters the detail screens send; the worn size is always "12".
        Map<String, String> p = new HashMap<String, String>();
        p.put("key", SharedUtil.getShared(RuntimeEnvironment.getApplication(), "key"));
        p.put("goods_id", goodsId);
        p.put("quantity", String.valueOf(quantity));
        p.put("chuandai_size", "12");
        // The cart_id is read from datas in the server's JSON reply and returned.
        return JSONObject.parseObject(mall.call("member_cart", "cart_add", p)).getJSONObject("datas").getString("cart_id");
    }

    private CarActivity open() {
        final CarActivity car = Robolectric.buildActivity(CarActivity.class, new Intent()).setup().get();
        final ListView lv = (ListView) car.findViewById(R.id.lv_car_main);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is only set once the cart has loaded.
                return lv.getAdapter() != null;
            }
        });
        // Robolectric does not lay views out by itself, so without this the list has no child
        // rows.
        layout(lv);
        return car;
    }

    private static void layout(ListView lv) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
    }

    private static View row(ListView lv, int position) {
        // Child indexes count from the first visible row; for example, position 3 with first
        // visible 2 is child 1, and a row off screen gives null.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void ticksCountChangesNumberAndChecksOut() {
        String ring = addToCart("1002", 2);
        addToCart("1003", 1);
        CarActivity car = open();
        ListView lv = (ListView) car.findViewById(R.id.lv_car_main);
        TextView sum = (TextView) car.findViewById(R.id.car_sum);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("18K玫瑰金钻石项链 星光", text(row(lv, 0), R.id.item_name));
        assertEquals("5360.00", text(row(lv, 0), R.id.textView_moneycontent));
        assertEquals("2", text(row(lv, 0), R.id.tv_car_number));

        row(lv, 0).findViewById(R.id.cb_select).performClick();
        // Ticking adds a row's total: 5360 for the first row, then 1980 more for the second,
        // giving 7340.
        assertEquals(5360.0, Double.parseDouble(sum.getText().toString()), 0.001);
        row(lv, 1).findViewById(R.id.cb_select).performClick();
        assertEquals(7340.0, Double.parseDouble(sum.getText().toString()), 0.001);

        row(lv, 1).findViewById(R.id.btn_car_add_number).performClick();
        assertEquals("2", text(row(lv, 1), R.id.tv_car_number));
        // Raising the second row to 2 adds another 1980 to the ticked sum: 7340 + 1980 = 9320.
        assertEquals(9320.0, Double.parseDouble(sum.getText().toString()), 0.001);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "数量修改成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The server's line for 1003 (index 1) has its count changed only after the success toast.
        assertEquals("2", mall.db().getJSONArray("carts").getJSONObject(1).getString("goods_num"));

        car.findViewById(R.id.car_goto_pay).performClick();
        Intent next = shadowOf(car).getNextStartedActivity();
        assertEquals(LuoshiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("flag", 0));
        // Checkout passes flag 2, the sum text as the price and the ticked lines in list order.
        assertEquals(sum.getText().toString(), next.getStringExtra("price"));
        @SuppressWarnings("unchecked")
        ArrayList<Car> lines = (ArrayList<Car>) next.getSerializableExtra("car");
        assertEquals(2, lines.size());
        assertEquals(ring, lines.get(0).getCart_id());
        assertEquals("2", lines.get(1).getGoods_num());

        // Clicking a row opens the goods' detail screen with its goods_id.
        lv.performItemClick(row(lv, 1), 1, 1);
        next = shadowOf(car).getNextStartedActivity();
        assertEquals(ChengPinDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("goods_id"));
    }

    @Test
    public void untickedRowsFloorOfOneAndRecycledRows() {
        // Ten lines are more than fit in 800px, so scrolling reuses row views.
        for (String id : new String[] { "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010" }) {
            addToCart(id, 1);
        }
        CarActivity car = open();
        ListView lv = (ListView) car.findViewById(R.id.lv_car_main);
        TextView sum = (TextView) car.findViewById(R.id.car_sum);

        car.findViewById(R.id.car_goto_pay).performClick();
        // With nothing ticked, checkout only toasts and starts nothing.
        assertEquals("请添加商品后去结算", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(car).getNextStartedActivity());

        row(lv, 0).findViewById(R.id.btn_car_subtract_number).performClick();
        // The minus button stops at 1, and the sum stays 0.00 because nothing is ticked.
        assertTrue(ShadowToast.showedToast("数量不能 < 1"));
        assertEquals("1", text(row(lv, 0), R.id.tv_car_number));
        assertEquals("0.00", sum.getText().toString());

        // The first row is ticked, then the list scrolls down row by row so that its view is reused.
        row(lv, 0).findViewById(R.id.cb_select).performClick();
        assertTrue(lv.getChildCount() < 10);
        // After each scroll step the list is laid out again; a reused view must not carry over the
        // first row's tick.
        for (int top = 1; top < 10; top++) {
            lv.setSelection(top);
            layout(lv);
            for (int i = 0; i < lv.getChildCount(); i++) {
                assertFalse(((CheckBox) lv.getChildAt(i).findViewById(R.id.cb_select)).isChecked());
            }
        }
        lv.setSelection(0);
        layout(lv);
        // Back at the top, the first row is still ticked.
        assertTrue(((CheckBox) row(lv, 0).findViewById(R.id.cb_select)).isChecked());
    }

    @Test
    public void failedCountChangeLeavesNoDialog() {
        addToCart("1002", 1);
        ListView lv = (ListView) open().findViewById(R.id.lv_car_main);
        // Requests fail until the port is restored; the wait ends only when the dialog from the
        // count change has closed.
        System.setProperty("http.proxyPort", "1");
        row(lv, 0).findViewById(R.id.btn_car_add_number).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        System.setProperty("http.proxyPort", String.valueOf(mall.port()));
    }

    @Test
    public void withoutKeyTheCardScreenOpensAndCheckoutWaits() {
        // An empty key makes the screen toast "请登录" and start VipCardActivity, yet checkout still
        // answers with its own toast.
        SharedUtil.setShared(RuntimeEnvironment.getApplication(), "key", "");
        final CarActivity car = Robolectric.buildActivity(CarActivity.class, new Intent()).setup().get();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "请登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(VipCardActivity.class.getName(), shadowOf(car).getNextStartedActivity().getComponent().getClassName());
        car.findViewById(R.id.car_goto_pay).performClick();
        assertEquals("请添加商品后去结算", ShadowToast.getTextOfLatestToast());
    }
}
