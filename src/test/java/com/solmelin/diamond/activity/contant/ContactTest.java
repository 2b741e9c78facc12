/*
 * Tests the contact and about screens, with the backend started before each test. The first test
 * taps each of three phone numbers, chooses 呼叫 in the dialog and expects an ACTION_CALL intent to
 * tel: plus the shown text. It then expects each of the two mail links to open a chooser wrapping
 * a mail intent with one address. The second counts live Volley threads, destroys a contact screen
 * and polls until the count is back where it was. The third checks the about screen's version, its
 * three links and the update screen's latest-version toast.
 */
package com.solmelin.diamond.activity.contant;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.me.FeedbackActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Takes the next recorded intent, checks its target class and returns it, so callers can build
     * that screen from it.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void eachNumberDialsWhatItShowsAndEachMailOpensTheChooser() {
        Activity a = Robolectric.buildActivity(ContantOursActivity.class).setup().get();
        for (int id : new int[] { R.id.custom_service, R.id.contact_number, R.id.artificial_hotline }) {
            TextView number = (TextView) a.findViewById(id);
            number.performClick();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog's first list item must read 呼叫, and clicking it must start the call.
            assertEquals("呼叫", ask.getListView().getAdapter().getItem(0));
            shadowOf(ask).clickOnItem(0);
            Intent call = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            // The expected number is read from the TextView itself, so the check holds for
            // whatever number the layout shows.
            assertEquals("tel:" + number.getText(), call.getDataString());
        }
        a.findViewById(R.id.shangwu_email).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // ACTION_CHOOSER carries the real intent in EXTRA_INTENT, so the address array is read
        // from that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] { "business@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        a.findViewById(R.id.shouhou_email).performClick();
        mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] { "aftersales@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** A closed screen's request queue stops its dispatcher threads. */
    @Test
    public void closedScreenLeavesNoRequestThreads() {
        // The count is taken first because threads from earlier screens may still be alive.
        final int before = dispatchers();
        // The chain takes the screen through its whole lifecycle, from setup to destroy.
        Robolectric.buildActivity(ContantOursActivity.class).setup().pause().stop().destroy();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dispatchers() == before;
            }
        });
    }

    private static int dispatchers() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Threads are matched by the package of their class, so every live Volley thread
            // counts, whichever queue owns it.
            n += t.getClass().getName().startsWith("com.android.volley.") && t.isAlive() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aboutShowsTheVersionAndOpensContactFeedbackAndUpdate() {
        Activity a = Robolectric.buildActivity(GuanyvActivity.class).setup().get();
        // The shown version name must be 1.0.
        assertEquals("1.0", ((TextView) a.findViewById(R.id.guanyv_code)).getText());
        a.findViewById(R.id.guanyv_ll_me).performClick();
        next(a, ContantOursActivity.class);
        a.findViewById(R.id.guanyv_ll_face).performClick();
        next(a, FeedbackActivity.class);
        a.findViewById(R.id.guanyv_bt_update).performClick();
        // The update screen is built from the intent the about screen recorded.
        Activity update = Robolectric.buildActivity(UpdateActivity.class, next(a, UpdateActivity.class)).setup().get();
        // Runs what the update screen posted, so its toast is shown and it finishes.
        shadowOf(getMainLooper()).idle();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());
    }
}
