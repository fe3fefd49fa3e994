/*
 * Gates verbose, info and debug logging behind one static switch, off by default; when on, each
 * message goes to the platform log and is also passed to LogSaver, prefixed with a locale
 * timestamp and a slash.
 */
package com.android.xlw.singledata.sdk.util;

import android.util.Log;

public class LogUtils {
	/**log 开关*/
	public static boolean isLogEnabled=false;

	public static void v(String tag,String msg ) {
		if(isLogEnabled){
			Log.v(tag, msg);
			LogSaver.saveLog(tag, TimeFormatter.formatLocale(System.currentTimeMillis())+"/"+msg);
		}
	}
	
	public static void i(String tag,String msg ) {
		if(isLogEnabled){
			Log.i(tag, msg);
			LogSaver.saveLog(tag, TimeFormatter.formatLocale(System.currentTimeMillis())+"/"+msg);
		}
	}
	
	public static void d(String tag,String msg ) {
		if(isLogEnabled){
			Log.d(tag, msg);
			LogSaver.saveLog(tag, TimeFormatter.formatLocale(System.currentTimeMillis())+"/"+msg);
		}

	}
	

}
