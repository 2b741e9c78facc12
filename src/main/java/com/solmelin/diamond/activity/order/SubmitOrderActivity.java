/*
 * Shows a placed order's number, whole-unit amount and payment method, then sends the order to
 * payment when the confirm button is pressed. WeChat pay is handed to WXPayMoney. On-site card
 * swipe and bank transfer open a dialog that collects a salesperson name and a serial number and
 * posts them with the stored pay_sn. For card swipe, the dialog can launch the camera: the photo
 * is downsampled, re-saved as JPEG and uploaded on a worker thread, and the URL the server returns
 * is kept for the later request. The process-wide submit_flag lets only one submission run at a
 * time.
 */
package com.solmelin.diamond.activity.order;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.utils.HttpAssist;
import com.solmelin.diamond.base.WallWrapperApplication;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.OrderBean;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SubmitOrderActivity
 * @Description: 提交订单
 * 
 */
public class SubmitOrderActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView tv_back;
	private TextView pay_style;
	private TextView online_pay;
	private TextView tv_money;
	private TextView tv_order_number;
	/**
	 * Request code that onActivityResult checks to recognise the camera's reply.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 300;
	/**
	 * Set just before the camera is launched and read back in onActivityResult, where the
	 * full-size photo is decoded from this path.
	 */
	private Uri imageUri;
	public static final int MEDIA_TYPE_IMAGE = 1;
	private File mediaStorageDir;
	/**
	 * Assigned only when the card-swipe dialog is built, so the captured photo is drawn into that
	 * dialog.
	 */
	private ImageView iv_photo;
	/**
	 * Filled by the handler after a successful upload and sent as trans_img by shuaka; it stays
	 * unset if no photo was uploaded.
	 */
	private String imageUrl;
	/**
	 * 1 means the order came in as an OrderBean; any other value, including the default 0, means
	 * it came as separate extras plus a Goods.
	 */
	int flag;
	private Goods goods;
	/**
	 * Product name passed to WXPayMoney; in the OrderBean case it is taken from the first goods
	 * line only.
	 */
	String goodsName;

	/**
	 * Built on the main thread, so messages from the upload thread are handled on the UI thread.
	 * Every message closes the progress dialog, but only what 0 is parsed; what 1 is a failed
	 * upload.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtils.cancelDialog();
			switch (msg.what) {
			case 0:
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());
					// A code of "0" means success; "datas" is read as a string and then parsed
					// again to reach "url".
					if (jo.getString("code").equals("0")) {
						String data = jo.getString("datas");
						JSONObject datasJo = new JSONObject(data);
						imageUrl = datasJo.getString("url");
						toast("照片已上传");
					} else {
						String error = jo.getJSONObject("datas").getString(
								"error");
						toast(error);
					}

				} catch (Exception e) {
					// A malformed response lands here and shows no toast, so imageUrl keeps its
					// earlier value.
					e.printStackTrace();
				}
				break;
			case 1:
				toast("照片上传失败");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		WallWrapperApplication.submit_flag = true;
		// Views must be looked up before initDatas writes the order number, amount and method into
		// them.
		initViews();

		initDatas();
	}

	private void initDatas() {
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		OrderBean order = (OrderBean) intent.getSerializableExtra("orderInfo");
		if (flag == 1) {
			goodsName = order.getExtend_order_goods().get(0).getGoods_name();
			tv_order_number.setText(order.getOrder_sn());
			// The amount is cut to whole units, not rounded: "199.99" parses to 199.99 and shows
			// "199". That text is later the amount given to WXPayMoney.
			double price = Double.parseDouble(order.getOrder_amount());
			tv_money.setText((int) price + "");
			// Only types "1", "2" and "3" set a label. getModeOfpayment later matches on this
			// exact text to pick the payment path.
			if (order.getPay_type().equals("1")) {
				pay_style.setText("微信支付");
			} else if (order.getPay_type().equals("2")) {
				pay_style.setText("银行卡转账");
			} else if (order.getPay_type().equals("3")) {
				pay_style.setText("上门刷卡");
			}
			// Stores pay_sn so that zuanZhang and shuaka can read it back when they post.
			SharedUtil.setPaySn(this, order.getPay_sn());
		} else {

			String order_sn = intent.getStringExtra("order_sn");
			goods = (Goods) intent.getSerializableExtra("goods");
			goodsName = goods.getGoods_name();
			pay_style.setText(intent.getStringExtra("modeOfPayment"));
			tv_order_number.setText(order_sn);
			// total_price must be a numeric string here, because parseDouble throws on null or on
			// text that is not a number.
			double price = Double.parseDouble(getIntent().getStringExtra(
					"total_price"));
			tv_money.setText((int) price + "");
		}

	}

	/**
	 * 初始化界面视图，给实例对象赋值
	 */
	private void initViews() {
		// 返回
		tv_back = (TextView) findViewById(R.id.back);
		tv_back.setOnClickListener(this);

		pay_style = (TextView) findViewById(R.id.tv_paymoney_style);

		// 在线支付
		online_pay = (TextView) findViewById(R.id.addorder_ok);
		online_pay.setOnClickListener(this);

		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.addorder_ok:

			// 提交订单
			if (WallWrapperApplication.submit_flag) {
				// The flag is a process-wide guard against double taps. It is cleared here; cancelling
				// the dialog (its button, Back or a tap outside it), empty input, a server error, a
				// request failure, the back key and a newly opened payment screen set it true again.
				getModeOfpayment();
				WallWrapperApplication.submit_flag = false;
			}
			break;
		// This view lives in the card-swipe dialog, which registers this activity as its listener.
		case R.id.tv_upload_pohoto:

			imageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// 通过我们定义的CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE来启动Activity
			startActivityForResult(intent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
			break;

		default:
			break;
		}
	}

	/**
	 * 创建一个Uri实例
	 * 
	 * @param type
	 *            文件类型
	 * @return uri
	 */
	private Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * 在图片目录下创建照片文件
	 * 
	 * @param type
	 *            文件类型
	 * @return 照片文件，目录无法创建时为null
	 */
	private File getOutputMediaFile(int type) {
		// Returns null when the type is not MEDIA_TYPE_IMAGE or when the directory cannot be made.
		File mediaFile = null;
		try {
			mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"MyCameraApp");

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				// 目录创建失败，则返回null
				return null;
			}
		}
		// 创建一个文件名称。
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// The file name carries the time only to the second, so two captures in the same second
		// get the same name.
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}
		return mediaFile;
	}

	/**
	 * 切换支付方式
	 */

	private void getModeOfpayment() {
		// The choice is made from the displayed label rather than a type code, so any label other
		// than the three known ones matches no branch.
		String modeOfpayment = pay_style.getText().toString();
		if (modeOfpayment.equals("微信支付")) {
			WXPayMoney wx = new WXPayMoney(this, goodsName, tv_money.getText()
					.toString());
			wx.weixinplay();

		}else if (modeOfpayment.equals("上门刷卡") || modeOfpayment.equals("银行卡转账")) {
			showAlertDailog(modeOfpayment);
		}
	}

	/**
	 * UI交互方法，做出相应处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 如果是相机操作。 正常情况下如果uri为空，我们用得到这个Uri变量，除非太大的话需要进行压缩，经过压缩的图片会放到intent中，我们可以直接取出获得
		 */
		if (CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE == requestCode
				&& RESULT_OK == resultCode) {
			// Because EXTRA_OUTPUT is given, the photo is read from imageUri whenever the camera
			// wrote it there. A thumbnail in "data" without that file is only shown, never uploaded.
			if (data != null && !new File(imageUri.getPath()).exists()) {
				if (data.hasExtra("data")) {
					Bitmap thumbnail = (Bitmap) data.getParcelableExtra("data");

					iv_photo.setImageBitmap(thumbnail);
				}
			} else {
				// Setting inJustDecodeBounds to true and then back to false leaves a normal full
				// decode. The sample size asks for about a tenth of each side, so a 4000x3000
				// photo comes out near 400x300, or larger because the decoder may round the factor
				// down.
				BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
				factoryOptions.inJustDecodeBounds = true;
				factoryOptions.inJustDecodeBounds = false;
				factoryOptions.inSampleSize = 10;
				factoryOptions.inPurgeable = true;
				Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath(),
						factoryOptions);
				// The uploaded image is this downsampled bitmap, not the camera's original file.
				uploadingImg(bitmap);
				iv_photo.setImageBitmap(bitmap);
			}

		}
	}

	/**
	 * 
	 * @Title: uploadingImg
	 * @Description: 上传图片
	 * @param photo
	 * @return void
	 */
	private void uploadingImg(final Bitmap photo) {
		ProgressDialogUtils.showProgressDialog(this, "正在请求中...");
		// The network call runs off the main thread, and its result comes back through handler
		// with what 0, an I/O failure with what 1.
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
	 * 
	 * @Title: saveFile
	 * @Description: 获取图片文件
	 * @param bm
	 * @return File 返回类型
	 */
	public File saveFile(Bitmap bm) throws IOException {

		// mkdir creates only this last folder, so it relies on the public Pictures directory
		// already existing.
		File dirFile = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"diamondPhoto");
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File myCaptureFile = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"diamondPhoto" + File.separator + "IMG_" + timeStamp + ".jpg");
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// Quality 100 re-encodes the already downsampled bitmap, so the file size follows the
		// reduced dimensions.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
		return myCaptureFile;
	}

	/**
	 * 
	 * @Title: showAlertDailog
	 * @Description: 显示弹窗式对话框
	 * @param payment
	 * @return void
	 */
	public void showAlertDailog(final String payment) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.alert_submit_order, null);
		final EditText saler = (EditText) view
				.findViewById(R.id.tv_submit_saler);
		final EditText et_serialNumber = (EditText) view
				.findViewById(R.id.tv_submit_serial_number);
		// Its click reaches this activity's onClick, which starts the camera.
		TextView upload = (TextView) view.findViewById(R.id.tv_upload_pohoto);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.shuaka_linear);
		LinearLayout layout_picture = (LinearLayout) view
				.findViewById(R.id.picture_linear);
		// 如果是银行转账的话，就不显示上传图片的选项
		if (payment.equals("银行卡转账")) {
			layout.setVisibility(View.GONE);
			layout_picture.setVisibility(View.GONE);
			alertDialog.setTitle("银行卡转账");
		} else {
			layout.setVisibility(View.VISIBLE);
			layout_picture.setVisibility(View.VISIBLE);
			alertDialog.setTitle("上门刷卡");
			upload.setOnClickListener(this);
			iv_photo = (ImageView) view.findViewById(R.id.iv_alert_pircture);
		}
		alertDialog
				.setView(view)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Both fields are trimmed, so input made only of spaces counts as
								// empty.
								String name = saler.getText().toString().trim();
								String serialNumber = et_serialNumber.getText()
										.toString().trim();
								// The positive button closes the dialog even when input is
								// rejected. Resetting the flag lets the user tap confirm again to
								// reopen it.
								if (TextUtils.isEmpty(name)) {
									toast("姓名不能为空！");
									WallWrapperApplication.submit_flag = true;
								} else if (TextUtils.isEmpty(serialNumber)) {
									toast("流水单号不能为空！");
									WallWrapperApplication.submit_flag = true;
								} else {

									// The dialog's title choice is repeated here. Any payment
									// other than card swipe goes to the transfer request.
									if (payment.equals("上门刷卡")) {
										shuaka(name, serialNumber);
									} else {
										zuanZhang(name, serialNumber);
									}
								}
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						WallWrapperApplication.submit_flag = true;
						dialog.dismiss();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						WallWrapperApplication.submit_flag = true;
					}
				}).create();

		alertDialog.show();
	}

	/**
	 * 
	 * @Title: zuanZhang
	 * @Description: 转账
	 * @param name
	 * @param serialNumber
	 * @return void
	 */
	protected void zuanZhang(String name, String serialNumber) {
		RequestParams params = new RequestParams();
		// The session key and the pay_sn saved in initDatas come from shared preferences, not from
		// this screen.
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		params.addBodyParameter("pay_sn", SharedUtil.getPaySn(this, "pay_sn"));
		params.addBodyParameter("trans_num", serialNumber);
		params.addBodyParameter("trans_name", name);
		httpRequest(HttpConstant.ZUANZHANG, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					// On success the screen finishes with the flag still false; opening the screen
					// again sets it true in onCreate.
					if (jo.getString("code").equals("0")) {
						toast("操作成功");
						finish();
					} else {
						String error = jo.getJSONObject("datas").getString(
								"error");
						toast(error);
						WallWrapperApplication.submit_flag = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure re-enables submission so the user can retry with the same
				// input.
				WallWrapperApplication.submit_flag = true;
				Log.i("info", "HttpException error：" + msg);

			}
		});
	}

	// 返回键
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the activity has started finishing, so a submission left blocked is released
		// when the user leaves.
		WallWrapperApplication.submit_flag = true;
	};

	/**
	 * 刷卡支付
	 * 
	 * @param name
	 * @param serialNumber
	 */
	private void shuaka(String name, String serialNumber) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
		params.addBodyParameter("pay_sn", SharedUtil.getPaySn(this, "pay_sn"));
		params.addBodyParameter("trans_num", serialNumber);
		params.addBodyParameter("trans_name", name);
		// Sends the URL from the last successful photo upload. A failed or skipped upload does not
		// stop the request.
		params.addBodyParameter("trans_img", imageUrl);
		httpRequest(HttpConstant.SHUA_KA, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo.getString("code").equals("0")) {
						toast("操作成功");
						// Finishing here ends the flow; a later press of the photo button has no
						// dialog to draw into.
						finish();
					} else {
						String error = jo.getJSONObject("datas").getString(
								"error");
						toast(error);
						WallWrapperApplication.submit_flag = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("info", "HttpException error：" + msg);
				WallWrapperApplication.submit_flag = true;
			}
		});
	}
}
