/*
 * Smoke test that the favourite screen, the PingJia screen and the WaitSpeak screen build, keep
 * running after their rows are clicked, and close from their back control.
 */
package com.solmelin.diamond.activity.me.favorite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.me.WaitSpeakActivity;
import com.solmelin.diamond.activity.me.allorder.PingJiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void placeholderScreensOpenAndGoBack() {
        FavoriteActivity favorite = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // Each of the three rows must show some text, and clicking it must leave the favourite
        // screen open, which is checked after the loop.
        int[] rows = { R.id.qqqq, R.id.wwww, R.id.eeee };
        for (int row : rows) {
            TextView view = (TextView) favorite.findViewById(row);
            assertTrue(view.getText().length() > 0);
            view.performClick();
        }
        assertFalse(favorite.isFinishing());
        favorite.findViewById(R.id.favorite_back).performClick();
        assertTrue(favorite.isFinishing());

        PingJiaActivity pingJia = Robolectric.buildActivity(PingJiaActivity.class).setup().get();
        ViewGroup content = (ViewGroup) pingJia.findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick(); // 返回
        assertTrue(pingJia.isFinishing());
        // WaitSpeakActivity is only checked to build and stay open.
        assertFalse(Robolectric.buildActivity(WaitSpeakActivity.class).setup().get().isFinishing());
    }
}
