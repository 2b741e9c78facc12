/*
 * Drives the feedback screen under Robolectric against the in-process mall server that
 * Backend.start returns, covering one successful submission and the refusals. Each test opens the
 * screen through open(), types into the message field and clicks submit. The success path then
 * reads the server's feedbacks array through mall.db() to confirm what was stored, and the refusal
 * path confirms that array stays empty.
 */
package com.solmelin.diamond.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.util.SharedUtil;

import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Handle on the server started fresh in setUp; its db() exposes the stored feedback records
     * that the assertions read.
     */
    private MallServer mall;
    private Application app;

    @Before
    public void setUp() {
        mall = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    private FeedbackActivity open() {
        // setup() takes the activity through its create, start and resume steps, so its views
        // exist and accept clicks.
        return Robolectric.buildActivity(FeedbackActivity.class, new Intent(app, FeedbackActivity.class)).setup().get();
    }

    /** A logged-in member's feedback reaches the server; the screen thanks and closes. */
    @Test
    public void sendFeedback() {
        String phone = Backend.logIn(app);
        final FeedbackActivity feedback = open();
        ((EditText) feedback.findViewById(R.id.fankui_message_et)).setText("发货太慢");
        feedback.findViewById(R.id.commit_info).performClick();
        // Submission is asynchronous, so the toast and the stored record are checked only once the
        // screen reports it is finishing.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        JSONArray kept = mall.db().getJSONArray("feedbacks");
        assertEquals(1, kept.size());
        assertEquals("发货太慢", kept.getJSONObject(0).getString("content"));
        // The record's member_name must equal the value Backend.logIn returned, which ties the
        // feedback to the logged-in account.
        assertEquals(phone, kept.getJSONObject(0).getString("member_name"));
    }

    /** Without a key (also one cleared by logout) it asks to log in; with one, an empty text is refused. */
    @Test
    public void refusals() {
        FeedbackActivity feedback = open();
        ((EditText) feedback.findViewById(R.id.fankui_message_et)).setText("好");
        feedback.findViewById(R.id.commit_info).performClick();
        assertEquals("请登录后再评价", ShadowToast.getTextOfLatestToast());
        // A fresh String instance rather than the literal, so the key is empty by content but is
        // not the same object as the interned empty string.
        SharedUtil.setShared(app, "key", new String(""));
        // Clearing the recorded toasts makes the next assertion prove that this click raised the
        // prompt again, rather than reading the earlier one.
        ShadowToast.reset();
        feedback.findViewById(R.id.commit_info).performClick();
        assertEquals("请登录后再评价", ShadowToast.getTextOfLatestToast());
        Backend.logIn(app);
        ((EditText) feedback.findViewById(R.id.fankui_message_et)).setText("");
        ShadowToast.reset();
        feedback.findViewById(R.id.commit_info).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Refused input neither closes the screen nor adds anything to the server's feedbacks
        // array.
        assertFalse(feedback.isFinishing());
        assertTrue(mall.db().getJSONArray("feedbacks").isEmpty());
    }
}
