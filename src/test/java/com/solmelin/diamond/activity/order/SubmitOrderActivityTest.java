package com.solmelin.diamond.activity.order;

import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.call;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.click;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.goods;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.ok;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.text;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.type;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.waitForText;
import static com.solmelin.diamond.activity.home.example.LuoshiDetailActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.changshi.HeTongActivity;
import com.solmelin.diamond.model.OrderBean;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest {

	private MallServer mall;
	private Context context;

	@Before
	public void setUp() {
		mall = Backend.start();
		context = RuntimeEnvironment.getApplication();
		Backend.logIn(context);
	}

	@Test
	public void cardPaymentWithSlipPhoto() throws Exception {
		SubmitOrderActivity a = afterConfirm(order("3"), "上门刷卡");
		assertEquals("3280", text(a, R.id.tv_money));
		assertEquals("上门刷卡", text(a, R.id.tv_paymoney_style));
		AlertDialog d = openDialog(a);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		d.findViewById(R.id.tv_upload_pohoto).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(photo.getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		waitForToast("照片已上传");
		((TextView) d.findViewById(R.id.tv_submit_saler)).setText("张三");
		((TextView) d.findViewById(R.id.tv_submit_serial_number)).setText("LS0001");
		ok(d);
		waitForToast("操作成功");
		assertTrue(a.isFinishing());
		JSONObject paid = payment(0);
		assertEquals("shuaka", paid.getString("payment_code"));
		assertEquals("张三", paid.getString("trans_name"));
		assertEquals("LS0001", paid.getString("trans_num"));
		assertEquals(mall.db().getJSONArray("uploads").getJSONObject(0).getString("url"), paid.getString("trans_img"));
	}

	/** A camera that answers with an intent while it writes the photo; then an upload with no network. */
	@Test
	public void slipPhotoFromAnIntentAnswerAndFailedUpload() throws Exception {
		SubmitOrderActivity a = afterConfirm(order("3"), "上门刷卡");
		AlertDialog d = openDialog(a);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		takePhoto(a, d, new Intent());
		waitForToast("照片已上传");
		assertEquals(1, mall.db().getJSONArray("uploads").size());
		System.setProperty("http.proxyPort", "1");
		takePhoto(a, d, null);
		waitForToast("照片上传失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		System.setProperty("http.proxyPort", String.valueOf(mall.port()));
	}

	/** Taps the dialog's upload button and answers as the camera does: the photo in EXTRA_OUTPUT and the result intent. */
	private static void takePhoto(SubmitOrderActivity a, AlertDialog d, Intent result) throws Exception {
		d.findViewById(R.id.tv_upload_pohoto).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, result);
	}

	@Test
	public void emptyFieldsRefusedThenBankTransfersRecorded() {
		JSONObject first = order("2");
		SubmitOrderActivity a = fromUnpaidList(first);
		assertEquals(first.getString("order_sn"), text(a, R.id.tv_order_number));
		assertEquals("银行卡转账", text(a, R.id.tv_paymoney_style));
		AlertDialog cancelled = openDialog(a);
		cancelled.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(cancelled, openDialog(a));
		ok(type(R.id.tv_submit_serial_number, "ZZ01"));
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
		openDialog(a);
		ok(type(R.id.tv_submit_saler, "李四"));
		assertEquals("流水单号不能为空！", ShadowToast.getTextOfLatestToast());
		AlertDialog d = openDialog(a);
		assertEquals(View.GONE, d.findViewById(R.id.shuaka_linear).getVisibility());
		ok(type(R.id.tv_submit_saler, "李四", R.id.tv_submit_serial_number, "ZZ01"));
		waitForToast("操作成功");
		assertEquals("trans", payment(0).getString("payment_code"));
		assertEquals("20", mall.order(first.getString("order_sn")).getString("order_state"));
		openDialog(afterConfirm(first, "银行卡转账"));
		ok(type(R.id.tv_submit_saler, "李四", R.id.tv_submit_serial_number, "ZZ01"));
		waitForToast("订单" + first.getString("order_sn") + "待发货，不能支付");
		JSONObject second = order("2");
		assertNotSame(d, openDialog(fromUnpaidList(second)));
		ok(type(R.id.tv_submit_saler, "李四", R.id.tv_submit_serial_number, "ZZ02"));
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mall.db().getJSONArray("payments").size() == 2;
			}
		});
		assertEquals(second.getString("pay_sn"), payment(1).getString("pay_sn"));
		assertEquals("trans", payment(1).getString("payment_code"));
	}

	@Test
	public void weChatAnswersUnpaid() {
		JSONObject order = order("1");
		SubmitOrderActivity a = afterConfirm(order, "微信支付");
		click(a, R.id.addorder_ok);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals("com.solmelin.bijiabao.wxapi.WXPayEntryActivity", started.getComponent().getClassName());
		assertEquals(-2, started.getIntExtra("wxapi_standin_err_code", 0));
		assertEquals(0, mall.db().getJSONArray("payments").size());
		assertEquals("10", mall.order(order.getString("order_sn")).getString("order_state"));
	}

	@Test
	public void payPageAndSingleItemConfirmation() {
		final JSONObject order = order("2");
		Intent pay = new Intent(context, PayActivity.class).putExtra("pay_sn", order.getString("pay_sn"));
		final WebView web = (WebView) Robolectric.buildActivity(PayActivity.class, pay).setup().get().findViewById(R.id.webview);
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("订单号：" + order.getString("order_sn")));
		Add_OrderActivity add = Robolectric.buildActivity(Add_OrderActivity.class,
				new Intent(context, Add_OrderActivity.class).putExtra("goods", goods(mall, "1003"))).setup().get();
		waitForText(add, R.id.addorder_name, "pt950钻石耳钉 晨露");
		assertEquals("1980.00", text(add, R.id.addorder_price));
		click(add, R.id.addorder_ok);
		assertEquals(HeTongActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}

	/** An order made through buy_step1/2 as the confirmation screens make it; answers pay_sn and order_sn. */
	private JSONObject order(String payType) {
		String address = call(mall, "member_address", "address_add2", "true_name", "张三", "tel_phone", "13900000000",
				"address", "北京市1号").getJSONObject("datas").getString("address_id");
		String hash = call(mall, "member_buy", "buy_step1", "cart_id", "1001|1", "ifcart", "0").getJSONObject("datas").getString("vat_hash");
		return call(mall, "member_buy", "buy_step2", "cart_id", "1001|1", "ifcart", "0", "address_id", address, "vat_hash", hash,
				"pay_type", payType, "buy_way", "1").getJSONObject("datas");
	}

	/** As the confirmation screens open it after buy_step2 (they stored pay_sn first). */
	private SubmitOrderActivity afterConfirm(JSONObject order, String method) {
		SharedUtil.setPaySn(context, order.getString("pay_sn"));
		return Robolectric.buildActivity(SubmitOrderActivity.class, new Intent(context, SubmitOrderActivity.class)
				.putExtra("goods", goods(mall, "1001")).putExtra("order_sn", order.getString("order_sn"))
				.putExtra("total_price", "3280").putExtra("modeOfPayment", method)).setup().get();
	}

	/** As the unpaid-order list opens it: the order from order_list and flag 1. */
	private SubmitOrderActivity fromUnpaidList(JSONObject order) {
		JSONArray groups = call(mall, "member_order", "order_list", "order_state", "10").getJSONObject("datas").getJSONArray("order_group_list");
		OrderBean bean = null;
		for (int i = 0; i < groups.size(); i++) {
			if (order.getString("pay_sn").equals(groups.getJSONObject(i).getString("pay_sn"))) {
				bean = jsonUtil.getObject(groups.getJSONObject(i).getJSONArray("order_list").getString(0), OrderBean.class);
			}
		}
		return Robolectric.buildActivity(SubmitOrderActivity.class, new Intent(context, SubmitOrderActivity.class)
				.putExtra("orderInfo", bean).putExtra("flag", 1)).setup().get();
	}

	private static AlertDialog openDialog(Activity a) {
		click(a, R.id.addorder_ok);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private JSONObject payment(int i) {
		return mall.db().getJSONArray("payments").getJSONObject(i);
	}

	/** The device's media scanner, which a camera intent's file EXTRA_OUTPUT passes through (targetSdk < 30); the file keeps its path. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
