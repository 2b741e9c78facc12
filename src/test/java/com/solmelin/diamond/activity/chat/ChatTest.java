/*
 * Tests the customer-service chat screens, with the backend started before each test. The first
 * test waits for the staff list to load ten entries, taps the second (kefu02), and builds
 * ChatAddToActivity from the recorded intent. The chat it hosts under the tag tclist must add a
 * sent message to its list and clear the input, and its second tab must host
 * CommonQuestionActivity. The second test checks that ChatDesignerActivity shows a single tab
 * named from the username extra and hands member_name to its chat, and that MainActivity passes
 * its member_name on to ChatActivity and finishes.
 */
package com.solmelin.diamond.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.HX.diamond.activity.ChatActivity;
import com.solmelin.diamond.HX.diamond.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void staffListOpensTheChatWhereASentMessageShows() {
        final Activity staff = Robolectric.buildActivity(CommonQuestionActivity.class).setup().get();
        final ListView list = (ListView) staff.findViewById(R.id.servicelist);
        // The list has an adapter only once the staff list has loaded, so its presence marks the
        // end of the load.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(10, list.getAdapter().getCount());
        // getView(1, null, list) inflates row 1 afresh, which gives its label without a layout
        // pass.
        assertEquals("kefu02", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_contact_name)).getText());
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(staff).getNextStartedActivity();
        assertEquals(ChatAddToActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("kefu02", open.getStringExtra("member_name"));

        // The tab shell hosts each tab as a child activity; getActivity("tclist") fetches the chat
        // tab's instance by its tag.
        ActivityGroup tabs = Robolectric.buildActivity(ChatAddToActivity.class, open).setup().get();
        ChatActivity chat = (ChatActivity) tabs.getLocalActivityManager().getActivity("tclist");
        ListView messages = (ListView) chat.findViewById(R.id.chat_list);
        // Counting rows before sending keeps the check valid whatever history the chat starts
        // with.
        int before = messages.getAdapter().getCount();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("请问钻石怎么保养？");
        chat.findViewById(R.id.chat_send).performClick();
        // Lets any main-thread work posted by the send run before the count is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before + 1, messages.getAdapter().getCount());
        // The new row sits at index before, prefixed with 我：.
        assertEquals("我：请问钻石怎么保养？", messages.getAdapter().getItem(before));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());

        ((TabHost) tabs.findViewById(R.id.zhaocp_tabhost)).setCurrentTab(1);
        // Switching to tab 1 creates its child activity under the tag tluntan.
        assertTrue(tabs.getLocalActivityManager().getActivity("tluntan") instanceof CommonQuestionActivity);
    }

    @Test
    public void designerChatAndMainMenuOpenTheConversation() {
        Intent intent = new Intent().putExtra("member_name", "designer_wangya").putExtra("username", "王雅设计");
        ActivityGroup designer = Robolectric.buildActivity(ChatDesignerActivity.class, intent).setup().get();
        TabHost host = (TabHost) designer.findViewById(R.id.zhaocp_tabhost);
        // Only the designer tab exists; its label shows the username extra, while member_name goes
        // on to the chat.
        assertEquals(1, host.getTabWidget().getTabCount());
        assertEquals("王雅设计", ((TextView) host.getTabWidget().getChildTabViewAt(0).findViewById(R.id.iv_chat)).getText());
        ChatActivity chat = (ChatActivity) designer.getLocalActivityManager().getActivity("tclist");
        assertEquals("designer_wangya", chat.getIntent().getStringExtra("member_name"));

        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("member_name", "kefu01")).setup().get();
        // MainActivity must start the chat with the same member_name during setup and finish
        // itself.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("kefu01", open.getStringExtra("member_name"));
        assertTrue(main.isFinishing());
    }
}
