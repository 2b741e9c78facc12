/*
 * Follows the red packet screens as a member reaches them from the account hub: opening the
 * packets, claiming them, claiming a code and listing what was claimed. openFromMe waits for the
 * hub's profile, clicks the packets entry and builds BounsActivity from the intent it started, so
 * each visit reloads the member from the server. waitText and waitToast hand Backend.waitFor a
 * condition because the screens fill their views and raise toasts after server replies. The
 * server's member record, read through mall.member, confirms that a claim credited the balance.
 */
package com.solmelin.diamond.activity.me.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.me.MeActivity;
import com.solmelin.diamond.model.Member;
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
public class BounsActivityTest {

    private MallServer mall;
    /**
     * The value Backend.logIn returns; the hub shows it as the username, and mall.member looks the
     * member up by it.
     */
    private String phone;

    @Before
    public void setUp() {
        mall = Backend.start();
        phone = Backend.logIn(RuntimeEnvironment.getApplication());
    }

    /** As the account hub does: its profile loads, then 红包 opens the packets screen with the member. */
    private BounsActivity openFromMe() {
        final MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return phone.equals(text(me, R.id.username));
            }
        });
        me.findViewById(R.id.me_bouns).performClick();
        // The hub puts the loaded Member in this intent, so building from it gives the packets
        // screen the same data the app would.
        Intent intent = shadowOf(me).getNextStartedActivity();
        assertEquals(BounsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BounsActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitText(final android.app.Activity a, final int id, final String expected) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    private static void waitToast(final String expected) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void unclaimedPacketsAreCountedClaimedAndThenShared() {
        BounsActivity bouns = openFromMe();
        // A fresh member has three unclaimed packets and a balance of 0.00.
        waitText(bouns, R.id.tv_bonus_number, "3 个");
        assertEquals("打开红包", text(bouns, R.id.get_more_bonus));
        assertEquals("0.00", text(bouns, R.id.yue));

        bouns.findViewById(R.id.get_more_bonus).performClick();
        waitToast("领取成功");
        // A successful claim starts the share screen with num set to the three packets claimed.
        Intent share = shadowOf(bouns).getNextStartedActivity();
        assertEquals(ShareBonusActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(3, share.getIntExtra("num", 0));
        // The claimed total of 15.00 is added to the member's available_predeposit on the server;
        // the share screen shows it without decimals, as 15.
        assertEquals("15.00", mall.member(phone).getString("available_predeposit"));
        ShareBonusActivity shareBonus = Robolectric.buildActivity(ShareBonusActivity.class, share).setup().get();
        assertEquals("15", text(shareBonus, R.id.hb_je));

        // Nothing left to claim: the button shares the link instead.
        bouns = openFromMe();
        // The second visit waits for the button to switch to the share label, which shows once the
        // count has dropped to zero.
        waitText(bouns, R.id.get_more_bonus, "分享");
        assertEquals("0 个", text(bouns, R.id.tv_bonus_number));
        assertEquals("15.00", text(bouns, R.id.yue));
        bouns.findViewById(R.id.get_more_bonus).performClick();
        assertEquals("没有可领取的红包", ShadowToast.getTextOfLatestToast());
        // The click shows a toast instead of starting a screen.
        assertEquals(null, shadowOf(bouns).getNextStartedActivity());
    }

    @Test
    public void aCodeIsClaimedOnceAndListedThenRefused() {
        BounsActivity bouns = openFromMe();
        waitText(bouns, R.id.tv_bonus_number, "3 个");
        assertEquals(View.VISIBLE, bouns.findViewById(R.id.get_register_bonus).getVisibility());
        bouns.findViewById(R.id.get_register_bonus).performClick();
        Intent intent = shadowOf(bouns).getNextStartedActivity();
        assertEquals(NotReceiverBonusActivity.class.getName(), intent.getComponent().getClassName());
        NotReceiverBonusActivity code = Robolectric.buildActivity(NotReceiverBonusActivity.class, intent).setup().get();
        EditText field = (EditText) code.findViewById(R.id.et_bonus_code);

        // An empty field is rejected with a toast.
        code.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入红包码", ShadowToast.getTextOfLatestToast());
        field.setText("NOSUCHCODE");
        code.findViewById(R.id.tv_sure).performClick();
        // waitToast is used from here on because the server decides whether a code is unknown,
        // valid or already used.
        waitToast("红包码不存在");
        field.setText("HB2015A");
        code.findViewById(R.id.tv_sure).performClick();
        waitToast("红包领取成功");
        JSONObject member = mall.member(phone);
        // The code credits 10.00, starting from 0.00.
        assertEquals("10.00", member.getString("available_predeposit"));
        field.setText("HB2015A");
        code.findViewById(R.id.tv_sure).performClick();
        // Using the same code a second time is refused as already used.
        waitToast("红包码已被使用");

        // The registration entry goes once a code was taken; the list shows the claimed packet.
        bouns = openFromMe();
        // The three unclaimed packets are still counted, because the code claim did not touch
        // them.
        waitText(bouns, R.id.tv_bonus_number, "3 个");
        assertEquals(View.GONE, bouns.findViewById(R.id.get_register_bonus).getVisibility());
        bouns.findViewById(R.id.hb_list).performClick();
        intent = shadowOf(bouns).getNextStartedActivity();
        assertEquals(BounsListActivity.class.getName(), intent.getComponent().getClassName());
        BounsListActivity list = Robolectric.buildActivity(BounsListActivity.class, intent).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lv_bouns_list);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        assertEquals(1, lv.getAdapter().getCount());
        // Builds row 0 straight from the adapter instead of laying out the list.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("口令红包", ((TextView) row.findViewById(R.id.tv_bouns_type)).getText().toString());
        // The price shows 10 from the code claim, as a currency sign followed by the whole number.
        assertEquals("￥10", ((TextView) row.findViewById(R.id.tv_bouns_price)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_bouns_time)).getText().length() > 0);
    }

    @Test
    public void aLoggedOutMemberIsAskedToLogIn() {
        // After logout the key is empty; read back from disk it is an equal but distinct string.
        SharedUtil.setShared(RuntimeEnvironment.getApplication(), "key", new String(""));
        // Built by hand rather than loaded, since no member is logged in; only the balance is set.
        Member member = new Member();
        member.setAvailable_predeposit("0.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BounsActivity.class);
        intent.putExtra("member", member);
        Robolectric.buildActivity(BounsActivity.class, intent).setup();
        // With an empty key the screen shows the login prompt during setup.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }
}
