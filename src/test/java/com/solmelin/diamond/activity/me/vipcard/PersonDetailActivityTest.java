/*
 * Robolectric tests of the member profile screen against the mall server. open builds the activity
 * and returns only once the phone field shows the logged-in member's phone, so later reads see the
 * loaded member. Changes made on screen are checked both in the views and in the server's member
 * record. The photo test drives the pick-then-crop result chain by hand through the shadow
 * activity. A network failure is simulated through the http.proxyPort property.
 */
package com.solmelin.diamond.activity.me.vipcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.HomeActivity2;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.ProgressDialogUtils;

import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the profile shows the member, saves a nickname, a gender and a photo, and logs out. */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailActivityTest {

	private MallServer mall;
	private Context context;

	@Before
	public void setUp() {
		mall = Backend.start();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Passes once the latest toast equals the given text.
	 */
	private static void waitForToast(final String text) {
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private PersonDetailActivity open(final String phone) {
		final PersonDetailActivity profile = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return phone.equals(((TextView) profile.findViewById(R.id.tv_person_tel)).getText().toString());
			}
		});
		return profile;
	}

	/** The app keeps one progress dialog for the whole process: none may outlive its test. */
	@After
	public void closeDialog() {
		ProgressDialogUtils.cancelDialog();
	}

	@Test
	public void nicknameAndGenderSaved() {
		String phone = Backend.logIn(context);
		PersonDetailActivity profile = open(phone);
		// Before any change, the nickname shown equals the phone number, and the server's
		// member_truename holds the same value.
		assertEquals(phone, ((TextView) profile.findViewById(R.id.tv_person_nichen)).getText().toString());

		// Saving without typing anything shows no toast and leaves the server's name as the phone
		// number.
		profile.findViewById(R.id.iv_show_nichen).performClick();
		profile.findViewById(R.id.tv_save_nichen).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(phone, mall.member(phone).getString("member_truename"));

		// Typing 小钻 and saving changes both the screen and the server's member_truename.
		profile.findViewById(R.id.iv_show_nichen).performClick();
		((EditText) profile.findViewById(R.id.et_update_nichen)).setText("小钻");
		profile.findViewById(R.id.tv_save_nichen).performClick();
		waitForToast("修改成功");
		assertEquals("小钻", ((TextView) profile.findViewById(R.id.tv_person_nichen)).getText().toString());
		assertEquals("小钻", mall.member(phone).getString("member_truename"));

		profile.findViewById(R.id.iv_show_gender).performClick();
		ListView genders = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// Toasts are reset so the wait below cannot be met by the nickname's earlier 修改成功.
		ShadowToast.reset();
		// Item 1 of the gender dialog is 女, which the server stores as member_sex "1".
		genders.performItemClick(null, 1, 1);
		waitForToast("修改成功");
		assertEquals("女", ((TextView) profile.findViewById(R.id.tv_person_genteal)).getText().toString());
		assertEquals("1", mall.member(phone).getString("member_sex"));
	}

	@Test
	public void photoUploadedAsAvatar() {
		String phone = Backend.logIn(context);
		PersonDetailActivity profile = open(phone);
		// Item 1 of the photo dialog starts an ACTION_PICK for a result.
		profile.findViewById(R.id.iv_person_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity shadow = shadowOf(profile);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning the picked image's URI makes the screen start a crop request with outputX 150.
		shadow.receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(150, crop.getIntExtra("outputX", 0));
		// Returning a 150 by 150 bitmap under "data" starts the upload; the server then holds one
		// upload, whose url becomes the member's avatar.
		shadow.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitForToast("修改成功");
		JSONArray uploads = mall.db().getJSONArray("uploads");
		assertEquals(1, uploads.size());
		JSONObject member = mall.member(phone);
		assertEquals(uploads.getJSONObject(0).getString("url"), member.getString("member_avatar"));
	}

	/** No network: loading, saving a nickname and uploading a photo each close the dialog; the two changes say they failed. */
	@Test
	public void networkFailuresCloseTheDialog() {
		Backend.logIn(context);
		System.setProperty("http.proxyPort", "1");
		PersonDetailActivity profile = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
		// With the proxy port at 1 the profile load fails; only the closing of the dialog is
		// awaited.
		waitForNoDialog();
		profile.findViewById(R.id.iv_show_nichen).performClick();
		((EditText) profile.findViewById(R.id.et_update_nichen)).setText("小钻");
		profile.findViewById(R.id.tv_save_nichen).performClick();
		waitForToast("修改失败");
		waitForNoDialog();
		profile.findViewById(R.id.iv_person_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity shadow = shadowOf(profile);
		// An empty URI is enough here: the screen still starts the crop, and the crop's bitmap
		// result leads to the failing upload.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.EMPTY));
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitForToast("照片上传失败");
		waitForNoDialog();
		System.setProperty("http.proxyPort", String.valueOf(mall.port()));
	}

	/**
	 * Passes once the most recently created dialog is no longer showing.
	 */
	private static void waitForNoDialog() {
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	@Test
	public void logout() {
		// No member is logged in yet in this test, so exiting only toasts 未登录 and starts nothing.
		PersonDetailActivity stranger = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
		waitForNoDialog();
		stranger.findViewById(R.id.btn_exit).performClick();
		assertEquals("未登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(stranger).getNextStartedActivity());

		// After logging in, exiting toasts 注销登录, empties the stored key, clears the first-used
		// flag and starts HomeActivity2.
		String phone = Backend.logIn(context);
		PersonDetailActivity profile = open(phone);
		profile.findViewById(R.id.btn_exit).performClick();
		assertEquals("注销登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", SharedUtil.getShared(context, "key"));
		assertFalse(SharedPreferencesConfig.isFirstUsed(context));
		assertEquals(HomeActivity2.class.getName(),
				shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}
}
