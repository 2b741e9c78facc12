package com.solmelin.diamond.activity.chengpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.demo.PullToRefreshView;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.model.Goods;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindChengPinActivity2Test {

    private FindChengPinActivity2 activity;
    private GridView grid;
    private PullToRefreshView pull;

    @Before
    public void setUp() {
        Backend.start();
        activity = Robolectric.buildActivity(FindChengPinActivity2.class,
                new Intent().setClassName("com.solmelin.bijiabao", FindChengPinActivity2.class.getName())).setup().get();
        grid = (GridView) activity.findViewById(R.id.fcp_gv_main);
        pull = (PullToRefreshView) activity.findViewById(R.id.chengpin_pull_refresh_view);
        waitForCount(6);
    }

    private int count() {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    private void waitForCount(final int n) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count() == n;
            }
        });
    }

    private Goods item(int i) {
        return (Goods) grid.getAdapter().getItem(i);
    }

    /** A pull (up or down) as the user lets go; the screen answers after its 1 s delay. */
    private void pull(boolean up) {
        if (up) {
            pull.footerRefreshing();
        } else {
            pull.headerRefreshing();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private void pick(int tab, String item) {
        activity.findViewById(tab).performClick();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    @Test
    public void bannerGridPagesToTheEndAndOpensGoodsShopAndSearch() {
        final ViewPager banner = (ViewPager) activity.findViewById(R.id.home_news);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return banner.getAdapter() != null;
            }
        });
        assertEquals(5, banner.getAdapter().getCount());
        assertEquals(5, ((LinearLayout) activity.findViewById(R.id.home_vp_dot)).getChildCount());
        banner.getChildAt(0).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(FactoryDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("store_id"));

        pull(true);
        waitForCount(10);
        pull(true);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(10, count());

        grid.performItemClick(null, 7, 7);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChengPinDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(item(7).getGoods_id(), details.getStringExtra("goods_id"));

    }

    @Test
    public void searchShowsTheMatchingGoods() {
        ((EditText) activity.findViewById(R.id.fcg_et)).setText(" 项链 ");
        activity.findViewById(R.id.fcg_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("项链", search.getStringExtra("keyword"));
        assertTrue(search.getBooleanExtra("isSeach", false));
        ChengPinListActivity list = Robolectric.buildActivity(ChengPinListActivity.class, search).setup().get();
        final GridView found = (GridView) list.findViewById(R.id.cplist_gv_main);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return found.getAdapter() != null;
            }
        });
        assertEquals(3, found.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(((Goods) found.getAdapter().getItem(i)).getGoods_name().contains("项链"));
        }
        found.performItemClick(null, 2, 2);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(ChengPinDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(((Goods) found.getAdapter().getItem(2)).getGoods_id(), details.getStringExtra("goods_id"));
    }

    @Test
    public void filterSortAndReloadStartAgainFromTheFirstPage() {
        pull(true);
        waitForCount(10);
        // the popularity sort after the end: the best sellers first, then their next page
        activity.findViewById(R.id.tv_chengpin_renqi).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count() == 6 && "1005".equals(item(0).getGoods_id());
            }
        });
        pull(true);
        waitForCount(10);
        assertEquals("1010", item(9).getGoods_id());
        // a pull down after the end reloads the first page
        pull(false);
        waitForCount(6);
        assertEquals("1005", item(0).getGoods_id());

        pick(R.id.tv_chengpin_category, "戒指");
        waitForCount(3);
        for (int i = 0; i < 3; i++) {
            assertTrue(item(i).getGoods_name().contains("戒指"));
        }
        pick(R.id.tv_chengpin_material, "pt950");
        waitForCount(1);
        assertEquals("1008", item(0).getGoods_id());
        assertEquals("pt950", ((TextView) activity.findViewById(R.id.tv_chengpin_material)).getText().toString());
    }
}
