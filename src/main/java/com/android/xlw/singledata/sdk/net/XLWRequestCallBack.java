package com.android.xlw.singledata.sdk.net;

/**
 * Receives a request's body (data) and its status text (httpMessge) on the main thread.
 */
public interface XLWRequestCallBack {
	void onCallback(String data, String httpMessge);
}
