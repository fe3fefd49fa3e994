// Stand-in for the GS game SDK: each call writes one log line (tag GSSdk).
package com.ga.g.sdk.m.p;

import android.content.Context;
import android.util.Log;

public class GSSdk {

	public static void init(Context context, String appId, String channelId) {
		Log.i("GSSdk", "init(" + appId + ", " + channelId + ")");
	}

	public static void onDestroy() {
		Log.i("GSSdk", "onDestroy()");
	}
}
