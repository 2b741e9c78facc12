/*
 * Robolectric tests of member registration and login, both inside VipCardActivity's tabs and
 * through NewCardActivity on its own. The tab screens are reached through the activity's
 * LocalActivityManager under the ids "newcard" and "denglu". Verification codes come from
 * mall.lastCode, the code the server recorded for a phone, so a test can type either the real code
 * or one that surely differs. Results are checked in the server's member record, the app's shared
 * settings and the broadcasts the application sent.
 */
package com.solmelin.diamond.activity.me.vipcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.base.WallWrapperApplication;
import com.solmelin.diamond.constant.BroadReceiverConstants;
import com.solmelin.diamond.util.SharedPreferencesConfig;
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
public class VipCardTest {

    private MallServer mall;
    private Application app;

    @Before
    public void setUp() {
        mall = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the activity through the full setup lifecycle with the given intent.
     */
    private VipCardActivity open(Intent intent) {
        return Robolectric.buildActivity(VipCardActivity.class, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void waitToast(final String text) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Registers with the code the server logged in the 注册 tab, then logs in in the 登录 tab. */
    @Test
    public void registerThenLogIn() {
        final String phone = "13900000001";
        VipCardActivity vip = open(new Intent(app, VipCardActivity.class));
        TabHost tabs = (TabHost) vip.findViewById(R.id.tabhostvip);
        // Tab 1 is registration; clicking it creates the "newcard" child activity read on the next
        // line.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        Activity reg = vip.getLocalActivityManager().getActivity("newcard");
        type(reg, R.id.et_input_phone, phone);
        final Button send = (Button) reg.findViewById(R.id.btn_send_identify_code);
        send.performClick();
        // The button text turning into a 倒计时 countdown shows that the code was sent, so lastCode
        // below has a value.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return send.getText().toString().startsWith("倒计时");
            }
        });
        type(reg, R.id.et_input_identify_code, mall.lastCode(phone));
        type(reg, R.id.et_password, "secret1");
        type(reg, R.id.et_password_confirm, "secret1");
        type(reg, R.id.nick_name, "小王");
        // The nickname 小王 is sent to the server as member_truename and is also stored in the app.
        reg.findViewById(R.id.textViewzhuce).performClick();
        waitToast("注册成功");
        assertEquals("小王", mall.member(phone).getString("member_truename"));
        assertEquals("小王", SharedUtil.getNickName(app));
        assertTrue(reg.isFinishing());
        // Registration finishes its screen and starts VipCardActivity again, recorded on the
        // application; that intent reopens the tabs for the login.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(VipCardActivity.class.getName(), back.getComponent().getClassName());

        // The flag is cleared first, so the later assertion proves that logging in sets it to
        // true.
        SharedPreferencesConfig.setFistUsed(app, false);
        final Activity login = open(back).getLocalActivityManager().getActivity("denglu");
        type(login, R.id.username, phone);
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.login).performClick();
        // On success the login screen finishes asynchronously.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // The stored key must be one of the keys the server issued to the member, and the stored
        // userid and nickname and the application's current nickname must match the member.
        String key = SharedUtil.getShared(app, "key");
        assertTrue(mall.member(phone).getJSONArray("keys").contains(key));
        assertEquals(mall.member(phone).getString("member_id"), SharedUtil.getShared(app, "userid"));
        assertEquals("小王", SharedUtil.getShared(app, "nickname"));
        assertEquals("小王", WallWrapperApplication.currentUserNick);
        assertTrue(SharedPreferencesConfig.isFirstUsed(app));
        // Scans every broadcast the application sent; a single LOGIN_SUCCESS is enough.
        boolean told = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            told |= BroadReceiverConstants.LOGIN_SUCCESS.equals(i.getAction());
        }
        assertTrue(told);
    }

    /** An empty field is refused on the screen; a wrong password shows the server's error. */
    @Test
    public void refusedLogins() {
        String phone = Backend.logIn(app);
        // The key from logIn is cleared, so the last check shows that a failed login stores none.
        SharedUtil.setShared(app, "key", "");
        VipCardActivity vip = open(new Intent(app, VipCardActivity.class));
        Activity login = vip.getLocalActivityManager().getActivity("denglu");
        EditText user = (EditText) login.findViewById(R.id.username);
        EditText pwd = (EditText) login.findViewById(R.id.password);
        // An empty phone, then an empty password, is caught on screen as an EditText error.
        login.findViewById(R.id.login).performClick();
        assertEquals("手机号不能为空", user.getError().toString());
        user.setText(phone);
        login.findViewById(R.id.login).performClick();
        assertEquals("密码不能为空", pwd.getError().toString());
        pwd.setText("wrong");
        login.findViewById(R.id.login).performClick();
        waitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", SharedUtil.getShared(app, "key"));
    }

    /** Outside the tabs: a wrong code and a taken name show the server's error; then it registers. */
    @Test
    public void registerAloneWithRefusals() {
        final String phone = "13900000002";
        String taken = Backend.logIn(app);
        Activity reg = Robolectric.buildActivity(NewCardActivity.class,
                new Intent(app, NewCardActivity.class)).setup().get();
        type(reg, R.id.et_input_phone, phone);
        reg.findViewById(R.id.btn_send_identify_code).performClick();
        waitToast("发送成功");
        type(reg, R.id.et_password, "secret2");
        type(reg, R.id.et_password_confirm, "secret2");
        // Types whichever of 000000 and 111111 differs from the server's code, so the code is
        // always wrong.
        type(reg, R.id.et_input_identify_code, "000000".equals(mall.lastCode(phone)) ? "111111" : "000000");
        reg.findViewById(R.id.textViewzhuce).performClick();
        waitToast("验证码错误");
        // The refused registration creates no member.
        assertNull(mall.member(phone));
        // With a phone that is already registered, and the same wrong code still typed, the server
        // reports the name as taken.
        type(reg, R.id.et_input_phone, taken);
        reg.findViewById(R.id.textViewzhuce).performClick();
        waitToast("该用户名已被注册");
        // Going back to the new phone with the real code, registration succeeds and the screen
        // finishes.
        type(reg, R.id.et_input_phone, phone);
        type(reg, R.id.et_input_identify_code, mall.lastCode(phone));
        reg.findViewById(R.id.textViewzhuce).performClick();
        waitToast("注册成功");
        assertNotNull(mall.member(phone));
        assertTrue(reg.isFinishing());
    }
}
