/*
 * Runs one forced update check through the Umeng update agent with its automatic popup turned off,
 * so only the listener below reacts to the result. Only the UpdateStatus.No result shows a toast;
 * for any result the listener is cleared and the screen closes.
 */
package com.solmelin.diamond.activity.contant;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * 检查更新: 询问友盟更新, 提示结果后关闭
 */
public class UpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the popup off, an available update is not offered from this screen.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				if (updateStatus == UpdateStatus.No) {
					Toast.makeText(UpdateActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				}
				// The listener is global: later update checks (the home screens') must not report here.
				UmengUpdateAgent.setUpdateListener(null);
				finish();
			}
		});
		UmengUpdateAgent.forceUpdate(this);
	}
}
