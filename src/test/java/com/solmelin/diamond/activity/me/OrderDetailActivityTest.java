/*
 * Covers the order detail screen and the refund request screen, both opened with an OrderBean in
 * the "orderbean" extra. The first test builds beans from hand-written JSON and checks the labels
 * chosen from buy_way and pay_type. The second test seeds an order into the server database and
 * reads it back through the server's order list, so the bean has the same shape the list screens
 * pass on. It then files a refund twice; the second request on the same order is refused.
 */
package com.solmelin.diamond.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.model.OrderBean;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    private MallServer mall;

    @Before
    public void setUp() {
        mall = Backend.start();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds an order with one goods line (price 12.50, quantity 2), parsed by jsonUtil.getObject;
     * only the order number and the two codes vary between calls.
     */
    private static OrderBean bean(String sn, String buyWay, String payType) {
        return jsonUtil.getObject("{\"order_id\":\"7\",\"order_sn\":\"" + sn + "\",\"buy_way\":\"" + buyWay
                + "\",\"pay_type\":\"" + payType + "\",\"state_desc\":\"待发货\",\"extend_order_goods\":[{\"goods_id\":\"11\","
                + "\"goods_name\":\"18K金钻戒\",\"goods_price\":\"12.50\",\"goods_num\":\"2\",\"goods_image_url\":\"\"}]}",
                OrderBean.class);
    }

    private static <T extends Activity> T open(Class<T> screen, OrderBean order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The screens read the order from this extra name, so it must match the name the list
        // screens use.
        intent.putExtra("orderbean", order);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void showsTheOrderWithItsDeliveryAndPaymentLabels() {
        OrderDetailActivity detail = open(OrderDetailActivity.class, bean("2015080110001", "0", "1"));
        assertEquals("2015080110001", text(detail, R.id.tv_order_detail_number));
        assertEquals("18K金钻戒", text(detail, R.id.tv_order_detail_name));
        assertEquals("12.50", text(detail, R.id.tv_order_detail_price));
        // buy_way "0" maps to one delivery label and "1" to another; pay_type "1", "3" and "2"
        // each map to a distinct payment label, checked on separate screens below.
        assertEquals("门店自取", text(detail, R.id.tv_order_detail_transport));
        assertEquals("微信支付", text(detail, R.id.tv_order_detail_pay_type));

        detail = open(OrderDetailActivity.class, bean("2015080110002", "1", "3"));
        assertEquals("管家上门", text(detail, R.id.tv_order_detail_transport));
        assertEquals("门店刷卡", text(detail, R.id.tv_order_detail_pay_type));
        detail = open(OrderDetailActivity.class, bean("2015080110003", "1", "2"));
        assertEquals("银行卡转账", text(detail, R.id.tv_order_detail_pay_type));
    }

    @Test
    public void refundNeedsAReasonAndIsRecordedOnce() {
        String phone = Backend.logIn(RuntimeEnvironment.getApplication());
        JSONObject order = JSON.parseObject("{\"order_id\":\"900\",\"order_sn\":\"2015080119000\",\"pay_sn\":\"2015080129000\","
                + "\"order_amount\":\"25.00\",\"pay_type\":\"1\",\"buy_way\":\"1\",\"order_state\":\"20\",\"state_desc\":\"待发货\","
                + "\"add_time\":\"2015-08-01 10:00:00\",\"extend_order_goods\":[{\"goods_id\":\"11\",\"goods_name\":\"18K金钻戒\","
                + "\"goods_price\":\"12.50\",\"goods_num\":\"2\",\"goods_image_url\":\"\"}]}");
        // The order appears in the member's list only if its member_id matches the logged-in
        // member, so it is copied from the server's member record.
        order.put("member_id", mall.member(phone).getString("member_id"));
        mall.db().getJSONArray("orders").add(order);
        // The OrderBean as the order lists parse it from the server's list.
        Map<String, String> p = new HashMap<String, String>();
        p.put("key", SharedUtil.getShared(RuntimeEnvironment.getApplication(), "key"));
        // order_state 20 selects the waiting-to-ship orders; the bean is the first order of the
        // first group in the reply's datas.
        p.put("order_state", "20");
        OrderBean listed = jsonUtil.getObject(JSON.parseObject(mall.call("member_order", "order_list", p))
                .getJSONObject("datas").getJSONArray("order_group_list").getJSONObject(0)
                .getJSONArray("order_list").getJSONObject(0).toJSONString(), OrderBean.class);

        ApplyReturnActivity apply = open(ApplyReturnActivity.class, listed);
        assertEquals("18K金钻戒", text(apply, R.id.tv_return_name));
        // The quantity shown is the goods line's goods_num, not a count of lines.
        assertEquals("2", text(apply, R.id.tv_return_number));
        EditText reason = (EditText) apply.findViewById(R.id.et_refund_reason);
        apply.findViewById(R.id.btn_apply_return).performClick();
        // With an empty reason the screen sets an error on the field instead of sending anything.
        assertEquals("内容不能为空", String.valueOf(reason.getError()));

        reason.setText("尺寸不合适");
        apply.findViewById(R.id.btn_apply_return).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "退款申请成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(apply.isFinishing());
        JSONObject refund = mall.order("2015080119000").getJSONObject("refund");
        // The refund amount is the order_amount of 25.00, which equals 12.50 times 2 from the
        // single goods line.
        assertEquals("25.00", refund.getString("refund_amount"));
        assertEquals("尺寸不合适", refund.getString("buyer_message"));

        // A second screen for the same order: the server already holds a refund for it, so this
        // request is refused and the screen stays open.
        final ApplyReturnActivity again = open(ApplyReturnActivity.class, listed);
        ((EditText) again.findViewById(R.id.et_refund_reason)).setText("不想要了");
        again.findViewById(R.id.btn_apply_return).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "该订单已申请退款".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(again.isFinishing());
    }
}
