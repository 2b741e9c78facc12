package com.solmelin.diamond.activity.chengpin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.demo.PullToRefreshView;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.model.Goods;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryDetailsActivityTest {

    private FactoryDetailsActivity activity;
    private GridView grid;

    private void waitForGoods(final String ids) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ids.equals(ids());
            }
        });
    }

    private String ids() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            sb.append(i > 0 ? "," : "").append(((Goods) grid.getAdapter().getItem(i)).getGoods_id());
        }
        return sb.toString();
    }

    private void pick(int tab, int position) {
        activity.findViewById(tab).performClick();
        ListView list = org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        list.performItemClick(null, position, position);
    }

    @Test
    public void aShopShowsItsOwnGoodsByCategoryAndMaterial() {
        Backend.start();
        activity = Robolectric.buildActivity(FactoryDetailsActivity.class,
                new Intent().putExtra("store_id", "1")).setup().get();
        grid = (GridView) activity.findViewById(R.id.lookanli_anli_gridview);
        waitForGoods("1002,1001");
        // fewer than five goods: nothing more to pull up
        assertEquals(View.GONE, ((PullToRefreshView) activity.findViewById(R.id.factory_pull_refresh_view))
                .getMFooterView().getVisibility());

        pick(R.id.tv_factory_detail_shape, 1); // 戒指
        waitForGoods("1001");
        pick(R.id.tv_factory_detail_shape, 0); // 全部
        waitForGoods("1002,1001");
        pick(R.id.tv_factory_detail_style, 2); // 18K玫瑰金
        waitForGoods("1002");

        grid.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChengPinDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1002", details.getStringExtra("goods_id"));
    }
}
