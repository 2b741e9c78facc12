/*
 * Receives the results of Tencent open API requests and prints each to standard output, prefixed
 * with a label naming the callback. onComplete hands the JSON response to doComplete, which
 * subclasses can override, while the exception callbacks print their own message.
 */
package com.solmelin.diamond.activity.me;

import android.util.Log;

import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApiListener implements IRequestListener {
	
	
	public void onComplete(JSONObject response) {
		doComplete(response);
	}
	
	/**
	 * Default handling only prints and logs the whole response. An override replaces both, since
	 * onComplete calls nothing else.
	 */
	protected void doComplete(JSONObject response) {
		showResult("doComplete", response.toString());
		Log.i("doComplete", response.toString());
	}
	
	
	public void onIOException(IOException e) {
		showResult("IRequestListener.onIOException:", e.getMessage());
	}

	
	public void onMalformedURLException(MalformedURLException e) {
		showResult("IRequestListener.onMalformedURLException", e.toString());
	}

	
	public void onJSONException(JSONException e) {
		showResult("IRequestListener.onJSONException:", e.getMessage());
	}

	
	public void onConnectTimeoutException(ConnectTimeoutException e) {
		showResult("IRequestListener.ConnectTimeoutException:", e.getMessage());
	}
	
	public void onSocketTimeoutException(SocketTimeoutException e) {
		
	}
	public void onUnknowException(Exception e) {
		
	}
	public void onHttpStatusException(HttpUtils.HttpStatusException e) {
		showResult("IRequestListener.HttpStatusException:", e.getMessage());
	}


	public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
		
	}


	private void showResult(String msg, String result) {
		System.out.println(msg+result);
	}


}
