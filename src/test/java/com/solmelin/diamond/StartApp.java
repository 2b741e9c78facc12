/*
 * Smoke run of the app's start path: it starts the Backend, resolves the package's launcher
 * intent, builds whatever activity that intent names and prints its visible texts. It then
 * advances the main looper's clock by 3 s, builds the activity the first one recorded as started,
 * and prints that too. print walks the decor view through collect, which recurses depth-first and
 * skips every invisible subtree. The only assertion is that the first screen started another.
 */
package com.solmelin.diamond;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the shop backend's replacement, launches the app's launcher activity under
 * Robolectric, lets the splash's 3 s pass and prints the screen it reaches with its visible texts.
 * Run it with {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is looked up by name from the launch intent, so the run follows whatever
        // activity the manifest marks as launcher; setup() takes it through create, start and
        // resume.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print(splash);
        // idleFor moves the main looper's clock forward 3 s and runs the tasks that fall due, such
        // as a delayed start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(splash.getClass().getSimpleName() + " opened no screen");
        }
        // Robolectric only records started intents, so the next screen is built by hand from the
        // recorded one.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs tasks the new screen posted during setup, so its views are filled before they are
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        print(screen);
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName() + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is GONE or INVISIBLE hides its whole subtree, so recursion stops here;
        // TextViews with empty text are skipped below.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
