/*
 * Shows one draw's details, fetched by the bao_id extra, next to a three-minute countdown.
 * onCreate binds the views, starts the request, then schedules a TimerTask every second. The task
 * only posts a message, and the Handler changes the minute and second fields and the time text on
 * the main thread. At zero the Handler swaps the time text for the calculation text and cancels
 * the timer; onDestroy cancels it too. Pull-down refresh reloads the same data after a delay and
 * replaces the adapter each time.
 */
package com.solmelin.diamond.activity.home.indiana;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.demo.MyListView;
import com.example.demo.PullToRefreshView;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.adapter.IndianaUserListAdapter;
import com.solmelin.diamond.model.IndianaInfo;
import com.solmelin.diamond.model.IndianaUser;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class IndianaActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener {
	TextView back, tv_calculation, tv_time;
	MyListView listView;
	private PullToRefreshView mPullToRefreshView;
	IndianaUserListAdapter adapter;
	List<IndianaUser> userList;
	List<String> imageUrls;
	IndianaInfo indianaInfo;
	TextView all_num, join_num, remainder_num;
	ProgressBar progressBar;
	Timer timer;
	TimerTask timerTask;
	/**
	 * Countdown state starts at 2:59. Only the Handler changes it, one second per tick, so the
	 * 180th tick ends it.
	 */
	int minute = 2;
	int second = 59;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana);
		setViews();
		getNetworkDatas();
		timerTask = new TimerTask() {
			public void run() {
				Message message = new Message(); // message对象
				message.what = 0;
				handler.sendMessage(message);
			}
		};
		timer = new Timer();
		// The first tick fires at once and then every 1000 ms on the Timer's own thread, which is
		// why the task posts to the Handler instead of touching views.
		timer.schedule(timerTask, 0, 1000);

	}

	private void getNetworkDatas() {
		RequestParams params = new RequestParams();
		// The bao_id extra from the launching intent picks which draw is loaded, and every refresh
		// sends the same value again.
		params.addBodyParameter("bao_id", getIntent().getStringExtra("bao_id"));
		String url = "http://shop-test.example/mobile/?act=duobao&op=BaoInfo";
		ProgressDialogUtils.setProgressMsg(IndianaActivity.this, "加载中...");
		httpRequest(url, params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.cancelDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getString("code");
					// datas is read before code is checked, so a response without it throws into
					// the catch and leaves the screen as it was.
					JSONObject datas = json.getJSONObject("datas");

					if (code.equals("0")) {
						indianaInfo = jsonUtil.getObject(datas.getJSONObject("bao_info").toString(), IndianaInfo.class);
						// This runs before the list is parsed, so a non-numeric count in bao_info
						// throws here and the user list is not updated either.
						setDatas();
						userList = jsonUtil.getObjects(datas.getJSONArray("log_list").toString(), IndianaUser.class);
						adapter = new IndianaUserListAdapter(IndianaActivity.this, userList);
						listView.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.cancelDialog();
				toast("网络连接异常");
			}
		});
	}

	/**
	 * 设置信息
	 */
	protected void setDatas() {
		// The total is remaining plus joined; for example, 30 left and 70 joined gives a bar
		// maximum of 100 with progress 70.
		int sum = Integer.parseInt(indianaInfo.getShengyv()) + Integer.parseInt(indianaInfo.getCanyv());
		all_num.setText(sum + "");
		remainder_num.setText(indianaInfo.getShengyv());
		join_num.setText(indianaInfo.getCanyv());
		progressBar.setMax(sum);
		progressBar.setProgress(Integer.parseInt(indianaInfo.getCanyv()));

	}

	/**
	 * The Handler is created during construction on the main thread, so its messages run where
	 * views may be changed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// From 0:01 a tick shows 0:00 with the time still visible; only the next tick, with
			// second already 0, hides the time and stops the timer.
			if (minute == 0) {
				if (second != 0) {
					second--;
					if (second >= 10) {
						tv_time.setText("0:0" + minute + ":" + second);
					} else {
						tv_time.setText("0:0" + minute + ": 0" + second);
					}
				} else {
					if (tv_calculation.getVisibility() == View.GONE) {
						tv_calculation.setVisibility(View.VISIBLE);
					}
					if (tv_time.getVisibility() == View.VISIBLE) {
						tv_time.setVisibility(View.GONE);
					}
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					if (timerTask != null) {
						timerTask = null;
					}

				}
			} else {
				// Borrowing a minute turns 2:00 into 1:59, so the total still drops by exactly one
				// second per tick.
				if (second == 0) {
					minute--;
					second = 59;
					tv_time.setText("0:0" + minute + ": " + second);
				} else {
					second--;
					if (second >= 10) {
						tv_time.setText("0:0" + minute + ":" + second);
					} else {
						tv_time.setText("0:0" + minute + ": 0" + second);
					}
				}
			}
		}
	};

	private void setViews() {

		tv_calculation = (TextView) generateFindViewById(R.id.tv_calculation);
		tv_time = (TextView) generateFindViewById(R.id.tv_time);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels; // 获取屏幕高度
		mPullToRefreshView = (PullToRefreshView) generateFindViewById(R.id.indiana_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// The footer is given the full screen height in pixels.
		mPullToRefreshView.setFootViewHeight(height);
		listView = (MyListView) generateFindViewById(R.id.indiana_listview);
		listView.setOnItemClickListener(this);
		all_num = (TextView) generateFindViewById(R.id.tv_all_num);
		join_num = (TextView) generateFindViewById(R.id.tv_join_num);
		remainder_num = (TextView) generateFindViewById(R.id.tv_remainder_num);
		back = (TextView) generateFindViewById(R.id.tv_indiana_back);
		back.setOnClickListener(this);
		progressBar = (ProgressBar) generateFindViewById(R.id.progressBar);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits 3000 ms, closes the header with a time label, then reloads, and each reload builds
		// a new adapter.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:" + Calendar.getInstance().getTime().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
				getNetworkDatas();
			}
		}, 3000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_indiana_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onDestroy() {
		// This stops ticks once the activity is gone. The Handler may already have cancelled and
		// cleared the timer at zero, which is what the null check covers.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask = null;
		}

		super.onDestroy();
	}
}
