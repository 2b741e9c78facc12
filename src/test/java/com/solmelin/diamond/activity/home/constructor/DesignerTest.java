/*
 * Drives the designer screens against the mall backend. DetailsActivity splits a designer's goods
 * into drawings and works and opens each one. DesignerDrawingActivity shows a description and
 * sends chat through login. DesignerDetailActivity places a call. YuYueSJSActivity checks booking
 * fields one by one before the server stores the booking. ShelfDetailsActivity checks the buyer's
 * phone and adds a work to the cart. Designer rows are fetched with the same server call the style
 * screen makes, so each screen starts with data shaped as in the app.
 */
package com.solmelin.diamond.activity.home.constructor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.chat.ChatDesignerActivity;
import com.solmelin.diamond.activity.home.ShowBigImageActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.model.DesignInfo;
import com.solmelin.diamond.util.jsonUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DesignerTest {

    /**
     * The current test's server, used both to fetch designer rows and to inspect stored bookings
     * and cart lines.
     */
    private MallServer mall;

    @Before
    public void setUp() {
        mall = Backend.start();
    }

    /** A designer row as the style screen loads it (DESIGN_LIST_URL, sc_id=4). */
    private DesignInfo designer(String storeId) {
        // Asks the server for the sc_id=4 store list, parses its "datas" array into DesignInfo
        // objects and returns the one with the given store id; an AssertionError names an id that
        // is missing.
        String answer = mall.call("store", "goods_store", Collections.singletonMap("sc_id", "4"));
        List<DesignInfo> rows = jsonUtil.getObjects(JSONObject.parseObject(answer).getJSONArray("datas").toString(), DesignInfo.class);
        for (DesignInfo d : rows) {
            if (storeId.equals(d.getStore_id())) {
                return d;
            }
        }
        throw new AssertionError("no designer " + storeId);
    }

    /**
     * Pops the next started intent and checks its target.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A null expected value means any non-empty text is enough; otherwise the text must match
     * exactly.
     */
    private static void waitForText(final Activity a, final int id, final String expected) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected == null ? text(a, id).length() > 0 : expected.equals(text(a, id));
            }
        });
    }

    @Test
    public void detailsSplitDrawingsFromWorksAndOpenEach() {
        final DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("designInfo", designer("11"))).setup().get();
        final LinearLayout drawings = (LinearLayout) a.findViewById(R.id.desinger_drawing);
        final LinearLayout works = (LinearLayout) a.findViewById(R.id.zuoping_main);
        // Works appear after a server answer, so the test waits for exactly two; drawings are
        // checked right after.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return works.getChildCount() == 2;
            }
        });
        assertEquals("王雅设计", text(a, R.id.tv_design_name));
        assertEquals(2, drawings.getChildCount());
        assertEquals("图纸 星河", ((TextView) drawings.getChildAt(0).findViewById(R.id.cpl_item_tv)).getText().toString());
        // 3002 (unsold) comes first, then 3001 (sold)
        assertEquals("", ((TextView) works.getChildAt(0).findViewById(R.id.tv_sold)).getText().toString());
        assertEquals("已售", ((TextView) works.getChildAt(1).findViewById(R.id.tv_sold)).getText().toString());
        // The no-works notice is hidden when works exist; the next test sees it shown when there
        // are none.
        assertEquals(View.GONE, a.findViewById(R.id.tv_transaction).getVisibility());

        drawings.getChildAt(0).performClick();
        // The first drawing is goods 3102.
        Intent drawing = next(a, DesignerDrawingActivity.class);
        assertEquals("3102", drawing.getStringExtra("goods_id"));
        // Works child 1 is the sold work 3001, which opens ShelfDetailsActivity.
        works.getChildAt(1).performClick();
        assertEquals("3001", next(a, ShelfDetailsActivity.class).getStringExtra("goods_id"));
        // Tapping the avatar opens the big viewer with store 11's avatar URL.
        a.findViewById(R.id.iv_design_image).performClick();
        assertEquals("http://mall.example/data/upload/shop/store/avatar_11.png",
                next(a, ShowBigImageActivity.class).getStringExtra("imageUrl"));
        a.findViewById(R.id.yuyue_shejishi_tv).performClick();
        // The booking screen gets the designer's store id and phone.
        Intent book = next(a, YuYueSJSActivity.class);
        assertEquals("11", book.getStringExtra("id"));
        assertEquals("13800000011", book.getStringExtra("phone"));

        a.findViewById(R.id.gengduo_tv).performClick();
        Activity comments = Robolectric.buildActivity(PingLunActivity.class, next(a, PingLunActivity.class)).setup().get();
        // The comments screen lists ten entries.
        assertEquals(10, ((ListView) comments.findViewById(R.id.comment_list)).getAdapter().getCount());
    }

    @Test
    public void designerWithoutWorksSaysSo() {
        final DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("designInfo", designer("14"))).setup().get();
        // Designer 14's only drawing is 图纸 云端; findViewById returns the first cpl_item_tv in the
        // tree.
        waitForText(a, R.id.cpl_item_tv, "图纸 云端");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_transaction).getVisibility());
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.desinger_drawing)).getChildCount());
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.zuoping_main)).getChildCount());
    }

    /**
     * Opens a drawing of designer 11 with an image URL built from the goods id, then waits until
     * the description is non-empty.
     */
    private DesignerDrawingActivity drawing(String goodsId) {
        final DesignerDrawingActivity a = Robolectric.buildActivity(DesignerDrawingActivity.class, new Intent()
                .putExtra("design", designer("11")).putExtra("goods_id", goodsId)
                .putExtra("goods_image_url", "http://mall.example/data/upload/shop/store/goods/" + goodsId + "_1.png"))
                .setup().get();
        waitForText(a, R.id.wv_drawing_describe, null);
        return a;
    }

    @Test
    public void drawingTextProfileAndChatGate() {
        // Goods 3104 has no description, so the placeholder text is shown.
        assertEquals("暂无图纸信息", text(drawing("3104"), R.id.wv_drawing_describe));
        DesignerDrawingActivity a = drawing("3101");
        assertEquals("以玫瑰花瓣为爪，主石0.5克拉起，适合18K白金。", text(a, R.id.wv_drawing_describe));

        // Before login, chat leads to VipCardActivity; after login, it opens ChatDesignerActivity
        // with the designer's member name and display name.
        a.findViewById(R.id.tv_chat_designer).performClick();
        next(a, VipCardActivity.class);
        Backend.logIn(a);
        a.findViewById(R.id.tv_chat_designer).performClick();
        Intent chat = next(a, ChatDesignerActivity.class);
        assertEquals("designer_wangya", chat.getStringExtra("member_name"));
        assertEquals("王雅设计", chat.getStringExtra("username"));

        a.findViewById(R.id.tv_designer_detail).performClick();
        Activity profile = Robolectric.buildActivity(DesignerDetailActivity.class,
                next(a, DesignerDetailActivity.class)).setup().get();
        // The profile shows the starting price with 元 appended.
        assertEquals("1500元", text(profile, R.id.qibujia));
        profile.findViewById(R.id.tv_call_designer).performClick();
        // The call button opens a list dialog; item 0 starts ACTION_CALL to the designer's office
        // number.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0755-86000011", call.getDataString());
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * String.valueOf turns a missing error into "null", which the shelf test relies on.
     */
    private static String error(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getError());
    }

    @Test
    public void bookingRefusesEachEmptyFieldInOrderThenTheServerKeepsIt() {
        // Each tap flags only the first empty field, in order: name, phone, address, time.
        final YuYueSJSActivity a = Robolectric.buildActivity(YuYueSJSActivity.class,
                new Intent().putExtra("id", "11").putExtra("phone", "13800000011")).setup().get();
        View apply = a.findViewById(R.id.yuyue_apply);
        apply.performClick();
        assertEquals("姓名不能为空", error(a, R.id.yuyue_name));
        set(a, R.id.yuyue_name, "张三");
        apply.performClick();
        assertEquals("手机号不能为空", error(a, R.id.yuyue_phone));
        set(a, R.id.yuyue_phone, "12345");
        apply.performClick();
        assertEquals("地址不能为空", error(a, R.id.yuyue_address));
        set(a, R.id.yuyue_address, "深圳市南山区");
        apply.performClick();
        assertEquals("时间不能为空", error(a, R.id.yuyue_time));
        // Tapping the time field opens a date picker, and confirming it opens a time picker; the
        // idle calls let each dialog appear and its result be applied.
        a.findViewById(R.id.yuyue_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 11 shows as 12月; minutes are not padded, so 9, 5 shows as 9:5.
        date.updateDate(2025, 11, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("2025年12月3日 , 9:5", text(a, R.id.yuyue_time));
        // The bad format shows a toast, the screen stays open and the server's bookings array
        // stays empty.
        apply.performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(a.isFinishing());
        assertEquals(0, mall.db().getJSONArray("bookings").size());

        set(a, R.id.yuyue_phone, "13712345678");
        // With a valid phone, the screen finishes, shows a success toast, and the server stores
        // the store id and the time text as displayed.
        apply.performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals("预约成功!", ShadowToast.getTextOfLatestToast());
        JSONObject booking = mall.db().getJSONArray("bookings").getJSONObject(0);
        assertEquals("11", booking.getString("store_id"));
        assertEquals("2025年12月3日 , 9:5", booking.getString("time"));
    }

    @Test
    public void workAddedToCartAndPhoneChecked() {
        final ShelfDetailsActivity a;
        synchronized (mall) { // a tap before the details have arrived
            a = Robolectric.buildActivity(ShelfDetailsActivity.class, new Intent()
                    .putExtra("goods_id", "3002").putExtra("goods_image_url", "http://mall.example/x.png")).setup().get();
            a.findViewById(R.id.tv_shelf_add_car).performClick();
        }
        // Once the monitor is released the details arrive; the price is 18600 and the owner's
        // phone is shown with its middle four digits masked.
        waitForText(a, R.id.tv_shelf_price, "18600");
        assertEquals("周先生", text(a, R.id.tv_customer));
        assertEquals("138****3002", text(a, R.id.tv_shelf_phone));

        // An empty number gives "不能为空" and a number that does not match the owner gives "手机号错误";
        // the full owner number 13800003002 leaves the cleared error unset.
        View pay = a.findViewById(R.id.tv_goto_pay);
        pay.performClick();
        assertEquals("不能为空", error(a, R.id.tv_shelf_confirm_phone));
        set(a, R.id.tv_shelf_confirm_phone, "13800003001");
        pay.performClick();
        assertEquals("手机号错误", error(a, R.id.tv_shelf_confirm_phone));
        set(a, R.id.tv_shelf_confirm_phone, "13800003002");
        ((EditText) a.findViewById(R.id.tv_shelf_confirm_phone)).setError(null);
        pay.performClick();
        assertEquals("null", error(a, R.id.tv_shelf_confirm_phone));

        // logIn returns the phone it used; the cart line must belong to the member with that phone
        // and hold one unit of goods 3002.
        String phone = Backend.logIn(a);
        a.findViewById(R.id.tv_shelf_add_car).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "添加成功!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        JSONObject line = mall.db().getJSONArray("carts").getJSONObject(0);
        assertEquals(mall.member(phone).getString("member_id"), line.getString("member_id"));
        assertEquals("3002", line.getString("goods_id"));
        assertEquals("1", line.getString("goods_num"));
    }
}
