/*
 * Shows and edits the logged-in member's profile. On create it posts the stored key to fetch the
 * member and fills the name, avatar and phone from the reply. Nickname and gender edits each post
 * a single field, together with the key, to the update endpoint. Changing the avatar is a chain of
 * activity results: camera (request 1) or gallery (request 2) leads to a 150-pixel square crop
 * (request 3), whose bitmap is saved as a JPEG, uploaded on a worker thread and passed to the
 * Handler, which then stores the returned url as member_avatar. Logging out clears the key and
 * logs out of the chat server.
 */
package com.solmelin.diamond.activity.me.vipcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.HomeActivity2;
import com.solmelin.diamond.activity.utils.HttpAssist;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Member;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.PutToFile;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lxz.utils.android.resource.AndroidClass;

import org.json.JSONObject;

public class PersonDetailActivity extends BaseActivity2 implements
		View.OnClickListener {
	private TextView tv_back;
	private Button exit;
	private ListView lsv;
	private ImageView iv_photo;
	private CircleImageView  iv_person_photo;
	private Bitmap photo;
	private LinearLayout update_linear;
	private ImageView show_nick;
	private TextView save_nick;
	private TextView tv_person_genteal;
	private TextView tv_person_tel;
	private LinearLayout tel_linear;
	private ImageView show_gender;
	private TextView memberName;
	/**
	 * Holds the avatar url from the latest successful upload; it is also what gets sent as
	 * member_avatar.
	 */
	String url;
	String filename = "照片";
	Member member;

	/**
	 * Order matters: onDialogClick treats index 0 as the camera and index 1 as the gallery.
	 */
	String[] arrayString = { "拍照", "相册" };
	EditText updateNick;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preson_detail);
		initViews();
		initDatas();
	}

	/**
	 * The progress dialog is cancelled on both success and failure. Views are filled only when the
	 * reply has code "0", by mapping datas onto Member and then calling TextDatas.
	 */
	private void initDatas() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		ProgressDialogUtils.setProgressMsg(this, "加载中...");
		httpRequest(HttpConstant.PERSON_DETAIL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.cancelDialog();
						try {
							JSONObject obj = new JSONObject(
									responseInfo.result);
							if (obj.getString("code").equals("0")) {
								member = jsonUtil.getObject(obj.getJSONObject(
										"datas").toString(), Member.class);
								TextDatas();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						ProgressDialogUtils.cancelDialog();
						Log.i("info", "error = " + msg);

					}
				});
		byte[] data = PutToFile.readSdcard("diamondName");
		if (data != null) {
			iv_photo.setImageBitmap(photo);
		}
	}

	/**
	 * Needs member to be set, so it is called only from the successful load reply.
	 */
	protected void TextDatas() {
		memberName.setText(member.getMember_truename());
		bitmapUtils.display(iv_person_photo, member.getMember_avatar());
		tv_person_tel.setText(member.getMember_mobile());
	}

	private void initViews() {
		memberName = (TextView) findViewById(R.id.tv_person_nichen);
		iv_person_photo = (CircleImageView) findViewById(R.id.iv_person_photo);
		update_linear = (LinearLayout) findViewById(R.id.person_linear);
		tel_linear = (LinearLayout) findViewById(R.id.tel_linear);
		show_nick = (ImageView) findViewById(R.id.iv_show_nichen);
		show_nick.setOnClickListener(this);
		show_gender = (ImageView) findViewById(R.id.iv_show_gender);
		show_gender.setOnClickListener(this);
		save_nick = (TextView) findViewById(R.id.tv_save_nichen);
		save_nick.setOnClickListener(this);
		tv_person_tel = (TextView) findViewById(R.id.tv_person_tel);
		tv_person_genteal = (TextView) findViewById(R.id.tv_person_genteal);
		updateNick = (EditText) findViewById(R.id.et_update_nichen);
		tv_back = (TextView) findViewById(R.id.tv_person_back);
		tv_back.setOnClickListener(this);
		exit = (Button) findViewById(R.id.btn_exit);
		exit.setOnClickListener(this);
		// Looks up the same view id as iv_person_photo, so both fields point to one view; tapping
		// it opens the avatar source dialog.
		iv_photo = (ImageView) findViewById(R.id.iv_person_photo);
		iv_photo.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_person_photo:
			AlertDialog.Builder dialog = AndroidClass.getListDialogBuilder(this,
					arrayString, "设置头像", onDialogClick);
			dialog.show();
			break;
		case R.id.tv_person_back:
			finish();
			break;
		case R.id.iv_show_nichen:
			tel_linear.setVisibility(View.GONE);
			update_linear.setVisibility(View.VISIBLE);
			break;
		// Always swaps the layouts back; an empty nickname changes nothing locally and sends no
		// request.
		case R.id.tv_save_nichen:
			tel_linear.setVisibility(View.VISIBLE);
			update_linear.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(updateNick.getText().toString())) {
				memberName.setText(updateNick.getText().toString());
				saveUpateIfno("member_truename", updateNick.getText().toString());
			}
			break;
		case R.id.iv_show_gender:
			setGender();
			break;
		case R.id.btn_exit:
			exitLogin();
			break;

		default:
			break;
		}
	}

	/**
	 * An empty stored key means not logged in. The key is cleared before the chat logout finishes,
	 * and the toast appears at once without waiting for the callback; only a successful logout
	 * resets the first-use flag and opens HomeActivity2.
	 */
	private void exitLogin() {
		if ("".equals(SharedUtil.getShared(this, "key"))) {
			toast("未登录");
		} else {
			SharedUtil.setShared(this, "key", "");
			EMChatManager.getInstance().logout(new EMCallBack() {
				@Override
				public void onSuccess() {
					SharedPreferencesConfig.setFistUsed(
							PersonDetailActivity.this, false);
					startActivity(new Intent(PersonDetailActivity.this,
							HomeActivity2.class));
				}
				@Override
				public void onProgress(int progress, String status) {

				}
				@Override
				public void onError(int code, String msg) {
					Log.i("info", msg);
				}
			});
			Toast.makeText(this, "注销登录", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The chosen label is shown right away and each tap sends its own update; "男" is sent as
	 * member_sex 0 and any other choice as 1. The dialog has no buttons, so it stays open until
	 * dismissed.
	 */
	private void setGender() {// 设置性别的
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		final String[] data = { "男", "女" };
		lsv = (ListView) View.inflate(this, R.layout.finger_thickness, null);
		lsv.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, data));
		lsv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_person_genteal.setText(data[position]);
				if(data[position].equals("男")){
					saveUpateIfno("member_sex", "0");
				}else{
					saveUpateIfno("member_sex", "1");
				}
			}
		});
		dialog.setView(lsv);
		dialog.create().show();
	}

	/**
	 * Sends the session key plus a single field named by keyword, so each call changes one profile
	 * field. Failure is shown as a toast only; the screen keeps whatever value was already
	 * displayed.
	 */
	protected void saveUpateIfno(String keyword, String value) {// 跟新个人信息的接口
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		params.addBodyParameter(keyword, value);
		ProgressDialogUtils.setProgressMsg(this, "加载中...");
		httpRequest(HttpConstant.UPDATE_PERSON_DETAIL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					if (obj.getString("code").equals("0")) {
						toast("修改成功");
					}else{
						toast("修改失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String error) {
				ProgressDialogUtils.cancelDialog();
				toast("修改失败");
				Log.i("info", "error==" + error);
			}
		});
	}
	/**
	 * Maps the list index of the avatar dialog to a source; both branches dismiss the dialog
	 * before launching the picker.
	 */
	DialogInterface.OnClickListener onDialogClick = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				startCamearPicCut(dialog);
				break;
			case 1:
				loadImage(dialog);
				break;
			}
		}

		private void startCamearPicCut(DialogInterface dialog) {
			dialog.dismiss();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("camerasensortype", 2);
			intent.putExtra("autofocus", true);
			intent.putExtra("fullScreen", false);
			intent.putExtra("showActionIcons", false);
			// The camera writes the full-size image to tempFile instead of returning it, which is
			// why request 1 reads tempFile rather than the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(intent, 1);
		}

		private void loadImage(DialogInterface dialog) {
			dialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 2);
		}
	};
	/**
	 * Its name is fixed when the activity is constructed, so every camera shot during this
	 * activity's life overwrites the same file.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());

	/**
	 * Dispatches on the request code alone: 1 and 2 each feed the crop step, which comes back as
	 * 3.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			startPhotoZoom(Uri.fromFile(tempFile), 150);
			break;
		case 2:
			// A gallery pick that returns no intent skips cropping.
			if (data != null)
				startPhotoZoom(data.getData(), 150);
			break;
		case 3:
			try {
				sentPicToNext(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
	}

	/**
	 * The crop was started with return-data, so the cropped bitmap comes back in the "data" extra.
	 * If it is missing, the default image is shown and nothing is uploaded.
	 */
	private void sentPicToNext(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			photo = bundle.getParcelable("data");
			if (photo == null) {
				iv_photo.setImageResource(R.drawable.me_image);
			} else {
				// The upload starts before the bitmap is shown; the same bitmap object goes to
				// both.
				uploadingImg(photo);
				iv_photo.setImageBitmap(photo);
			}
		}
	}

	/**
	 * Writes the bitmap to a JPEG file, then uploads it on a worker thread. The result reaches
	 * handler as what 0, an I/O failure as what 1.
	 */
	private void uploadingImg(final Bitmap photo) {
		ProgressDialogUtils.showProgressDialog(this, "正在请求中...");
		new Thread() {
			public void run() {
				try {
					String result = HttpAssist.up(HttpConstant.UPLOAD_PHOTO,
							saveFile(photo));
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (IOException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * Writes into a diamondPhoto folder under the public Pictures directory. The name follows
	 * IMG_yyyyMMdd_HHmmss.jpg, so two saves within the same second share a name.
	 */
	public File saveFile(Bitmap bm) throws IOException {
		File dirFile = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"diamondPhoto");
		// mkdir creates only this last folder, so it relies on the Pictures directory already
		// existing.
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyyMMdd_HHmmss");
		String timeStamp = timeStampFormat.format(new Date());
		File myCaptureFile = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"diamondPhoto" + File.separator + "IMG_" + timeStamp + ".jpg");
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// Quality 100 is the maximum JPEG quality setting. The stream is flushed and closed before
		// the file is returned, so the uploader reads complete data.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
		return myCaptureFile;
	}

	/**
	 * Starts the system crop action at a 1:1 aspect ratio with a size-by-size output (150 by 150
	 * from both callers). Its result comes back as request 3.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// return-data asks for the cropped bitmap inside the result intent, which sentPicToNext
		// reads.
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * The progress dialog opened by uploadingImg is closed first for every message, including
	 * unknown ones.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ProgressDialogUtils.cancelDialog();
			switch (msg.what) {
			case 0:
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());
					if (jo.getString("code").equals("0")) {// 成功之后保存头像唯一地址就行了
						// datas is read as a string and parsed again, so this works whether the
						// server sends datas as a nested object or as a JSON-encoded string.
						String data = jo.getString("datas");
						JSONObject datasJo = new JSONObject(data);
						url = datasJo.getString("url");
						toast("照片已上传");
						// A second request saves the new url as the member's avatar, so the avatar
						// changes on the server only after both the upload and this update
						// succeed.
						saveUpateIfno("member_avatar", url);
					} else {
						String error = jo.getJSONObject("datas").getString(
								"error");
						toast(error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				toast("照片上传失败");
				break;
			default:
				break;
			}
		};
	};
	public Bitmap loadBitmap(Bitmap bitmap) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		byte[] imageData = byteArrayOutputStream.toByteArray();
		PutToFile.writeToSdcard(this, HttpConstant.IMAGE_PATH, "diamondName",
				imageData);
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = 5;
		Bitmap sampledBitmap = BitmapFactory.decodeByteArray(imageData, 0,
				imageData.length, opt);
		if (byteArrayOutputStream != null) {
			try {
				byteArrayOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sampledBitmap;
	}

	/**
	 * The quotes around IMG keep those letters literal in the pattern, giving names such as IMG_
	 * followed by date and time digits and ".jpg".
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

}
