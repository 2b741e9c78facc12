/*
 * Shows a swipeable set of images passed in as a serialized list under the imageUrl extra.
 * initView must run before initData, because it reads the list and finds the pager and the dot row
 * that initData then fills. initData adds indicator dots and attaches an adapter built over the
 * same list.
 */
package com.solmelin.diamond.activity.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.adapter.ShowScrollPagerAdapter;
import com.solmelin.diamond.model.ChengPinImage;
import com.solmelin.diamond.widget.AutoScrollViewPager;

import java.util.List;

public class ShowScrollImageActivity extends BaseActivity2 {

    private RelativeLayout relativelayout;
    private LinearLayout dot;
    private int lastPosition;
    private AutoScrollViewPager vp;
    private ShowScrollPagerAdapter vpAdapter;
    /**
     * Although the extra's key is imageUrl, the value is a list of ChengPinImage items, and the
     * adapter receives that list as is.
     */
    private List<ChengPinImage> vpDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_scroll_image);
        initView();
        initData();
    }

    private void initData() {
        // Dots are drawn only for two or more images, so a single image shows no indicator. The
        // first dot is drawn on and the rest off, each with a 5-pixel left margin.
        if(vpDatas.size()>1){
            for (int i = 0; i < vpDatas.size(); i++) {
                ImageView iv = new ImageView(this);
                if (i == 0) {
                    iv.setImageResource(R.drawable.dot_on);
                } else {
                    iv.setImageResource(R.drawable.dot_off);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(5, 0, 0, 0);
                    iv.setLayoutParams(lp);
                }
                dot.addView(iv);
            }
        }
        //初始化viewpage
        vpAdapter = new ShowScrollPagerAdapter(ShowScrollImageActivity.this, vpDatas);
        vp.setAdapter(vpAdapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //位置改变后显示的 索引是position
            @Override
            public void onPageSelected(int position) {

            }

            //滑动时执行
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            //滑动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initView() {
        // The cast is unchecked, so the sender must have put a serializable List of ChengPinImage
        // under this key.
        vpDatas = (List<ChengPinImage>) getIntent().getSerializableExtra("imageUrl");
        vp = (AutoScrollViewPager) findViewById(R.id.scroll_image);
        dot = (LinearLayout) findViewById(R.id.scroll_vp_dot);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
