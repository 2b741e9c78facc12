/*
 * Tests the case gallery screen LookExampleActivity against a MallServer: paging through a
 * PullToRefreshView, sorting and filtering through popup menus, and which screen each kind of case
 * opens. setUp builds the activity and waits until the grid adapter holds the first page of six
 * goods. Every later step is confirmed by waiting for the adapter count, with pull, choose and tap
 * as the shared gestures. Items are read from the adapter, not from laid-out views.
 */
package com.solmelin.diamond.activity.home.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.example.demo.PullToRefreshView;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.chengpin.ChengPinDetailsActivity;
import com.solmelin.diamond.activity.home.constructor.DesignerDrawingActivity;
import com.solmelin.diamond.activity.home.constructor.ShelfDetailsActivity;
import com.solmelin.diamond.activity.jietuo.JieTuoActivityDetail;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.DesignInfo;
import com.solmelin.diamond.model.Goods;

import java.time.Duration;
import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookExampleActivityTest {

    private MallServer mall;
    private LookExampleActivity cases;
    private GridView grid;
    private PullToRefreshView pull;

    @Before
    public void setUp() {
        mall = Backend.start();
        cases = Robolectric.buildActivity(LookExampleActivity.class, new Intent()).setup().get();
        grid = (GridView) cases.findViewById(R.id.gv_anli_gridview);
        pull = (PullToRefreshView) cases.findViewById(R.id.main_pull_refresh_view);
        waitForCount(6);
    }

    /**
     * The count is the only sign of a finished load: a pull up appends a page (6 to 12), while a
     * pull down, a new sort or a filter replaces the list.
     */
    private void waitForCount(final int count) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
            }
        });
    }

    private String name(int position) {
        return ((Goods) grid.getAdapter().getItem(position)).getGoods_name();
    }

    /** A pull up (or down) on the grid, then the screen's one-second delay. */
    private void pull(boolean up) {
        if (up) {
            pull.footerRefreshing();
        } else {
            pull.headerRefreshing();
        }
        // idleFor moves the main looper's clock forward, so tasks the screen posted with a delay
        // run now; without it the count never changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the label, then the entry of the popup it opens. */
    private void choose(int labelId, String entry) {
        cases.findViewById(labelId).performClick();
        // The popup is the one the label just opened; the entry is matched by equals on the
        // adapter item and clicked with position and id both set to its index, and an entry not in
        // the menu fails the test.
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    private Intent tap(String goodsId) {
        // Only goods already loaded are searched, so a case on a later page needs pulls first.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (goodsId.equals(((Goods) grid.getAdapter().getItem(i)).getGoods_id())) {
                grid.performItemClick(null, i, i);
                // The started intent is awaited rather than read at once, and
                // getNextStartedActivity then removes it, so the next tap reads only its own
                // intent.
                Backend.waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return shadowOf(cases).peekNextStartedActivity() != null;
                    }
                });
                return shadowOf(cases).getNextStartedActivity();
            }
        }
        throw new AssertionError("no case " + goodsId);
    }

    @Test
    public void pagedSortedAndFiltered() {
        // A pull up makes item 6 the first of page two, and a pull down reloads to six with the
        // same first item as before.
        assertEquals("案例3 成品 婚戒定制", name(0));
        pull(true);
        waitForCount(12);
        assertEquals("图纸 星河", name(6));
        pull(false);
        waitForCount(6);
        assertEquals("案例3 成品 婚戒定制", name(0));

        // Sorting after a page pulled up starts again at page 1 and keeps the sort on the next pages.
        pull(true);
        waitForCount(12);
        // Sorting replaces the twelve loaded items with a fresh first page of six, and the
        // following pull up still returns goods in sorted order.
        cases.findViewById(R.id.tv_anli_rank).performClick();
        waitForCount(6);
        assertEquals("18K白金求婚钻石戒指 永恒", name(0));
        pull(true);
        waitForCount(12);
        assertEquals("18K白金锁骨项链 初心", name(6));

        // Each choice reloads the grid: the category gives 5 items, and adding the pt950 style
        // narrows that to 1.
        choose(R.id.tv_anli_pinlei, "设计师图纸");
        waitForCount(5);
        assertEquals("图纸 云端", name(0));
        choose(R.id.tv_anli_pinlei, "戒指");
        waitForCount(5);
        assertEquals("18K白金求婚钻石戒指 永恒", name(0));
        choose(R.id.tv_anli_style, "pt950");
        waitForCount(1);
        assertEquals("pt950情侣戒指 相守", name(0));
        // With a single result the footer is hidden, and a further pull up only shows the
        // no-more-data toast and leaves the list as it is.
        assertEquals(View.GONE, pull.getMFooterView().getVisibility());
        pull(true);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPageLeavesNoDialog() {
        // Port 1 makes the page request fail; the test passes once the latest dialog is no longer
        // showing, and the server's port is put back for later tests.
        System.setProperty("http.proxyPort", "1");
        pull(true);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        System.setProperty("http.proxyPort", String.valueOf(mall.port()));
    }

    @Test
    public void eachKindOfCaseOpensItsScreen() {
        // Each tap consumes its intent, so every block of assertions reads the screen that tap
        // started.
        Intent next = tap("4003");
        assertEquals(ShelfDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4003", next.getStringExtra("goods_id"));
        assertEquals("http://mall.example/data/upload/shop/store/goods/4003_1.png", next.getStringExtra("goods_image_url"));

        next = tap("4002");
        assertEquals(DesignerDrawingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4002", next.getStringExtra("goods_id"));
        assertEquals("王雅设计", ((DesignInfo) next.getSerializableExtra("design")).getStore_name());

        next = tap("4001");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HttpConstant.LUNTAN_URL, next.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals(HttpConstant.LUNTAN_URL, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        next = tap("3105");
        assertEquals(DesignerDrawingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("赵敏设计", ((DesignInfo) next.getSerializableExtra("design")).getStore_name());

        // Four pulls (12, 18, 24, 30 items) load pages two to five, so 3004, 2003 and 1007 are in
        // the adapter.
        for (int count = 12; count <= 30; count += 6) {
            pull(true);
            waitForCount(count);
        }
        next = tap("3004");
        assertEquals(DesignerDrawingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("刘洋设计", ((DesignInfo) next.getSerializableExtra("design")).getStore_name());
        next = tap("2003");
        assertEquals(JieTuoActivityDetail.class.getName(), next.getComponent().getClassName());
        // The JieTuo detail screen gets the int extra key set to 1 alongside the goods id.
        assertEquals(1, next.getIntExtra("key", 0));
        assertEquals("2003", next.getStringExtra("goods_id"));
        next = tap("1007");
        assertEquals(ChengPinDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1007", next.getStringExtra("goods_id"));
    }
}
