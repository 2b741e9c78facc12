/*
 * Checks the knowledge topics and the contract screens, which show bundled HTML assets in a
 * WebView; the page is read back as the WebView shadow's last loaded URL. Each of
 * ChangShiActivity's seven entries starts ChangshiDetailsActivity with flag 1 and its own page.
 * HeTongActivity picks its asset from the flag and from the carat weight inside the diamond_name
 * extra. The agree and back buttons set a result code and an agree value for the caller, and
 * agreeing also stores a shared-preference flag.
 */
package com.solmelin.diamond.activity.home.changshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeAndContractsTest {

    /**
     * Every screen here shows its page in the view with id anli_webView.
     */
    private static String page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.anli_webView)).getLastLoadedUrl();
    }

    @Test
    public void eachTopicOpensItsPageUnderTheKnowledgeTitle() {
        ChangShiActivity topics = Robolectric.buildActivity(ChangShiActivity.class).setup().get();
        // entries and pages are parallel; the first topic's page is 2222.html and the others are
        // n.htm.
        int[] entries = { R.id.textView_standard, R.id.textView_style, R.id.textView_identify, R.id.textView_4c,
                R.id.textView_origin, R.id.textView_certificate, R.id.textView7 };
        String[] pages = { "2222.html", "2.htm", "3.htm", "4.htm", "5.htm", "6.htm", "7.htm" };
        for (int i = 0; i < entries.length; i++) {
            topics.findViewById(entries[i]).performClick();
            Intent opened = shadowOf(topics).getNextStartedActivity();
            assertEquals(ChangshiDetailsActivity.class.getName(), opened.getComponent().getClassName());
            // The default of 0 makes a 1 here prove the extra was set.
            assertEquals(1, opened.getIntExtra("flag", 0));
            Activity details = Robolectric.buildActivity(ChangshiDetailsActivity.class, opened).setup().get();
            assertEquals("file:///android_asset/" + pages[i], page(details));
            assertEquals("买钻达人", ((TextView) details.findViewById(R.id.tv_text)).getText().toString());
            // With flag 1, the back button only has to finish the details screen.
            details.findViewById(R.id.tv_hetong_back).performClick();
            assertTrue(details.isFinishing());
        }
    }

    /**
     * The weight is a string placed between 圆形 and 克拉; for example, "1.00" yields "圆形 1.00克拉", so
     * the flag and this text decide the page.
     */
    private static HeTongActivity contract(String flag, String weight) {
        Intent intent = new Intent().putExtra("flag", flag)
                .putExtra("diamond_name", "裸钻 圆形 " + weight + "克拉 D IF EX EX EX 无荧光");
        return Robolectric.buildActivity(HeTongActivity.class, intent).setup().get();
    }

    @Test
    public void looseDiamondContractFollowsTheWeightBands() {
        // The two lists pin both sides of each edge: 0.89 is ordinary and 0.90 special, 1.09
        // ordinary and 1.10 special, 1.49 special, 1.59 ordinary and 1.60 special, 2.09 ordinary
        // and 2.10 special, 5.09 ordinary and 5.10 special.
        String[] ordinary = { "0.30", "0.89", "1.00", "1.09", "1.59", "2.09", "3.00", "4.09", "5.09" };
        for (String weight : ordinary) {
            // The weight is the assertion message, so a failure names the weight that picked the
            // wrong page.
            assertEquals(weight, "file:///android_asset/luoputong.html", page(contract("4", weight)));
        }
        String[] special = { "0.90", "1.10", "1.49", "1.60", "2.10", "5.10" };
        for (String weight : special) {
            assertEquals(weight, "file:///android_asset/luoteyue.html", page(contract("4", weight)));
        }
        // Flag "3" shows the chengpin contract whatever the weight.
        assertEquals("file:///android_asset/chengpin.html", page(contract("3", "1.00")));
    }

    @Test
    public void agreeingStoresTheAgreementAndAnswersTheCaller() {
        HeTongActivity loose = contract("4", "1.00");
        // Agreeing to the loose-diamond contract returns code 80 with agree 1 and stores "yes"
        // under "hetong".
        loose.findViewById(R.id.tv_agree_hetong).performClick();
        ShadowActivity shadow = shadowOf(loose);
        assertEquals(80, shadow.getResultCode());
        assertEquals(1, shadow.getResultIntent().getIntExtra("agree", 0));
        assertEquals("yes", SharedUtil.getShared(loose, "hetong"));

        HeTongActivity refused = contract("4", "1.00");
        // Backing out returns agree 2 instead.
        refused.findViewById(R.id.tv_hetong_back).performClick();
        assertEquals(2, shadowOf(refused).getResultIntent().getIntExtra("agree", 0));

        // The mount contract, opened with no extras, returns code 70 with agree 3 and stores "yes"
        // under "agree" instead.
        JietuoHeTongActivity mount = Robolectric.buildActivity(JietuoHeTongActivity.class).setup().get();
        assertEquals("合同", ((TextView) mount.findViewById(R.id.tv_text)).getText().toString());
        assertEquals("file:///android_asset/chengpin.html", page(mount));
        mount.findViewById(R.id.tv_agree_hetong).performClick();
        assertEquals(70, shadowOf(mount).getResultCode());
        assertEquals(3, shadowOf(mount).getResultIntent().getIntExtra("agree", 0));
        assertEquals("yes", SharedUtil.getShared(mount, "agree"));

        // Without a flag, the details screen shows the chengpin page, and back returns code 70
        // with agree 4 rather than just closing.
        ChangshiDetailsActivity goods = Robolectric.buildActivity(ChangshiDetailsActivity.class).setup().get();
        assertEquals("file:///android_asset/chengpin.html", page(goods));
        goods.findViewById(R.id.tv_hetong_back).performClick();
        assertEquals(70, shadowOf(goods).getResultCode());
        assertEquals(4, shadowOf(goods).getResultIntent().getIntExtra("agree", 0));
    }
}
