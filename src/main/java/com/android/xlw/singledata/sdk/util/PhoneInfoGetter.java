/*
 * Reads device facts for reports: the ANDROID_ID, the Wi-Fi MAC, the manufacturer, the OS release
 * text and the kind of connected network.
 */
package com.android.xlw.singledata.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class PhoneInfoGetter {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getMAC(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getMacAddress();
	}

	public static String getManufacture() {
		return Build.MANUFACTURER;
	}

	/**
	 * "wifi", "mobile", or "" when no network is connected.
	 */
	public static String getCurrentNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network and a network that is not connected both give "".
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Any connected type other than TYPE_WIFI, ethernet included, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}
}
