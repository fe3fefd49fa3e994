package com.android.xlw.singledata.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageInfoGetter {

	/**
	 * The versionName of this package, or "" when it can't be read.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
