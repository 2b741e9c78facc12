/*
 * Checks the two image viewers in the home package. ShowBigImageActivity must end up with a
 * drawable for the single URL in its imageUrl extra. ShowScrollImageActivity must build one pager
 * page and one dot for each ChengPinImage in the list passed under the same key.
 */
package com.solmelin.diamond.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.model.ChengPinImage;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageViewersTest {

    @Test
    public void bigImageShowsTheImageOfItsUrl() {
        // The backend is started so the image URL below gets an answer.
        Backend.start();
        Intent intent = new Intent().putExtra("imageUrl", "http://mall.example/data/upload/shop/store/goods/1.jpg");
        ShowBigImageActivity screen = Robolectric.buildActivity(ShowBigImageActivity.class, intent).setup().get();
        final ImageView image = (ImageView) screen.findViewById(R.id.iv_big_imageView);
        // The test's only check is this condition: the big ImageView gets a drawable.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
    }

    @Test
    public void scrollViewerHasOnePageAndOneDotPerImage() {
        // Three images whose URLs differ only by number.
        ArrayList<ChengPinImage> images = new ArrayList<ChengPinImage>();
        for (int i = 1; i <= 3; i++) {
            ChengPinImage image = new ChengPinImage();
            image.setGoods_image("http://mall.example/data/upload/shop/store/goods/" + i + ".jpg");
            images.add(image);
        }
        // The list goes in as a Serializable ArrayList under the same imageUrl key that the big
        // viewer reads as a string.
        ShowScrollImageActivity screen = Robolectric.buildActivity(ShowScrollImageActivity.class,
                new Intent().putExtra("imageUrl", images)).setup().get();
        // With three images there must be three pages and three dots.
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.scroll_image)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) screen.findViewById(R.id.scroll_vp_dot)).getChildCount());
    }
}
