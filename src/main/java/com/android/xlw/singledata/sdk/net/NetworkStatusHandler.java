/*
 * Reports whether the device has a connected active network, using the system ConnectivityManager.
 */
package com.android.xlw.singledata.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusHandler {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetWorkAvaliable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so it counts as offline.
		return info != null && info.isConnected();
	}
}
