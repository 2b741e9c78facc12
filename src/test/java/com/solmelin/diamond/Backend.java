package com.solmelin.diamond;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.SharedUtil;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import mall.MallServer;

/** Test helper: starts the shop backend's replacement and waits on the main looper for the app's answers. */
public final class Backend {

    private static MallServer mall;
    private static int members;

    private Backend() {
    }

    /**
     * A fresh server with the seed's state; the JVM's HTTP proxy points at it. The app's one
     * progress dialog, kept in a static field that outlives each test's activities, starts anew.
     */
    public static MallServer start() {
        if (mall != null) {
            mall.stop();
        }
        try {
            Field dialog = ProgressDialogUtils.class.getDeclaredField("dialogUtils");
            dialog.setAccessible(true);
            dialog.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        mall = MallServer.start();
        return mall;
    }

    /** Registers a new member on the server and keeps its key as the login screen does; returns the phone. */
    public static String logIn(Context context) {
        String phone = "1380000" + String.format("%04d", ++members);
        String key = mall.registerAndLogin(phone, "123456");
        SharedUtil.setShared(context, "key", key);
        SharedPreferencesConfig.setFistUsed(context, true);
        return phone;
    }

    /**
     * Runs the main looper until the condition holds (the answers arrive on worker threads); a
     * condition that throws, such as a view not there yet, does not hold yet.
     */
    public static void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (done.call()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the app", last);
    }
}
