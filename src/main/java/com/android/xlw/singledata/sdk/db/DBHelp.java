/*
 * Provides one process-wide SQLite database for the SDK. On first open it creates a single table
 * of session records, and getInstance hands out the shared helper.
 */
package com.android.xlw.singledata.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelp extends SQLiteOpenHelper {
  private static volatile DBHelp dbHelp;

  private static final String DB_NAME = "com.android.xlw.singledata.sdk";
  private final static int VER = 1;
  public static final String TB_END_SESSION_TIME = "session_time";

  public static DBHelp getInstance(Context context) {
    // Double-checked under the class lock so only one helper is ever built; a null context skips
    // creation and returns whatever instance exists, possibly null.
    if ((context != null) && (dbHelp == null))
      synchronized(DBHelp.class) {
          if ((context != null) && (dbHelp == null)) {
            dbHelp = new DBHelp(context, DB_NAME, null, VER);
          }

      }

    return dbHelp;
  }

  private DBHelp(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
  {
    super(context, name, factory, version);
  }

  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE " + TB_END_SESSION_TIME + "(id INTEGER PRIMARY KEY AUTOINCREMENT,gameTimes TEXT(50),endDate TEXT(50),  version TEXT(50), createTime DATETIME)");
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}
