package com.solmelin.diamond.activity.home.style;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.HomeActivity;
import com.solmelin.diamond.activity.home.constructor.DesignerDrawingActivity;
import com.solmelin.diamond.activity.home.constructor.DetailsActivity;
import com.solmelin.diamond.model.DesignInfo;
import com.solmelin.diamond.model.Goods;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProcessingCanPingActivityTest {

    private ProcessingCanPingActivity hub;

    @Before
    public void setUp() {
        Backend.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_look_constructor_tv).performClick();
        hub = Robolectric.buildActivity(ProcessingCanPingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The view of page i of a tab's pager. */
    private static android.view.View page(FragmentActivity tab, int pager, int i) {
        return tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + i).getView();
    }

    private static GridView works(FragmentActivity tab, int i) {
        return (GridView) page(tab, R.id.zuoping_pager, i).findViewById(R.id.fragment_hottest_gridview);
    }

    /** The designer names page i shows, in order. */
    private static String designers(FragmentActivity tab, int i) {
        ListView list = (ListView) page(tab, R.id.main_pager, i).findViewById(R.id.category_listview);
        StringBuilder sb = new StringBuilder();
        for (int r = 0; list.getAdapter() != null && r < list.getAdapter().getCount(); r++) {
            sb.append(r > 0 ? "," : "").append(((TextView) list.getAdapter().getView(r, null, list)
                    .findViewById(R.id.category_listview_cateName)).getText());
        }
        return sb.toString();
    }

    private static void waitForDesigners(final FragmentActivity tab, final int i, final String names) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names.equals(designers(tab, i));
            }
        });
    }

    @Test
    public void worksLatestAndRecommendedAndAWorkOpensItsDrawing() {
        final FragmentActivity tab = (FragmentActivity) hub.getLocalActivityManager().getActivity("tclist");
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return works(tab, 0).getAdapter() != null && works(tab, 1).getAdapter() != null;
            }
        });
        assertEquals(6, works(tab, 0).getAdapter().getCount());
        assertEquals("3105", ((Goods) works(tab, 0).getAdapter().getItem(0)).getGoods_id());
        GridView recommended = works(tab, 1);
        assertEquals("3005", ((Goods) recommended.getAdapter().getItem(0)).getGoods_id());

        recommended.performItemClick(null, 0, 0);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(hub).peekNextStartedActivity() != null;
            }
        });
        Intent drawing = shadowOf(hub).getNextStartedActivity();
        assertEquals(DesignerDrawingActivity.class.getName(), drawing.getComponent().getClassName());
        assertEquals("3005", drawing.getStringExtra("goods_id"));
        assertEquals("13", ((DesignInfo) drawing.getSerializableExtra("design")).getStore_id());
        assertEquals("http://mall.example/data/upload/shop/store/goods/3005_1.png",
                drawing.getStringExtra("goods_image_url"));

        hub.findViewById(R.id.zhaocp_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void designersBySalesAndByPriceBothWaysLeavingTheOtherPages() {
        ((TabHost) hub.findViewById(R.id.zhaocp_tabhost)).setCurrentTab(1);
        FragmentActivity tab = (FragmentActivity) hub.getLocalActivityManager().getActivity("tluntan");
        waitForDesigners(tab, 0, "王雅设计,陈晨设计,刘洋设计,赵敏设计");
        waitForDesigners(tab, 1, "刘洋设计,王雅设计,陈晨设计,赵敏设计");
        waitForDesigners(tab, 2, "刘洋设计,王雅设计,陈晨设计,赵敏设计");

        tab.findViewById(R.id.main_category_radio).performClick(); // price, ascending
        waitForDesigners(tab, 2, "赵敏设计,陈晨设计,王雅设计,刘洋设计");
        assertEquals("王雅设计,陈晨设计,刘洋设计,赵敏设计", designers(tab, 0));
        assertEquals("刘洋设计,王雅设计,陈晨设计,赵敏设计", designers(tab, 1));
        tab.findViewById(R.id.main_category_radio).performClick(); // descending again
        waitForDesigners(tab, 2, "刘洋设计,王雅设计,陈晨设计,赵敏设计");
        assertEquals("王雅设计,陈晨设计,刘洋设计,赵敏设计", designers(tab, 0));

        ListView cheapest = (ListView) page(tab, R.id.main_pager, 0).findViewById(R.id.category_listview);
        cheapest.performItemClick(null, 3, 3);
        Intent details = shadowOf(hub).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("赵敏设计", ((DesignInfo) details.getSerializableExtra("designInfo")).getStore_name());
    }
}
