package com.solmelin.diamond.activity.chengpin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.GuideActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.util.ProgressDialogUtils;

import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChengPinDetailsActivityTest {

    private MallServer mall;

    @Before
    public void setUp() {
        mall = Backend.start();
    }

    private ChengPinDetailsActivity open(String goodsId) {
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

    private String text(ChengPinDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps 加入购物车 and, in its dialog, picks the size at position (or types it after 其它), then 确定. */
    private void addWithSize(ChengPinDetailsActivity a, int position, String typed) {
        a.findViewById(R.id.cplist_tv_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.add_car_item).performClick();
        ListView sizes = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        sizes.performItemClick(null, position, position);
        if (typed != null) {
            EditText other = (EditText) dialog.findViewById(R.id.add_car_other);
            assertEquals(View.VISIBLE, other.getVisibility());
            other.setText(typed);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    private JSONObject cartLine(String phone, String goodsId) {
        String memberId = mall.member(phone).getString("member_id");
        JSONArray carts = mall.db().getJSONArray("carts");
        for (int i = 0; i < carts.size(); i++) {
            JSONObject c = carts.getJSONObject(i);
            if (memberId.equals(c.getString("member_id")) && goodsId.equals(c.getString("goods_id"))) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void detailsShowTheGoodsItsPicturesAndRecommendationsAndSizeHelp() {
        ChengPinDetailsActivity a = open("1001");
        assertEquals("18K白金钻石戒指 心语", text(a, R.id.cp_goods_name));
        assertEquals("戒指", text(a, R.id.cp_goods_leibie));
        assertEquals("18K白金", text(a, R.id.cp_goods_caizhi));
        assertEquals("1.2g", text(a, R.id.cp_goods_daxiao));
        assertEquals("<p>18K白金钻石戒指 心语，18K白金材质，1.2g。</p>", text(a, R.id.cp_goods_miaoshu));
        assertEquals("水贝珠宝一号店", text(a, R.id.cp_factory_name));
        assertEquals("￥3280.00元", text(a, R.id.cp_goods_price));
        assertEquals(3, ((ViewPager) a.findViewById(R.id.chengpin_goods_image)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.home_vp_dot)).getChildCount());

        LinearLayout strip = (LinearLayout) a.findViewById(R.id.cplist_hsv_main);
        assertEquals(4, strip.getChildCount());
        assertEquals("18K白金求婚钻石戒指 永恒",
                ((TextView) strip.getChildAt(0).findViewById(R.id.cpl_item_tv)).getText().toString());
        strip.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChengPinDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1005", next.getStringExtra("goods_id"));

        // a ring: the ring-size guide
        assertEquals(View.VISIBLE, a.findViewById(R.id.cp_help).getVisibility());
        a.findViewById(R.id.cp_help).performClick();
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), help.getComponent().getClassName());
        assertArrayEquals(new int[] { R.drawable.jie_help }, help.getIntArrayExtra("images"));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, help).setup().get();
        assertEquals(1, ((ViewPager) guide.findViewById(R.id.pager)).getAdapter().getCount());

        // a necklace needs no size: no help
        assertEquals(View.GONE, open("1002").findViewById(R.id.cp_help).getVisibility());
    }

    @Test
    public void addToCartAsksTheSizeAndBuyNowOpensTheOrder() {
        // not logged in: the login screen, and the server refuses
        ChengPinDetailsActivity necklace = open("1002");
        necklace.findViewById(R.id.cplist_tv_add).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(VipCardActivity.class.getName(),
                shadowOf(necklace).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, mall.db().getJSONArray("carts").size());

        ChengPinDetailsActivity ring = open("1001");
        String phone = Backend.logIn(ring);
        addWithSize(ring, 11, null);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("12号(12cm)", cartLine(phone, "1001").getString("chuandai_size"));

        // a bracelet: 其它 lets the size be typed
        ChengPinDetailsActivity bracelet = open("1004");
        addWithSize(bracelet, 8, "16.5cm");
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("16.5cm", cartLine(phone, "1004").getString("chuandai_size"));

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
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
