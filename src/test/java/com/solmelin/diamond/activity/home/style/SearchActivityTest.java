package com.solmelin.diamond.activity.home.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.constructor.DetailsActivity;
import com.solmelin.diamond.model.DesignInfo;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        activity.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void findsDesignersByNameOrSaysNoneOrAsksForText() {
        Backend.start();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search("");
        assertEquals("请输入查找的内容", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        search("不存在");
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("未找到相关信息", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) activity.findViewById(R.id.search_history_listview)).getAdapter());

        search("陈晨");
        final ListView list = (ListView) activity.findViewById(R.id.search_history_listview);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("陈晨设计", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.category_listview_cateName)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("12", ((DesignInfo) details.getSerializableExtra("designInfo")).getStore_id());
    }
}
