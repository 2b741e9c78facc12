/*
 * Lets a user book a design appointment: name, phone and address are typed in, a time is picked,
 * and the form is posted to the server. Tapping the time field opens showDateDialog. Its callback
 * opens showTimeDialog, whose callback writes the combined date and time into the time field.
 * Tapping apply runs isInfoEmpty, which also copies the trimmed field values into the name, phone,
 * address and time fields, so apply must run only after it returns false. The phone passed in by
 * the launching intent is sent as sphone.
 */
package com.solmelin.diamond.activity.home.constructor;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 预约设计
 */
public class YuYueSJSActivity extends BaseActivity2 implements View.OnClickListener{

	/**
	 * Set by isInfoEmpty from the trimmed field text and read by apply; each keeps its value from
	 * the last check that reached it.
	 */
	private String phone;
	private String address;
	private String time;
	private TextView yuyue_name;
	private TextView yuyue_phone;
	private TextView yuyue_address;
	private TextView yuyue_time;
	private TextView yuyue_apply;
	private ImageView back;
	private String name;
	/**
	 * Taken from the launching intent's "phone" extra and sent unchanged as the sphone parameter.
	 */
	private String sphone;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyuesjs);
		Intent intent = getIntent();
		
		//设计公司id----没用
		intent.getStringExtra("id");
		sphone = intent.getStringExtra("phone");
		
		initView();
	}

	private void initView() {
		yuyue_name = (TextView) findViewById(R.id.yuyue_name);
		yuyue_phone = (TextView) findViewById(R.id.yuyue_phone);
		yuyue_address = (TextView) findViewById(R.id.yuyue_address);
		yuyue_apply = (TextView) findViewById(R.id.yuyue_apply);
		yuyue_time = (TextView) findViewById(R.id.yuyue_time);
		
		yuyue_time.setOnClickListener(this);
		
		//返回
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		
		//预约申请
		yuyue_apply.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.yuyue_time:
			showDateDialog();
			break;
		case R.id.yuyue_apply:
			// isInfoEmpty both checks the form and fills the fields that apply sends, so it must
			// run first.
			if(!isInfoEmpty()){
				apply();
			}
			
			break;

		default:
			break;
		}
	}
	
	
	//显示日期对话框
	private void showDateDialog(){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DATE);
		
		// The picker opens on today's date. Picking a date sets no field yet; it goes straight on
		// to the time dialog.
		DatePickerDialog dateDialog = new DatePickerDialog(YuYueSJSActivity.this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear is zero-based, so the +1 makes a picked January read as 1月.
				String date = year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日";
				
				showTimeDialog(date);
			}
		},year,monthOfYear,dayOfMonth);
		
		dateDialog.show();
		
	}
	
	
	//显示时间对话框
	private void showTimeDialog(final String date){
		
		Calendar c = Calendar.getInstance();  
		int hour = c.get(Calendar.HOUR_OF_DAY);//获取时  
		int minute = c.get(Calendar.MINUTE);//获取分 
		
		TimePickerDialog timePickerDialog = new TimePickerDialog(YuYueSJSActivity.this, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// The text is the date, a comma, then hour:minute; hour 14 and minute 30 give date
				// + " , 14:30". apply sends this whole string as time.
				yuyue_time.setText(date+" , "+hourOfDay+":"+minute);
				
			}
		}, hour, minute, DateFormat.is24HourFormat(YuYueSJSActivity.this));
		
		timePickerDialog.show();
		
	}
	
	
	//判断各个信息是否为空,有空项时返回true
	private boolean isInfoEmpty(){
		// Fields are checked in screen order. The first empty one gets an error marker and ends
		// the check, so at most one error shows per tap and the fields after it are not read.
		name = yuyue_name.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			yuyue_name.setError("姓名不能为空");
			return true;
		}else{
			phone = yuyue_phone.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				yuyue_phone.setError("手机号不能为空");
				return true;
			}else{
				address = yuyue_address.getText().toString().trim();
				if(TextUtils.isEmpty(address)){
					yuyue_address.setError("地址不能为空");
					return true;
				}else{
					time = yuyue_time.getText().toString().trim();
					if(TextUtils.isEmpty(time)){
						yuyue_time.setError("时间不能为空");
						return true;
					}
				}
			}
			
		}
		return false;
	}
	
	
	
	//预约申请
	private void apply() {
		RequestParams params = new RequestParams();
		
		String url = HttpConstant.YUYUE_DESIGN_URL;
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("address", address);
		params.addBodyParameter("sphone", sphone);
		params.addBodyParameter("time", time);
		
		// The dialog is closed first thing in both callbacks, so it does not outlive the request
		// even when parsing fails.
		ProgressDialogUtils.showProgressDialog(YuYueSJSActivity.this, "正在请求中...");
		httpRequest(url, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// Code "0" shows a toast and closes the screen; any other code shows
					// datas.error as a toast. A missing key or unparsable body ends in the catch,
					// which only prints the trace and leaves the form open.
					if(object.getString("code").equals("0")){
						toast("预约成功!");
						finish();
					}else{
						JSONObject jsonObject = object.getJSONObject("datas");
						String error = jsonObject.getString("error");
						
						toast(error);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.cancelDialog();
				// A network failure is only logged; the user sees the dialog close with no
				// message.
				Log.i("info", "HttpException error："+msg);
				
			}
		});
	}

}
