/*
 * FragmentActivity version of BaseActivity2's network and image setup. onCreate gives each
 * instance a Volley queue and an image loader. execute tags each request with the activity and
 * sets a 10 s timeout with one retry. onDestroy cancels the tagged requests and stops the queue.
 * Subclasses must call super.onCreate before execute or loadImage, because both fields are null
 * until it runs.
 */
package com.solmelin.diamond.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solmelin.diamond.util.ImageLoaderutils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**公共的Activity，加入网络连接池，加入ImageLoader
 *
 *
 */
public class WallWrapperBaseFragmentActivity extends
        FragmentActivity {

    private RequestQueue mRequestQueue;
    private ImageLoader loader;
    private DisplayImageOptions options;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mRequestQueue = Volley.newRequestQueue(this);
        loader = ImageLoaderutils
                .getInstance(this);
        options = ImageLoaderutils
                .getOpt();
    }

    protected void onDestroy() {
        // Cancelling before stop drops pending responses for this activity; requests given a
        // different tag are not cancelled.
        mRequestQueue.cancelAll(this);
        mRequestQueue.stop();
        super.onDestroy();
    }

    public void execute(Request request) {
        execute(request, this);
    }

    public void execute(Request request, Object tag) {
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0F));
        mRequestQueue.add(request);
    }


    @SuppressWarnings("deprecation")
    public void loadImage(String url, ImageView iv) {
        loader.displayImage(url, iv, options);
    }


    public void toast(String msg) {
        Toast.makeText(WallWrapperBaseFragmentActivity.this, msg,
                Toast.LENGTH_SHORT).show();
    }
}
