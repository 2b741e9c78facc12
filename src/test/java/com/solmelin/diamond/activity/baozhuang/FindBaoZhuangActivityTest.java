/*
 * Tests the packaging finder. The style pager holds three styles with one dot each, and each
 * style's detail pager shows four pictures. choose clicks the select button and taps a row in the
 * latest alert dialog's list. A ring on the first style must start JieTuoOrderDetail with flag 2
 * and that packaging's goods, name and image, while a bracelet on the third style has no packaging
 * and shows 暂无数据 instead.
 */
package com.solmelin.diamond.activity.baozhuang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.*;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.model.Goods;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FindBaoZhuangActivityTest {

    private FindBaoZhuangActivity activity;

    /** 选择该包装, then the jewellery type at position in the dialog's list. */
    private void choose(int position) {
        // The dialog's view is cast to ListView, and performItemClick passes the position as both
        // index and row id, with no row view.
        activity.findViewById(R.id.btn_select_pack).performClick();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, position, position);
    }

    private int firstPicture() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.baozhuangdetails);
        assertEquals(4, pager.getAdapter().getCount());
        // instantiateItem builds page 0 afresh, and the shadow drawable's resource id tells which
        // picture it was made from.
        return shadowOf(((ImageView) pager.getAdapter().instantiateItem(pager, 0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aStyleAndJewelleryTypeOpenTheOrderWithThatPackaging() {
        Backend.start();
        activity = Robolectric.buildActivity(FindBaoZhuangActivity.class).setup().get();
        ViewPager styles = (ViewPager) activity.findViewById(R.id.home_news);
        assertEquals(3, styles.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.home_vp_dot)).getChildCount());
        assertEquals(R.drawable.baozhuang_img10, firstPicture());

        choose(0); // 戒指
        // The order screen is not started at once by the tap, so the test polls;
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity to take
        // below.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.solmelin.diamond.activity.jietuo.JieTuoOrderDetail", order.getComponent().getClassName());
        assertEquals(2, order.getIntExtra("flag", 0));
        assertEquals("100871", ((Goods) order.getSerializableExtra("baozhuang")).getGoods_id());
        assertEquals("ROWISH", order.getStringExtra("bz_name"));
        assertEquals("戒指", order.getStringExtra("name"));
        assertEquals("http://mall.example/data/upload/shop/store/goods/100871_1.png", order.getStringExtra("goods_image"));

        // the third style has no bracelet packaging
        styles.setCurrentItem(2);
        // Moving to the third style must switch the detail pictures as well, here to
        // baozhuang_img30.
        assertEquals(R.drawable.baozhuang_img30, firstPicture());
        choose(1); // 手链
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // The missing packaging starts no order screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
