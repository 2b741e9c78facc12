/*
 * Shows eight product images in one frame and switches between them with horizontal swipes.
 * onCreate first binds the eight ImageViews into ivs. setDatas then reads a Goods from the intent,
 * loads one URL into each view and finally attaches the touch listener. onTouch turns each move of
 * more than 15 pixels into a call to modifySrcR or modifySrcL. Each of those hides every image and
 * shows one, using scrNum as the shared 1-based position.
 */
package com.solmelin.diamond.activity.jietuo;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.util.ProgressDialogUtils;

public class ShowJietuoBigImage extends BaseActivity2 implements View.OnTouchListener {
    private FrameLayout layout;
    private int currentX;   // 获取手指操作时的X坐标
    private int startX; // 获取手指触屏时的X坐标
    private ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8;
    /**
     * Holds the views in the order iv1 to iv8. Its length must stay equal to maxNum, because both
     * swipe methods index it from scrNum.
     */
    private ImageView[] ivs = new ImageView[8];
    private Goods goodsDetail;
    private static int maxNum = 8;
    /**
     * Starts at 0, meaning no swipe yet. After any swipe it stays between 1 and maxNum and names
     * the image that is visible.
     */
    private int scrNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_jietuo_image);
        setViews();
        setDatas();
    }

    private void setDatas() {
        goodsDetail = (Goods) getIntent().getSerializableExtra("goods_image_urls");
        // The array needs at least eight entries, one per view, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] images = goodsDetail.getGoods_image_urls();
        ProgressDialogUtils.setProgressMsg(this, "加载中...");
        for (int i = 0; i < ivs.length; i++) {
            bitmapUtils.display(ivs[i], images[i]);
        }
        ProgressDialogUtils.cancelDialog();
        layout.setOnTouchListener(this);
    }

    private void setViews() {
        layout = (FrameLayout) findViewById(R.id.layout);// 获取布局,并为其设置Touch事件监听

        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv5 = (ImageView) findViewById(R.id.iv5);
        iv6 = (ImageView) findViewById(R.id.iv6);
        iv7 = (ImageView) findViewById(R.id.iv7);
        iv8 = (ImageView) findViewById(R.id.iv8);
        ivs[0] = iv1;
        ivs[1] = iv2;
        ivs[2] = iv3;
        ivs[3] = iv4;
        ivs[4] = iv5;
        ivs[5] = iv6;
        ivs[6] = iv7;
        ivs[7] = iv8;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //手指压下屏幕
                //记录手指压下屏幕时的X坐标
                startX = (int) event.getX();
                break;
            //移动手指时调用,X轴上的微小移动也会调用
            case MotionEvent.ACTION_MOVE:
                //获取手指操作时的X坐标
                currentX = (int) event.getX();
                // The 15-pixel threshold is measured from the previous move event, not from where
                // the finger went down, so a slow drag may never switch. A move of exactly 15 in
                // either direction does nothing.
                if (currentX - startX > 15) { // 右滑
                    modifySrcR();
                }else if(currentX - startX < -15){ // 左滑
                    modifySrcL();
                }
                //无论什么情况都一定要修改startX,为其赋值为当前的currentX,
                //否则手指持续滑动时图片会被反复切换
                startX = (int) event.getX();
                break;
        }
        // Returning true consumes ACTION_DOWN, which Android needs before it delivers the
        // following ACTION_MOVE events to this listener.
        return true;
    }

    /**
     * scrNum is the 1-based number of the image shown (0 before any swipe) and wraps back to 1
     * once it passes maxNum. For example, scrNum 8 becomes 0, ivs[0] is shown, and scrNum is left
     * at 1.
     */
    private void modifySrcR() {
        if(scrNum >= maxNum ){
            scrNum = 0;
        }
        // For scrNum 1 to 7, the 1-based number used as a 0-based index picks the next image:
        // scrNum 3 shows ivs[3], the fourth image, and becomes 4. The second if below is not an
        // else, but after this branch scrNum is at least 2, so it does not fire.
        if (scrNum  > 0) {
            goneView();
            ivs[scrNum].setVisibility(View.VISIBLE);
            scrNum++;
        }if (scrNum <= 0) {
            scrNum = 1;
            goneView();
            ivs[scrNum - 1].setVisibility(View.VISIBLE);
        }

    }

    private void goneView() {
        for (int i = 0; i < ivs.length; i++) {
            ivs[i].setVisibility(View.GONE);
        }
    }

    /**
     * Wraps to maxNum when scrNum is 1 or below. For example, scrNum 1 becomes 9, ivs[7] is
     * shown, and scrNum is left at 8.
     */
    private void modifySrcL() {
        if(scrNum <= 1 ){
            scrNum = maxNum + 1;
        }
        // For scrNum 2 to 8, scrNum - 2 is the 0-based index of the previous image: scrNum 3 shows
        // ivs[1], the second image, and becomes 2.
        if (scrNum <= maxNum) {
            goneView();
            ivs[scrNum - 2].setVisibility(View.VISIBLE);
            scrNum--;
        }

        // Also covers the first swipe: scrNum 0 is raised to 9 above, so the last image is shown.
        if (scrNum > maxNum) {
            scrNum = maxNum;
            goneView();
            ivs[scrNum - 1].setVisibility(View.VISIBLE);
        }
    }

}
