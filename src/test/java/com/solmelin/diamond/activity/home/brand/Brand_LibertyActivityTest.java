/*
 * Runs both brand walls, Brand_LibertyActivity and Brand_TraditionActivity, through the same
 * checks: the grid has six tiles, a column is half the screen width in pixels, tile 3 shows the
 * name "品牌", and clicking a tile starts GuideActivity.
 */
package com.solmelin.diamond.activity.home.brand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.home.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Brand_LibertyActivityTest {

	@Test
	public void brandWallsShowSixTilesAndOpenTheGuide() {
		Class<?>[] walls = { Brand_LibertyActivity.class, Brand_TraditionActivity.class };
		// Integer division drops an odd pixel: for example, a width of 481 gives 240.
		int half = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 2;
		for (Class<?> wall : walls) {
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) wall).setup().get();
			GridView grid = (GridView) a.findViewById(R.id.fragment_hottest_gridview);
			assertEquals(6, grid.getAdapter().getCount());
			assertEquals(half, grid.getRequestedColumnWidth());
			// A null convertView makes the adapter build a fresh view for the fourth tile.
			View tile = grid.getAdapter().getView(3, null, grid);
			assertEquals("品牌", ((TextView) tile.findViewById(R.id.zhaopp_name)).getText().toString());
			// Position and id are both 3, and the click passes the freshly built tile as the view.
			grid.performItemClick(tile, 3, 3);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		}
	}
}
