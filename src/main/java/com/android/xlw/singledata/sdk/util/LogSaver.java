/*
 * Appends tagged log lines to one text file at the root of external storage.
 */
package com.android.xlw.singledata.sdk.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志保存到外部存储
 */
public class LogSaver {
	private static final String LOG_FILE = "singledata_log.txt";

	/**
	 * Synchronized so lines from concurrent callers stay whole. Each call appends one "tag: msg"
	 * line, and an IOException is only printed.
	 */
	public static synchronized void saveLog(String tag, String msg) {
		File file = new File(Environment.getExternalStorageDirectory(), LOG_FILE);
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(tag + ": " + msg + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
