package com.solmelin.diamond.activity.home.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.changshi.HeTongActivity;
import com.solmelin.diamond.activity.order.SubmitOrderActivity;
import com.solmelin.diamond.model.Car;
import com.solmelin.diamond.model.Coupon;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LuoshiDetailActivityTest {

    private MallServer mall;
    private Context context;
    private String phone;

    @Before
    public void setUp() {
        mall = Backend.start();
        context = RuntimeEnvironment.getApplication();
        phone = Backend.logIn(context);
    }

    @Test
    public void buyNowFromGoodsDetailsReachesPayment() {
        Intent intent = new Intent(context, LuoshiDetailActivity.class).putExtra("flag", 3).putExtra("goods", goods("1001"));
        ActivityController<LuoshiDetailActivity> c = Robolectric.buildActivity(LuoshiDetailActivity.class, intent).setup();
        LuoshiDetailActivity a = c.get();
        assertEquals("18K白金钻石戒指 心语", text(a, R.id.tv_diamond_name));
        assertEquals("3280", text(a, R.id.tv_count_price));
        assertEquals("预计到货时间：" + inDays(40), text(a, R.id.scheduled_time));
        click(a, R.id.tv_size_info);
        pick("12号(12cm)");
        click(a, R.id.submit_order);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_pay_method);
        pick("上门刷卡");
        click(a, R.id.submit_order);
        assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());
        home(a, R.id.radio1, "张三", "13900000000", "北京市朝阳区1号");
        assertEquals("北京市朝阳区1号", text(a, R.id.tv_all_order_address));
        click(a, R.id.submit_order);
        assertEquals("是否同意合同", ShadowToast.getTextOfLatestToast());
        agree(c, R.id.cb_agree_hetong);
        JSONObject order = submit(a, "3280", "上门刷卡");
        assertEquals("3", order.getString("pay_type"));
        assertEquals("1", order.getString("buy_way"));
        assertEquals("12号(12cm)", order.getJSONArray("extend_order_goods").getJSONObject(0).getString("chuandai_size"));
        assertEquals("北京市朝阳区1号", order.getJSONObject("address").getString("address"));
    }

    @Test
    public void cartCheckoutTakesBalanceAndCouponAndNeedsWeChat() {
        mall.member(phone).put("available_predeposit", "50.00");
        call("member_cart", "cart_add", "goods_id", "1002", "quantity", "2", "chuandai_size", "");
        call("member_cart", "cart_add", "goods_id", "1001", "quantity", "1", "chuandai_size", "12号(12cm)");
        ArrayList<Car> cars = jsonUtil.getObjects(call("member_cart", "cart_list").getJSONObject("datas")
                .getJSONArray("cart_list").toString(), Car.class);
        Intent intent = new Intent(context, LuoshiDetailActivity.class).putExtra("flag", 2)
                .putExtra("price", "8640.0").putExtra("car", cars);
        ActivityController<LuoshiDetailActivity> c = Robolectric.buildActivity(LuoshiDetailActivity.class, intent).setup();
        final LuoshiDetailActivity a = c.get();
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_order_detail)).getAdapter().getCount());
        assertEquals("8640", text(a, R.id.tv_count_price));
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "50.00".equals(text(a, R.id.tv_yue));
            }
        });
        click(a, R.id.cb_yue);
        assertEquals("8590.0", text(a, R.id.tv_count_price));
        click(a, R.id.rb_order_coupon);
        ShadowActivity.IntentForResult coupon = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(52, coupon.requestCode);
        assertEquals(8590, coupon.intent.getIntExtra("price", 0));
        Coupon picked = new Coupon();
        picked.setCoupon_price("100");
        shadowOf(a).receiveResult(coupon.intent, 50, new Intent().putExtra("coupon", picked));
        assertEquals("8490", text(a, R.id.tv_count_price));
        click(a, R.id.tv_pay_method);
        pick("微信支付");
        click(a, R.id.radio2);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.tv_order_store_username)).setText("李四");
        ((TextView) d.findViewById(R.id.tv_order_store_tel)).setText("13900000001");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.RadioButton) a.findViewById(R.id.radio2)).isChecked());
        click(a, R.id.radio2);
        d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.tv_order_store_username)).setText("李四");
        ((TextView) d.findViewById(R.id.tv_order_store_tel)).setText("13900000001");
        d.findViewById(R.id.tv_order_store_info).performClick();
        String store = a.getResources().getStringArray(R.array.menu_pickup)[1];
        pick(store);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(a, R.id.tv_all_order_address, store);
        agree(c, R.id.cb_agree_hetong);
        click(a, R.id.submit_order);
        assertEquals("提交失败,安装微信后支付或选择其它支付方式", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(weChat);
        JSONObject order = submit(a, "8490", "微信支付");
        assertEquals(cars.get(0).getGoods_name(), ((Goods) lastSubmit.getSerializableExtra("goods")).getGoods_name());
        assertEquals("50.00", order.getString("red_amount"));
        assertEquals("8590.00", order.getString("order_amount"));
        assertEquals("0", order.getString("buy_way"));
        assertEquals("0.00", mall.member(phone).getString("available_predeposit"));
        assertEquals(0, call("member_cart", "cart_list").getJSONObject("datas").getJSONArray("cart_list").size());
    }

    @Test
    public void looseDiamondDeliveryByWeightBand() {
        Intent intent = looseDiamond("1.09");
        LuoshiDetailActivity a = Robolectric.buildActivity(LuoshiDetailActivity.class, intent).setup().get();
        assertEquals("预计到货时间：" + inDays(30), text(a, R.id.scheduled_time));
        assertEquals(View.GONE, a.findViewById(R.id.linear_size).getVisibility());
        assertEquals("预计到货时间：" + inDays(40), text(build(looseDiamond("1.10")), R.id.scheduled_time));
        assertEquals("预计到货时间：" + inDays(30), text(build(looseDiamond("0.30")), R.id.scheduled_time));
        assertEquals("预计到货时间：" + inDays(40), text(build(looseDiamond("0.29")), R.id.scheduled_time));
    }

    @Test
    public void looseDiamondByBankTransferReachesPayment() {
        ActivityController<LuoshiDetailActivity> c = Robolectric.buildActivity(LuoshiDetailActivity.class, looseDiamond("0.50")).setup();
        LuoshiDetailActivity a = c.get();
        click(a, R.id.tv_pay_method);
        pick("银行卡转账");
        AlertDialog bank = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, bank.getListView().getCount());
        shadowOf(bank).clickOnItem(1);
        assertEquals("北京银行天竺支行\n01000000000000000000002", text(a, R.id.tv_pay_method));
        home(a, R.id.radio1, "王五", "13900000002", "上海市1号");
        agree(c, R.id.cb_agree_hetong);
        String key = context.getSharedPreferences("waj", 0).getString("key", "");
        context.getSharedPreferences("waj", 0).edit().putString("key", "").commit();
        click(a, R.id.submit_order);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        context.getSharedPreferences("waj", 0).edit().putString("key", key).commit();
        JSONObject order = submit(a, "25000", "银行卡转账");
        assertEquals("2", order.getString("pay_type"));
    }

    @Test
    public void unreachableServerLeavesNoDialogAndNoBalance() {
        Goods ring = goods("1001");
        SharedPreferencesConfig.setAddress(context, "addressId", "1");
        SharedPreferencesConfig.setAddress(context, "distributionMode", "1");
        SharedUtil.setShared(context, "hetong", "yes");
        mall.stop();
        LuoshiDetailActivity a = build(new Intent(context, LuoshiDetailActivity.class).putExtra("flag", 3).putExtra("goods", ring));
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitUntilClosed(progress);
        click(a, R.id.cb_yue);
        assertFalse(((CheckBox) a.findViewById(R.id.cb_yue)).isChecked());
        assertEquals("3280", text(a, R.id.tv_count_price));
        click(a, R.id.tv_pay_method);
        pick("上门刷卡");
        click(a, R.id.submit_order);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(progress, ShadowDialog.getLatestDialog());
        waitUntilClosed(ShadowDialog.getLatestDialog());
    }

    private static void waitUntilClosed(final Dialog dialog) {
        assertTrue(dialog instanceof ProgressDialog);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
    }

    // ------------------------------------------------------------------ the user's steps

    private Intent lastSubmit;

    /** Confirms the order and returns the server's order that SubmitOrderActivity was opened for. */
    private JSONObject submit(final Activity a, String total, String method) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
        click(a, R.id.submit_order);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        lastSubmit = shadowOf(a).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), lastSubmit.getComponent().getClassName());
        assertEquals(total, lastSubmit.getStringExtra("total_price"));
        assertEquals(method, lastSubmit.getStringExtra("modeOfPayment"));
        JSONObject order = mall.order(lastSubmit.getStringExtra("order_sn"));
        assertEquals("10", order.getString("order_state"));
        assertEquals(order.getString("pay_sn"), context.getSharedPreferences("orderNumber", 0).getString("pay_sn", ""));
        return order;
    }

    /** Ticks the contract box, agrees on HeTongActivity and comes back with its result. */
    private void agree(ActivityController<? extends Activity> c, int box) {
        Activity a = c.get();
        ((CheckBox) a.findViewById(box)).setChecked(false);
        click(a, box);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(80, started.requestCode);
        HeTongActivity hetong = Robolectric.buildActivity(HeTongActivity.class, started.intent).setup().get();
        hetong.findViewById(R.id.tv_agree_hetong).performClick();
        c.pause();
        shadowOf(a).receiveResult(started.intent, shadowOf(hetong).getResultCode(), shadowOf(hetong).getResultIntent());
        c.resume();
        assertTrue(((CheckBox) a.findViewById(box)).isChecked());
    }

    /** 钻石管家上门: fills the dialog and waits for the saved address. */
    private void home(Activity a, int radio, String name, String tel, String address) {
        click(a, radio);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.tv_order_address_username)).setText(name);
        ((TextView) d.findViewById(R.id.tv_order_address_tel)).setText(tel);
        ((TextView) d.findViewById(R.id.tv_order_address_info)).setText(address);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(a, R.id.tv_all_order_address, address);
    }

    private Intent looseDiamond(String carat) {
        JSONObject made = call("goods", "addGoods", "g_name", "裸钻 圆形 " + carat + "克拉 D IF EX EX EX 无荧光", "g_price", "25000");
        Goods g = goods(made.getJSONObject("datas").getString("goods_id"));
        return new Intent(context, LuoshiDetailActivity.class).putExtra("flag", 4).putExtra("goods", g)
                .putExtra("price", "25000").putExtra("luoshi_image", R.drawable.luoshi4);
    }

    private static LuoshiDetailActivity build(Intent intent) {
        return Robolectric.buildActivity(LuoshiDetailActivity.class, intent).setup().get();
    }

    private Goods goods(String id) {
        return jsonUtil.getObject(call("goods", "goods_detail", "goods_id", id).getJSONObject("datas")
                .getJSONObject("goods_info").toString(), Goods.class);
    }

    private JSONObject call(String act, String op, String... kv) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("key", context.getSharedPreferences("waj", 0).getString("key", ""));
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return JSON.parseObject(mall.call(act, op, p));
    }

    static void pick(String item) {
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    private static void waitForText(final Activity a, final int id, final String expected) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String inDays(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }
}
