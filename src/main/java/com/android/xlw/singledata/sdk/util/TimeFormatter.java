/*
 * Converts between millisecond timestamps and several text forms: a locale string, compact and
 * dashed patterns, a readable duration, and a twelve-digit string with a two-digit year that is
 * parsed back to millis. All methods are static, and each call builds its own formatter or
 * calendar in the device's default time zone.
 */
package com.android.xlw.singledata.sdk.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeFormatter {
	public static String formatLocale(long currentTimeMillis) {
		Date date = new Date(currentTimeMillis);
		return  date.toLocaleString();
	}

	/**
	 * Splits the total into whole hours, minutes and seconds and drops leftover milliseconds; zero
	 * parts are left out, so 3,725,000 ms gives "1小时,2分,5秒" and anything under one second gives an
	 * empty string.
	 */
	public static String formatDuration(long totalGamePlayMillis) {
		int hour =(int)(totalGamePlayMillis/1000/60/60);
		int min=(int) (totalGamePlayMillis/1000/60%60);
		int second=(int) (totalGamePlayMillis/1000%60);
		StringBuffer stringBuffer=new StringBuffer();
		if(hour!=0){
			stringBuffer.append(hour);
			stringBuffer.append("小时,");
		}
		if(min!=0){
			stringBuffer.append(min);
			stringBuffer.append("分,");
		}
		if(second!=0){
			stringBuffer.append(second);
			stringBuffer.append("秒");
		}
		return stringBuffer.toString();
	}

	/**
	 * 格式化成yyyyMMddHHmmss
	 * @param currentTimeMillis
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatCompact(long currentTimeMillis) {
		Date date = new Date(currentTimeMillis);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

		return formatter.format(date);
	}

	public static long parseUniversalTime(String universalTime) {
		// Expects at least twelve digits laid out as year, month, day, hour, minute and second,
		// two digits each; the year is taken as 2000 plus its two digits, and shorter or
		// non-numeric input throws.
		int year=Integer.parseInt(universalTime.substring(0, 2))+2000;
		// Calendar months start at zero, hence the minus one.
		int month=Integer.parseInt(universalTime.substring(2, 4))-1;
		int day=Integer.parseInt(universalTime.substring(4, 6));
		int hour=Integer.parseInt(universalTime.substring(6, 8));
		int min=Integer.parseInt(universalTime.substring(8, 10));
		int second=Integer.parseInt(universalTime.substring(10, 12));
		
		Calendar calendar=Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, second);
		
		return calendar.getTimeInMillis();
	}
	
	/**
	 * 格式化成查询日期格式
	 * @param unixTime
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(long unixTime) {
		Date date = new Date(unixTime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		return formatter.format(date);
	}

	/**
	 * 格式化成年月日-时分秒
	 * @param unixTime 毫秒级时间
	 */
	public static String formatDateTime(long unixTime) {
		Date date = new Date(unixTime);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return format.format(date);
	}
}
