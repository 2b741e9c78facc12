/*
 * Shows one designer list, fetched from the design list address with sc_id=4 and a key fixed when
 * the fragment is built. onCreateView registers a receiver for the sort broadcast and starts the
 * first load, and onDestroyView unregisters it, so the two pair up for each view. A key of "asc"
 * or "desc" becomes a query by qibu_price in that order; any other key is sent as the key
 * parameter as it is. Each successful response replaces datas_list and the adapter, and tapping a
 * row opens DetailsActivity with that record.
 */
package com.solmelin.diamond.activity.home.style;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.constructor.DetailsActivity;
import com.solmelin.diamond.constant.BroadReceiverConstants;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.DesignInfo;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 设计师的界面
 */
@SuppressLint("ValidFragment")
public class StyleFragment extends Fragment implements AdapterView.OnItemClickListener {
	private Context context;

	private DesignListAdapter adapter;
	private ListView categorylistview;
	private String key;
	private DesignInfo datas;
	private List<DesignInfo> datas_list;
    SortbroadCastReceiver receiver ;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the key back from the arguments, so the value set by the one-argument constructor
		// and the one restored after recreation are the same.
		key = getArguments().getString("key");
	}

	/** The system recreates the fragment through this one; the key comes from the arguments. */
	public StyleFragment() {
	}

	/**
	 * The owning activity creates the fragment this way; the sort key is kept in the fragment's
	 * arguments too, so a recreated fragment has it.
	 */
	public StyleFragment(String key) {
		super();
		this.key = key;
		Bundle args = new Bundle();
		args.putString("key", key);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is the host activity; later it builds the adapter and registers and unregisters
		// the receiver.
		this.context = getActivity();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_style, container, false);
		// Each new view gets a new receiver. onDestroyView must unregister this instance before
		// the next onCreateView replaces the field.
		receiver = new SortbroadCastReceiver();
        IntentFilter filter = new IntentFilter(BroadReceiverConstants.DESC_AND_ASC);
		context.registerReceiver(receiver, filter);
		categorylistview = (ListView) view.findViewById(R.id.category_listview);
		categorylistview.setOnItemClickListener(this);
		initData(key);
		return view;
	}

	private class SortbroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the price page ("asc" or "desc") follows the sort order.
			if (!"asc".equals(key) && !"desc".equals(key)) {
				return;
			}
			// The sender always puts "asc" or "desc" in this extra. Both branches load with the
			// received order, e.g. "asc" fetches the list by qibu_price, ascending.
			String sort=intent.getStringExtra("sort");
			if (sort.equals("asc")) {
				
				initData(sort);
			   
			} else {
			    initData(sort);
			}
		}
		
	};
	
	/**
	 * The parameter hides the field key, so a broadcast changes only this request and not the
	 * stored key. For example, "store_sales" gives ...&sc_id=4&key=store_sales, while "desc" gives
	 * ...&sc_id=4&key=qibu_price&order=desc; an empty key ends the address in "&key=".
	 */
	private void initData(String key) {
		String url = HttpConstant.DESIGN_LIST_URL + "&sc_id=4&key=" + key;
		RequestParams params = new RequestParams();
		// A dialog opens on each call, and each callback path below closes it.
		ProgressDialogUtils.setProgressMsg(getActivity(), "加载中");

		if (key.equals("asc")) {
			url = HttpConstant.DESIGN_LIST_URL + "&sc_id=4&key="
					+ "qibu_price" + "&order=" + key;
		} else if(key.equals("desc")){
			url = HttpConstant.DESIGN_LIST_URL + "&sc_id=4&key="
					+ "qibu_price" + "&order=" + key;

		}
		BaseActivity2.httpRequest(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo.getString("code").equals("0")) {
						// The new list replaces the old one before the adapter is built on it,
						// which keeps onItemClick's lookups matched to the rows.
						datas_list = jsonUtil.getObjects(jo.getJSONArray(
								"datas").toString(), DesignInfo.class);

						adapter = new DesignListAdapter(context, datas_list);
						categorylistview.setAdapter(adapter);
					} else {
						// On an error code, datas is read as an object holding error, and only a
						// log line is written; the old list stays.
						String error = jo.getJSONObject("datas").getString(
								"error");
						Log.i("info", "error = " + error);
					}

					ProgressDialogUtils.cancelDialog();

				} catch (JSONException e) {
					ProgressDialogUtils.cancelDialog();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.cancelDialog();
				Log.i("info", "HttpException error：" + msg);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// Rows exist only after a load has set datas_list, so the position indexes it directly.
		DesignInfo designInfo = datas_list.get(position);
		Intent intent = new Intent(getActivity(), DetailsActivity.class);
		intent.putExtra("designInfo", designInfo);
		startActivity(intent);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration from onCreateView, so the receiver stops reloading a list whose
		// view is gone.
		context.unregisterReceiver(receiver);
	}
}
