/*
 * Drives the address list and its add and edit forms under Robolectric against a MallServer that
 * setUp starts before each test, checking both the screens and the member record on the server.
 * Each test opens AddressListActivity with openList and uses waitRows to wait until the ListView
 * shows the expected number of rows. It then builds the form activity from the intent the list
 * started and hands the form's result back by hand. The phone returned by Backend.logIn is the key
 * for reading that member through mall.member.
 */
package com.solmelin.diamond.activity.home.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.model.Address;
import com.solmelin.diamond.util.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private MallServer mall;
    private Application app;
    private String phone;

    @Before
    public void setUp() {
        mall = Backend.start();
        app = RuntimeEnvironment.getApplication();
        phone = Backend.logIn(app);
    }

    private AddressListActivity openList() {
        // The null list is cast to ArrayList so the call resolves to the Serializable overload of
        // putExtra; setup() runs the activity through create, start and resume before get()
        // returns it.
        return Robolectric.buildActivity(AddressListActivity.class, new Intent(app, AddressListActivity.class)
                .putExtra("addressList", (ArrayList<Address>) null)).setup().get();
    }

    /**
     * The condition holds only once an adapter is set and the count is exactly rows, so rows of 0
     * still waits for the adapter rather than passing on an empty list.
     */
    private static void waitRows(final ListView list, final int rows) {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getCount() == rows;
            }
        });
        // Robolectric does not lay the ListView out, so the child views that getChildAt reads
        // exist only after populateItems.
        shadowOf(list).populateItems();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 添加 from the list: the new address comes back in the reloaded list and is returned when tapped. */
    @Test
    public void addAndPick() {
        AddressListActivity list = openList();
        ListView rows = (ListView) list.findViewById(R.id.lsv_addresslist);
        waitRows(rows, 0);
        list.findViewById(R.id.tv_add_address).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddAddressActivity.class.getName(), add.intent.getComponent().getClassName());
        // The add screen is started for a result with request code 10, the same intent later
        // passed to receiveResult.
        assertEquals(10, add.requestCode);
        final AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, add.intent).setup().get();
        type(form, R.id.et_username, "张三");
        type(form, R.id.et_phone, "13811112222");
        type(form, R.id.et_address, "北京市朝阳区一号");
        form.findViewById(R.id.tv_complete).performClick();
        // Saving goes through the server, so the test waits for the form to finish rather than
        // asserting right after the click.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertEquals(11, shadowOf(form).getResultCode());
        Address added = (Address) shadowOf(form).getResultIntent().getSerializableExtra("address");
        // The Address in the result must carry the id of the first address the server now stores
        // for this member.
        assertEquals(mall.member(phone).getJSONArray("addresses").getJSONObject(0).getString("address_id"),
                added.getAddress_id());
        // The list learns of the new address only through this result; it then reloads and shows
        // one row.
        shadowOf(list).receiveResult(add.intent, 11, shadowOf(form).getResultIntent());
        waitRows(rows, 1);
        assertEquals("张三", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_address_name)).getText().toString());
        // Tapping the row closes the list with result code 30 and the picked Address, whose id and
        // text match what was added.
        shadowOf(rows).performItemClick(0);
        assertTrue(list.isFinishing());
        assertEquals(30, shadowOf(list).getResultCode());
        Address picked = (Address) shadowOf(list).getResultIntent().getSerializableExtra("address");
        assertEquals(added.getAddress_id(), picked.getAddress_id());
        assertEquals("北京市朝阳区一号", picked.getAddress());
    }

    /** 修改 on a row: the edit reaches the server and the list reloads on the broadcast. */
    @Test
    public void editAddress() {
        // Seeds one address directly on the server with the stored login key, so the list opens
        // with a row to edit.
        Map<String, String> p = new HashMap<String, String>();
        p.put("key", SharedUtil.getShared(app, "key"));
        p.put("true_name", "李四");
        p.put("tel_phone", "13833334444");
        p.put("address", "上海市一号");
        mall.call("member_address", "address_add2", p);
        AddressListActivity list = openList();
        final ListView rows = (ListView) list.findViewById(R.id.lsv_addresslist);
        waitRows(rows, 1);
        rows.getChildAt(0).findViewById(R.id.tv_item_address_edit).performClick();
        // The edit screen is not started for a result, so its intent is read with
        // getNextStartedActivity, and the form comes prefilled from the row.
        Intent edit = shadowOf(list).getNextStartedActivity();
        final UpdateAddressActivity form = Robolectric.buildActivity(UpdateAddressActivity.class, edit).setup().get();
        assertEquals("李四", ((EditText) form.findViewById(R.id.et_username)).getText().toString());
        type(form, R.id.et_address, "上海市二号");
        // Port 1 in http.proxyPort makes the first save fail to connect; the form must stay open
        // after the failure toast, and the property is set back to the server's port before the
        // retry.
        System.setProperty("http.proxyPort", "1");
        form.findViewById(R.id.tv_complete).performClick();
        LuoshiDetailActivityTest.waitForToast("网络连接失败");
        assertFalse(form.isFinishing());
        System.setProperty("http.proxyPort", String.valueOf(mall.port()));
        form.findViewById(R.id.tv_complete).performClick();
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server record holds the edited address, and the name that was not edited is kept.
        JSONObject kept = mall.member(phone).getJSONArray("addresses").getJSONObject(0);
        assertEquals("上海市二号", kept.getString("address"));
        assertEquals("李四", kept.getString("true_name"));
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // populateItems runs inside the condition because the rows are rebuilt when the
                // list reloads, so each check looks at fresh children until the first one shows
                // the edited address.
                shadowOf(rows).populateItems();
                return "上海市二号".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_address_info)).getText().toString());
            }
        });
    }
}
