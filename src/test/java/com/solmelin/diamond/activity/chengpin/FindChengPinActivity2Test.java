/*
 * Tests the finished-goods list screen. setUp builds it and waits for its first page of six goods;
 * waitForGoods and id are static so other tests can reuse them. pull triggers the
 * PullToRefreshView's footer or header refresh, then moves the main looper forward 1 s so the
 * screen's delayed answer runs. The tests cover the banner opening a shop, paging up to the end at
 * ten goods, the popularity sort, a reload by pulling down, category and material filters, and the
 * search screen a keyword opens.
 */
package com.solmelin.diamond.activity.chengpin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.*;

import com.example.demo.PullToRefreshView;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.model.Goods;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FindChengPinActivity2Test {

    private FindChengPinActivity2 activity;
    private GridView grid;

    @Before
    public void setUp() {
        Backend.start();
        activity = Robolectric.buildActivity(FindChengPinActivity2.class).setup().get();
        grid = (GridView) activity.findViewById(R.id.fcp_gv_main);
        // The first page holds six goods, and later pages are added to it, so ten means a second
        // page of four.
        waitForGoods(grid, 6, null);
    }

    /** Waits until the grid shows n goods, the first being first (when not null). */
    static void waitForGoods(final GridView grid, final int n, final String first) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The condition needs an adapter, the exact count and, when first is given, that
                // goods id at position 0.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == n
                        && (first == null || first.equals(id(grid, 0)));
            }
        });
    }

    static String id(GridView grid, int i) {
        // Grid items are Goods, so the id comes from the adapter, not from a row view.
        return ((Goods) grid.getAdapter().getItem(i)).getGoods_id();
    }

    /** A pull (up or down) as the user lets go; the screen answers after its 1 s delay. */
    private void pull(boolean up) {
        PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.chengpin_pull_refresh_view);
        if (up) {
            pull.footerRefreshing();
        } else {
            pull.headerRefreshing();
        }
        // idleFor moves the main looper's clock forward by that delay, so the screen's answer runs
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private void pick(int tab, int position) {
        activity.findViewById(tab).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().getListView().performItemClick(null, position, position);
    }

    @Test
    public void bannerGridPagesToTheEndAndOpensGoodsAndShop() {
        final ViewPager banner = (ViewPager) activity.findViewById(R.id.home_news);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return banner.getAdapter() != null;
            }
        });
        assertEquals(5, banner.getAdapter().getCount());
        assertEquals(5, ((LinearLayout) activity.findViewById(R.id.home_vp_dot)).getChildCount());
        // The banner's first page is tapped as a child view and must open the shop behind it,
        // store_id 1.
        banner.getChildAt(0).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(FactoryDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("store_id"));

        // Six plus four makes ten; the second pull up finds no more and leaves the count at ten.
        pull(true);
        waitForGoods(grid, 10, null);
        pull(true);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(10, grid.getAdapter().getCount());

        // The expected id is read back from the adapter, so the test does not fix which goods sits
        // at index 7.
        grid.performItemClick(null, 7, 7);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChengPinDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(id(grid, 7), details.getStringExtra("goods_id"));
    }

    @Test
    public void filterSortAndReloadStartAgainFromTheFirstPage() {
        pull(true);
        waitForGoods(grid, 10, null);
        // the popularity sort after the end: the best sellers first, then their next page
        activity.findViewById(R.id.tv_chengpin_renqi).performClick();
        // Changing the sort restarts at the first page: six goods led by 1005.
        waitForGoods(grid, 6, "1005");
        pull(true);
        waitForGoods(grid, 10, "1005");
        // The second page keeps the sort, ending with 1010 at index 9.
        assertEquals("1010", id(grid, 9));
        // a pull down after the end reloads the first page
        pull(false);
        waitForGoods(grid, 6, "1005");

        pick(R.id.tv_chengpin_category, 1); // 戒指
        assertEquals(0, grid.getCount()); // no old goods to tap until the new ones arrive
        waitForGoods(grid, 3, null);
        for (int i = 0; i < 3; i++) {
            // Each of the three ring results must have 戒指 in its name.
            assertTrue(((Goods) grid.getAdapter().getItem(i)).getGoods_name().contains("戒指"));
        }
        pick(R.id.tv_chengpin_material, 4); // pt950
        // Material position 4, pt950, narrows the rings to one, 1008, and becomes the tab's label.
        waitForGoods(grid, 1, "1008");
        assertEquals("pt950", ((TextView) activity.findViewById(R.id.tv_chengpin_material)).getText().toString());
    }

    @Test
    public void searchShowsTheMatchingGoods() {
        ((EditText) activity.findViewById(R.id.fcg_et)).setText(" 项链 ");
        // The keyword is typed with spaces around it and must arrive trimmed as 项链, with isSeach
        // set to true.
        activity.findViewById(R.id.fcg_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("项链", search.getStringExtra("keyword"));
        assertTrue(search.getBooleanExtra("isSeach", false));
        // The list screen is built from the recorded intent, as it would be started.
        ChengPinListActivity list = Robolectric.buildActivity(ChengPinListActivity.class, search).setup().get();
        GridView found = (GridView) list.findViewById(R.id.cplist_gv_main);
        waitForGoods(found, 3, "1002"); // the best seller first
        for (int i = 0; i < 3; i++) {
            assertTrue(((Goods) found.getAdapter().getItem(i)).getGoods_name().contains("项链"));
        }
        found.performItemClick(null, 2, 2);
        assertEquals(id(found, 2), shadowOf(list).getNextStartedActivity().getStringExtra("goods_id"));
    }
}
