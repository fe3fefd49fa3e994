// Stand-in for TalkingData's game analytics: each call writes one log line (tag TalkingData);
// getDeviceId gives the device's ANDROID_ID.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class TalkingDataGA {

	static void log(String call) {
		Log.i("TalkingData", call);
	}

	public static void init(Context context, String appId, String channelId) {
		log("init(" + appId + ", " + channelId + ")");
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void onPause(Activity activity) {
		log("onPause()");
	}

	public static void onResume(Activity activity) {
		log("onResume()");
	}
}
