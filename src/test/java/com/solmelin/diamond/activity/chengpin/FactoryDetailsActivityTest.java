/*
 * Tests one shop's page, opened with store_id 1: its grid first lists two goods led by 1002, and
 * each filter chosen from a tab's popup list reloads the grid. pick clicks a tab and taps a row in
 * the latest ListPopupWindow, and waitForGoods from FindChengPinActivity2Test polls until the grid
 * has the count and first goods asked for. A tap on a grid item must open ChengPinDetailsActivity
 * with that goods id.
 */
package com.solmelin.diamond.activity.chengpin;

import static com.solmelin.diamond.activity.chengpin.FindChengPinActivity2Test.waitForGoods;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.example.demo.PullToRefreshView;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class FactoryDetailsActivityTest {

    private FactoryDetailsActivity activity;

    private void pick(int tab, int position) {
        activity.findViewById(tab).performClick();
        // performItemClick passes position as both index and row id, with no row view.
        ShadowListPopupWindow.getLatestListPopupWindow().getListView().performItemClick(null, position, position);
    }

    @Test
    public void aShopShowsItsOwnGoodsByCategoryAndMaterial() {
        Backend.start();
        activity = Robolectric.buildActivity(FactoryDetailsActivity.class,
                new Intent().putExtra("store_id", "1")).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.lookanli_anli_gridview);
        waitForGoods(grid, 2, "1002");
        // fewer than five goods: nothing more to pull up
        assertEquals(View.GONE, ((PullToRefreshView) activity.findViewById(R.id.factory_pull_refresh_view))
                .getMFooterView().getVisibility());

        pick(R.id.tv_factory_detail_shape, 1); // 戒指
        assertEquals(0, grid.getCount()); // no old goods to tap until the new ones arrive
        waitForGoods(grid, 1, "1001");
        // Going back to 全部 restores the full two-goods list before the material filter is tried
        // alone.
        pick(R.id.tv_factory_detail_shape, 0); // 全部
        waitForGoods(grid, 2, "1002");
        // Material position 2 leaves one goods, 1002, which the tap below opens.
        pick(R.id.tv_factory_detail_style, 2); // 18K玫瑰金
        waitForGoods(grid, 1, "1002");

        grid.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChengPinDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1002", details.getStringExtra("goods_id"));
    }
}
