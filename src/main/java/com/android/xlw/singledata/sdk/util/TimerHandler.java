/*
 * Keeps one repeating timer that stores the current time through SPUtils every ten seconds, so
 * while it runs the stored value trails the real time by at most about ten seconds.
 */
package com.android.xlw.singledata.sdk.util;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 记录时长计时器
 */
public class TimerHandler {
	private static Timer timer;
	/**记录时长，通过计时器实现周期记录*/
	private static void initTimer() {
		// Cancelling first ensures a second start never leaves an older timer running.
		stopTimer();
		timer=new Timer();
	}
	/**
	 * 每10秒记录一次时长
	 * 启动计时器
	 * @param context
		*/
	public static void startTimer(final Context context) {
		initTimer();
		LogUtils.v("SingleDataApi", "启动一个计时器");
		long period=10000L;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				long nowTime=System.currentTimeMillis();
				LogUtils.d("SingleDataApi", "记录当前时间："+TimeFormatter.formatLocale(nowTime));
				SPUtils.setStickTimerRecordTime(context, nowTime);
			}
		}, 0, period);
	}
	
	/**
	 * 取消计时器
	 */
	public static void stopTimer() {
		if(timer!=null) {
			timer.cancel();
			timer=null;
			LogUtils.d("SingleDataApi", "计时器取消");
		}
	}

}
