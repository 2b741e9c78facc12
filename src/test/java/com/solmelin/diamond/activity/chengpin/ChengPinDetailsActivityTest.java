/*
 * Tests the finished-goods details screen against the backend, started before each test, whose
 * carts array is read back to see what was added. open resets toasts, builds the screen for a
 * goods id and waits until either the picture pager has an adapter or a toast appears, so it
 * serves both known and unknown goods. addWithSize drives the add-to-cart dialog and its size
 * popup, then returns the last cart line as goods id and size. The tests cover the shown fields,
 * recommendations, the size guide, adding with and without a login, buying, an unknown goods id
 * and taps after failed loads.
 */
package com.solmelin.diamond.activity.chengpin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alibaba.fastjson.JSONArray;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.GuideActivity;
import com.solmelin.diamond.activity.home.lookdiamond.LookDiamondActivityTest;
import com.solmelin.diamond.activity.home.style.ProcessingCanPingActivityTest;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.util.ProgressDialogUtils;

import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ChengPinDetailsActivityTest {

    private MallServer mall;

    @Before
    public void setUp() {
        mall = Backend.start();
    }

    private ChengPinDetailsActivity open(String goodsId) {
        // Reset first, since a toast left by an earlier screen would end the wait below at once.
        ShadowToast.reset();
        final ChengPinDetailsActivity a = Robolectric.buildActivity(ChengPinDetailsActivity.class,
                new Intent().putExtra("goods_id", goodsId)).setup().get();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewPager) a.findViewById(R.id.chengpin_goods_image)).getAdapter() != null
                        || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return a;
    }

    private static void waitForToast() {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    private static String text(View a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 加入购物车, the size at position in the dialog's list (then typed, after 其它), 确定: the cart line. */
    private String addWithSize(ChengPinDetailsActivity a, int position, String typed) {
        // Reset so that waitForToast waits for this add's own answer.
        ShadowToast.reset();
        a.findViewById(R.id.cplist_tv_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // add_car_item opens the size list as a ListPopupWindow, which is fetched below as the
        // latest one.
        dialog.findViewById(R.id.add_car_item).performClick();
        ListPopupWindow sizes = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(LookDiamondActivityTest.showsRows(sizes, 9)); // a bracelet's nine, as many of a ring's 33
        sizes.getListView().performItemClick(null, position, position);
        // typed is null for listed sizes, which leaves the other-size field untouched.
        if (typed != null) {
            ((EditText) dialog.findViewById(R.id.add_car_other)).setText(typed);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast();
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        // The new line is the last in the backend's carts array; its goods_id and chuandai_size
        // are joined with a space, e.g. "1001 12号(12cm)".
        JSONArray carts = mall.db().getJSONArray("carts");
        return carts.getJSONObject(carts.size() - 1).getString("goods_id") + " "
                + carts.getJSONObject(carts.size() - 1).getString("chuandai_size");
    }

    @Test
    public void detailsShowTheGoodsItsPicturesAndRecommendationsAndSizeHelp() {
        ChengPinDetailsActivity a = open("1001");
        String shown = "";
        for (int id : new int[] { R.id.cp_goods_name, R.id.cp_goods_leibie, R.id.cp_goods_caizhi, R.id.cp_goods_daxiao,
                R.id.cp_goods_miaoshu, R.id.cp_factory_name, R.id.cp_goods_price }) {
            // Each field's text is followed by |, so the joined string shows which field holds
            // which value; the description's HTML tags appear as raw text.
            shown += text(a.getWindow().getDecorView(), id) + "|";
        }
        assertEquals("18K白金钻石戒指 心语|戒指|18K白金|1.2g|<p>18K白金钻石戒指 心语，18K白金材质，1.2g。</p>|水贝珠宝一号店|￥3280.00元|",
                shown);
        // Three pictures and one dot per picture.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.chengpin_goods_image)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.home_vp_dot)).getChildCount());

        LinearLayout strip = (LinearLayout) a.findViewById(R.id.cplist_hsv_main);
        assertEquals(4, strip.getChildCount());
        assertEquals("18K白金求婚钻石戒指 永恒", text(strip.getChildAt(0), R.id.cpl_item_tv));
        // Tapping the first recommendation opens another details screen, for goods 1005.
        strip.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChengPinDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1005", next.getStringExtra("goods_id"));

        // a ring: the ring-size guide; a necklace needs none
        a.findViewById(R.id.cp_help).performClick();
        Intent help = shadowOf(a).getNextStartedActivity();
        // The guide gets the ring-size picture as an int array extra of drawable ids.
        assertArrayEquals(new int[] { R.drawable.jie_help }, help.getIntArrayExtra("images"));
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, help).setup();
        assertEquals(1, ((ViewPager) guide.get().findViewById(R.id.pager)).getAdapter().getCount());
        // The page is read after recreate, so the picture must still be there once the guide has
        // been rebuilt.
        ViewGroup page = (ViewGroup) ProcessingCanPingActivityTest.page(guide.recreate().get(), R.id.pager, 0); // a rotation
        assertEquals(R.drawable.jie_help, shadowOf(((ImageView) page.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // 1002 is the necklace, and its help button is hidden.
        assertEquals(View.GONE, open("1002").findViewById(R.id.cp_help).getVisibility());
    }

    @Test
    public void addToCartAsksTheSizeAndBuyNowOpensTheOrder() {
        // not logged in: the login screen, and the server refuses
        ChengPinDetailsActivity necklace = open("1002");
        // The toast and the started login screen both come from this one tap; carts staying at
        // zero shows nothing was added.
        necklace.findViewById(R.id.cplist_tv_add).performClick();
        waitForToast();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(VipCardActivity.class.getName(),
                shadowOf(necklace).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, mall.db().getJSONArray("carts").size());

        ChengPinDetailsActivity ring = open("1001");
        // The adds below, on the ring and on the bracelet, all run after this single call.
        Backend.logIn(ring);
        // Position 11 of the ring list is 12号(12cm), which is stored as the line's chuandai_size.
        assertEquals("1001 12号(12cm)", addWithSize(ring, 11, null));
        // a bracelet: 其它 lets the size be typed; the next time a listed size counts again
        ChengPinDetailsActivity bracelet = open("1004");
        // Position 8, the ninth and last bracelet row, is 其它, so the typed 16.5cm is stored as it
        // is.
        assertEquals("1004 16.5cm", addWithSize(bracelet, 8, "16.5cm"));
        assertEquals("1004 16号(16cm)", addWithSize(bracelet, 1, null));

        // Buy now starts LuoshiDetailActivity with flag 3 and the loaded goods as a Serializable
        // extra.
        ring.findViewById(R.id.cplist_tv_ok).performClick();
        Intent buy = shadowOf(ring).getNextStartedActivity();
        assertEquals("com.solmelin.diamond.activity.home.example.LuoshiDetailActivity", buy.getComponent().getClassName());
        assertEquals(3, buy.getIntExtra("flag", 0));
        assertEquals("1001", ((Goods) buy.getSerializableExtra("goods")).getGoods_id());
    }

    @Test
    public void anUnknownGoodsShowsTheServersErrorAndClosesTheDialog() {
        ProgressDialogUtils.cancelDialog(); // one that an earlier screen may have left
        open("999999");
        // open has already waited for the toast, so the server's message is the latest.
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        // The loading dialog must be dismissed on a failed load too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapsAfterAFailedLoadAndAFailedAddLeaveNoCrashOrDialog() {
        ChengPinDetailsActivity missing = open("999999");
        Backend.logIn(missing);
        // With nothing loaded, the add, help and buy taps must neither throw nor start a screen.
        for (int id : new int[] { R.id.cplist_tv_add, R.id.cp_help, R.id.cplist_tv_ok }) {
            missing.findViewById(id).performClick();
        }
        assertNull(shadowOf(missing).getNextStartedActivity());

        ChengPinDetailsActivity necklace = open("1002");
        // Port 1 in http.proxyPort breaks requests sent through the proxy; the backend's port is
        // put back after the failed add.
        System.setProperty("http.proxyPort", "1");
        open("1001"); // says why it stays empty
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        // The necklace loaded before the port change, so this add fails on the connection rather
        // than on a missing goods.
        necklace.findViewById(R.id.cplist_tv_add).performClick();
        waitForToast();
        System.setProperty("http.proxyPort", String.valueOf(mall.port()));
        // The progress dialog is checked after the failed add as it was after the failed load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
