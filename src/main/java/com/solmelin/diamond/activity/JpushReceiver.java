/*
 * Broadcast receiver whose onReceive is empty. Its openNotification helper parses an extras JSON
 * string and reads myKey. When that value equals TYPE_THIS, it starts MainActivity2 in a new task
 * carrying the given bundle. A parse failure is logged and ends the method before any activity
 * starts.
 */
package com.solmelin.diamond.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	@SuppressWarnings("deprecation")
	private NotificationManager notification;

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	private void receivingNotification(Context context, Bundle bundle){

	}

	private void openNotification(Context context, Bundle bundle){
		String  extras = null;
		String myValue = "";

		try {
			JSONObject extrasJson = new JSONObject(extras);
			myValue = extrasJson.optString("myKey");
			Log.i("info","myValue--- "+myValue);
		} catch (Exception e) {
			Log.i(TAG, "Unexpected: extras is not a valid json", e);
			return;
		}
		String TYPE_THIS = "";//消息类型字符串

		if (TYPE_THIS.equals(myValue)) {

			Intent mIntent = new Intent(context, MainActivity2.class);
			mIntent.putExtras(bundle);
			// FLAG_ACTIVITY_NEW_TASK is required when a non-activity context, such as a
			// receiver's, starts an activity.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);

		}
	}
}
