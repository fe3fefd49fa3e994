/*
 * Stores, reads and removes game session records in the SDK's SQLite table. insertSessionTime
 * writes one row, and querySessionTime returns the rows whose createTime falls in a recent window
 * as string maps. deleteSessionTime removes those rows again by their endDate, so a caller reads,
 * sends and then deletes. Insert, query and each single-row delete lock on the EventDao class, the
 * same monitor used to build the singleton.
 */
package com.android.xlw.singledata.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.xlw.singledata.sdk.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDao {
	private DBHelp dbHelp;
	private Context mContext;
	private static volatile EventDao dao;

	public static EventDao getInstance(Context context) {
		if ((dao == null) && (context != null)) {
			synchronized (EventDao.class) {
				if (dao == null) {
					dao = new EventDao(context);
				}
			}
		}
		return dao;
	}

	/**
	 * Keeps the application context so the singleton does not hold on to a shorter-lived one.
	 */
	private EventDao(Context context) {
		if ((dbHelp == null) && (context != null)) {
			mContext = context.getApplicationContext();
			dbHelp = DBHelp.getInstance(mContext);
		}
	}

	public void insertSessionTime(String gameTimes, String endTime,
			String gameVersion, String createTime) {
		ContentValues values = new ContentValues();
		values.put("gameTimes", gameTimes);
		LogUtils.d("SingleDataApi", "游戏时长:" + gameTimes);
		values.put("endDate", endTime);
		values.put("version", gameVersion);
		values.put("createTime", createTime);
		insertData(values, DBHelp.TB_END_SESSION_TIME);
	}

	/**
	 * Deletes the rows that querySessionTime returned, matched by endDate. Rows stored since, and
	 * rows outside its date window, stay.
	 */
	public void deleteSessionTime(List<Map<String, Object>> rows) {
		for (Map<String, Object> row : rows) {
			deleteData(DBHelp.TB_END_SESSION_TIME, String.valueOf(row.get("endDate")));
		}
	}

	public List<Map<String, Object>> querySessionTime() {
		synchronized (EventDao.class) {
			Cursor cursor = queryData();
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
			int count = cursor.getCount();
			LogUtils.d("SingleDataApi", "count:" + count);

			String[] columnNames = cursor.getColumnNames();

			for (int i = 0; i < count; ++i) {
				cursor.moveToPosition(i);
				Map<String, Object> item = new HashMap<String, Object>();
				for (int j = 0; j < columnNames.length; ++j) {
					// Only gameTimes, endDate and version reach the map, and every value is read
					// as a string; an empty window gives count 0 and an empty list.
					if ((!"createTime".equals(columnNames[j]))
							&& (!"id".equals(columnNames[j]))) {
						item.put(columnNames[j], cursor.getString(j));
					}
				}
				result.add(item);
			}
			cursor.close();
			return result;
		}
	}

	private void insertData(ContentValues values, String tableName) {
		synchronized (EventDao.class) {
			SQLiteDatabase db = dbHelp.getWritableDatabase();
			db.insert(tableName, null, values);
			LogUtils.d("SingleDataApi", "向数据库中插入一条数据");
		}
	}

	private Cursor queryData() {
		// The window runs from midnight two days ago to the next midnight, in UTC because SQLite's
		// 'now' is UTC; with now on day D that is D-2 00:00:00 to D+1 00:00:00, both ends
		// included. createTime is compared as text, so it must be stored in the same 'YYYY-MM-DD
		// HH:MM:SS' form.
		String sql = "select * from session_time where createTime between datetime('now','-2 days','start of day') and datetime('now','1 days','start of day')";
		SQLiteDatabase sqLiteDatabase = dbHelp.getReadableDatabase();
		return sqLiteDatabase.rawQuery(sql, null);
	}

	private void deleteData(String tableName, String endDate) {
		synchronized (EventDao.class) {
			SQLiteDatabase db = dbHelp.getWritableDatabase();
			db.delete(tableName, "endDate=?", new String[] { endDate });
		}
	}
}
