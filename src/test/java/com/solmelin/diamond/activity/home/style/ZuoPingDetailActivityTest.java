package com.solmelin.diamond.activity.home.style;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.chengpin.ZuoPinDetailsActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZuoPingDetailActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A work's page shows the five parts of its name, its price and the recommended works. */
    private static void showsTheWork(Class<? extends Activity> screen) {
        final Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("goods_id", "3001")).setup().get();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((LinearLayout) a.findViewById(R.id.zplist_hsv_main)).getChildCount() > 0;
            }
        });
        assertEquals("玫瑰之约", text(a, R.id.zp_goods_name));
        assertEquals("12号", text(a, R.id.zp_goods_chima));
        assertEquals("戒指", text(a, R.id.zp_goods_leibie));
        assertEquals("18K白金", text(a, R.id.zp_goods_caizhi));
        assertEquals("0.5克拉", text(a, R.id.zp_goods_daxiao));
        assertEquals("￥12800.00元", text(a, R.id.zp_goods_price));
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.zplist_hsv_main)).getChildCount());
    }

    @Test
    public void bothCopiesShowAWork() {
        Backend.start();
        showsTheWork(ZuoPingDetailActivity.class);
        showsTheWork(ZuoPinDetailsActivity.class);
    }
}
