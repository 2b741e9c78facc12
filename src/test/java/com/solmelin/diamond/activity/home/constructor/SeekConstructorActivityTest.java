package com.solmelin.diamond.activity.home.constructor;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekConstructorActivityTest {

    private static android.view.View page(FragmentActivity tab, int i) {
        return tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + i).getView();
    }

    @Test
    public void designersAndWorksTabsShowTheirPages() {
        Backend.start();
        SeekConstructorActivity seek = Robolectric.buildActivity(SeekConstructorActivity.class).setup().get();
        FragmentActivity designers = (FragmentActivity) seek.getLocalActivityManager().getActivity("tclist");
        ListView list = (ListView) page(designers, 0).findViewById(R.id.category_listview);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("赵明", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.category_listview_cateName)).getText().toString());

        ((TabHost) seek.findViewById(R.id.zhaocp_tabhost)).setCurrentTab(1);
        final FragmentActivity works = (FragmentActivity) seek.getLocalActivityManager().getActivity("tluntan");
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                GridView grid = (GridView) page(works, 2).findViewById(R.id.fragment_hottest_gridview);
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 6;
            }
        });
    }
}
