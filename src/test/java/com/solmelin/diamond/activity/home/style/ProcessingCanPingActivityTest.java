/*
 * Tests the works and designers hub that opens from the home screen's constructor entry, against a
 * local MallServer. setUp starts the server, taps that entry and builds the hub from the Intent it
 * started. The hub's tabs are local activities, and each holds a ViewPager of fragment pages.
 * page() finds a page's view by the tag the pager adapter gave its fragment. names() and
 * designers() join a list's designer names with commas so an order can be compared as one string.
 * The tests cover the work grids, designer orders by sales and price, search, and pages rebuilt
 * after recreation.
 */
package com.solmelin.diamond.activity.home.style;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.HomeActivity;
import com.solmelin.diamond.activity.home.constructor.*;
import com.solmelin.diamond.model.*;

import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProcessingCanPingActivityTest {

    /**
     * The hub activity built in setUp and shared by the tests.
     */
    private ProcessingCanPingActivity hub;

    @Before
    public void setUp() {
        Backend.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The constructor entry on the home screen starts the hub. That Intent is read back to
        // build it.
        home.findViewById(R.id.home_look_constructor_tv).performClick();
        hub = Robolectric.buildActivity(ProcessingCanPingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    public static View page(FragmentActivity tab, int pager, int i) {
        // The "android:switcher:<pager id>:<index>" tag is the one FragmentPagerAdapter gives each
        // page fragment. It lets a page be found without the adapter.
        return tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + i).getView();
    }

    private static GridView works(FragmentActivity tab, int i) {
        return (GridView) page(tab, R.id.zuoping_pager, i).findViewById(R.id.fragment_hottest_gridview);
    }

    private static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        // With no adapter the result is an empty string. Each row is built fresh with a null
        // convert view and its category name is read.
        for (int r = 0; list.getAdapter() != null && r < list.getAdapter().getCount(); r++) {
            sb.append(r > 0 ? "," : "").append(((TextView) list.getAdapter().getView(r, null, list)
                    .findViewById(R.id.category_listview_cateName)).getText());
        }
        return sb.toString();
    }

    private static String designers(FragmentActivity tab, int i) {
        return names((ListView) page(tab, R.id.main_pager, i).findViewById(R.id.category_listview));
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
        // The works tab is the local activity registered as "tclist".
        final FragmentActivity tab = (FragmentActivity) hub.getLocalActivityManager().getActivity("tclist");
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return works(tab, 0).getAdapter() != null && works(tab, 1).getAdapter() != null;
            }
        });
        // Page 0 holds six works, starting with id 3105. Page 1 starts with id 3005.
        assertEquals(6, works(tab, 0).getAdapter().getCount());
        assertEquals("3105", ((Goods) works(tab, 0).getAdapter().getItem(0)).getGoods_id());
        assertEquals("3005", ((Goods) works(tab, 1).getAdapter().getItem(0)).getGoods_id());

        // The click passes no view, only position 0 on page 1.
        works(tab, 1).performItemClick(null, 0, 0);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity
                // below still returns it.
                return shadowOf(hub).peekNextStartedActivity() != null;
            }
        });
        Intent drawing = shadowOf(hub).getNextStartedActivity();
        assertEquals(DesignerDrawingActivity.class.getName(), drawing.getComponent().getClassName());
        assertEquals("3005", drawing.getStringExtra("goods_id"));
        // The drawing screen receives the work's id, the design's store id (13) and the work's
        // image address.
        assertEquals("13", ((DesignInfo) drawing.getSerializableExtra("design")).getStore_id());
        assertEquals("http://mall.example/data/upload/shop/store/goods/3005_1.png",
                drawing.getStringExtra("goods_image_url"));
    }

    @Test
    public void designersBySalesAndByPriceBothWaysLeavingTheOtherPages() {
        ((TabHost) hub.findViewById(R.id.zhaocp_tabhost)).setCurrentTab(1);
        FragmentActivity tab = (FragmentActivity) hub.getLocalActivityManager().getActivity("tluntan");
        // Page 0 has its own order, while pages 1 and 2 start out in the same order.
        waitForDesigners(tab, 0, "王雅设计,陈晨设计,刘洋设计,赵敏设计");
        waitForDesigners(tab, 1, "刘洋设计,王雅设计,陈晨设计,赵敏设计");
        waitForDesigners(tab, 2, "刘洋设计,王雅设计,陈晨设计,赵敏设计");

        // Only page 2 is reordered, by price from low to high. Pages 0 and 1 keep their orders.
        tab.findViewById(R.id.main_category_radio).performClick(); // price, ascending
        waitForDesigners(tab, 2, "赵敏设计,陈晨设计,王雅设计,刘洋设计");
        assertEquals("王雅设计,陈晨设计,刘洋设计,赵敏设计", designers(tab, 0));
        assertEquals("刘洋设计,王雅设计,陈晨设计,赵敏设计", designers(tab, 1));
        // A second click turns page 2 back to high-to-low order, which matches its starting order.
        tab.findViewById(R.id.main_category_radio).performClick(); // descending again
        waitForDesigners(tab, 2, "刘洋设计,王雅设计,陈晨设计,赵敏设计");
        assertEquals("王雅设计,陈晨设计,刘洋设计,赵敏设计", designers(tab, 0));

        ((ListView) page(tab, R.id.main_pager, 0).findViewById(R.id.category_listview)).performItemClick(null, 3, 3);
        Intent details = shadowOf(hub).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("赵敏设计", ((DesignInfo) details.getSerializableExtra("designInfo")).getStore_name());
    }

    @Test
    public void searchFindsDesignersByNameOrSaysNoneOrAsksForText() {
        hub.findViewById(R.id.zhaocp_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        EditText field = (EditText) search.findViewById(R.id.et_search);
        final ListView list = (ListView) search.findViewById(R.id.search_history_listview);
        View button = search.findViewById(R.id.tv_search);
        // An empty field gives a toast asking for text.
        button.performClick();
        assertEquals("请输入查找的内容", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts first means the wait below ends only when a new toast appears.
        ShadowToast.reset();
        field.setText("不存在");
        button.performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("未找到相关信息", ShadowToast.getTextOfLatestToast());
        // When nothing is found, the list has no adapter.
        assertNull(list.getAdapter());

        field.setText("陈晨");
        button.performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals("陈晨设计", names(list));
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The single match opens its details with store id 12.
        assertEquals("12", ((DesignInfo) details.getSerializableExtra("designInfo")).getStore_id());

        ShadowToast.reset(); // none found after some: the old rows go
        field.setText("不存在");
        button.performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // A failed search after a successful one removes the previous rows.
        assertNull(list.getAdapter());
    }

    @Test
    public void recreatedPagesKeepTheirOwnLists() {
        // recreate() destroys and rebuilds the activity. The page restored by the fragment manager
        // must still load its own list, starting with work 3005.
        final FragmentActivity tab = Robolectric.buildActivity(ZuoPingActivity.class).setup().recreate().get();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return works(tab, 1).getAdapter() != null;
            }
        });
        assertEquals("3005", ((Goods) works(tab, 1).getAdapter().getItem(0)).getGoods_id());
        FragmentActivity designers = Robolectric.buildActivity(ProcessingCanPing_StyleActivity.class).setup().recreate().get();
        // The rebuilt designers activity must also fill page 1, in sales order.
        waitForDesigners(designers, 1, "刘洋设计,王雅设计,陈晨设计,赵敏设计");
    }
}
