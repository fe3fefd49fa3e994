/*
 * Keeps the SDK's values in one private SharedPreferences file: the user id as a string and four
 * session timestamps as longs. Every write goes through commit, so the value is stored when the
 * setter returns. The caller passes in the start and timer-record times, while the pause and end
 * setters stamp the current time themselves. Each time getter returns -1 for a key that was never
 * written or has been cleared.
 */
package com.android.xlw.singledata.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values: the gameUserId and the session times in ms, -1 when absent.
 */
public class SPUtils {
	private static final String SP_NAME = "single_data_sdk";
	private static final String GAME_USER_ID = "gameUserId";
	private static final String GAME_START_TIME = "gameStartTime";
	private static final String GAME_ON_PAUSE_TIME = "gameOnPauseTime";
	private static final String GAME_END_TIME = "gameEndTime";
	private static final String STICK_TIMER_RECORD_TIME = "stickTimerRecordTime";

	/**
	 * Each helper looks up the same named file, so all keys share one store.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	private static void putTime(Context context, String key, long time) {
		// commit writes synchronously and returns a success flag, which is not checked here.
		sp(context).edit().putLong(key, time).commit();
	}

	private static long getTime(Context context, String key) {
		// Real epoch milliseconds are positive, so -1 is never mistaken for a stored time.
		return sp(context).getLong(key, -1);
	}

	private static void clear(Context context, String key) {
		sp(context).edit().remove(key).commit();
	}

	public static String getGameUserId(Context context) {
		// A user who has not registered reads as the empty string.
		return sp(context).getString(GAME_USER_ID, "");
	}

	public static void setGameUserId(Context context, String gameUserId) {
		sp(context).edit().putString(GAME_USER_ID, gameUserId).commit();
	}

	public static long getGameStartTime(Context context) {
		return getTime(context, GAME_START_TIME);
	}

	public static void setGameStartTime(Context context, long time) {
		putTime(context, GAME_START_TIME, time);
	}

	public static void clearGameStartTime(Context context) {
		clear(context, GAME_START_TIME);
	}

	/** Stores now as the pause time. */
	public static void setGameOnPauseTime(Context context) {
		// The pause time is always the moment of the call, and callers cannot pass a value.
		putTime(context, GAME_ON_PAUSE_TIME, System.currentTimeMillis());
	}

	public static long getGameOnPauseTime(Context context) {
		return getTime(context, GAME_ON_PAUSE_TIME);
	}

	public static void clearGameOnPauseTime(Context context) {
		clear(context, GAME_ON_PAUSE_TIME);
	}

	/** Stores now as the end time. */
	public static void setGameEndTime(Context context) {
		putTime(context, GAME_END_TIME, System.currentTimeMillis());
	}

	public static long getGameEndTime(Context context) {
		return getTime(context, GAME_END_TIME);
	}

	public static void clearGameEndTime(Context context) {
		clear(context, GAME_END_TIME);
	}

	public static long getStickTimerRecordTime(Context context) {
		return getTime(context, STICK_TIMER_RECORD_TIME);
	}

	public static void setStickTimerRecordTime(Context context, long time) {
		putTime(context, STICK_TIMER_RECORD_TIME, time);
	}
}
