/*
 * Runs doPost off the main thread as an AsyncTask and hands the response data and message back to
 * a callback on the main thread. doInBackground packs the ResultObject into a map with keys data
 * and msg, which onPostExecute unpacks for the callback.
 */
package com.android.xlw.singledata.sdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.android.xlw.singledata.sdk.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XLWTaskHandler extends
		AsyncTask<Map<String, Object>, Integer, Map<String, String>> {

	private String url;

	/**
	 * Shared executors that can be passed to executeOnExecutor: the first runs tasks one at a
	 * time, the second at most 7 at once, and the third grows threads on demand.
	 */
	public static ExecutorService SINGLE_TASK_EXECUTOR = Executors
			.newSingleThreadExecutor();
	public static ExecutorService LIMITED_TASK_EXECUTOR = Executors
			.newFixedThreadPool(7); // 固定7个线程的线程池
	public static ExecutorService FULL_TASK_EXECUTOR = Executors
			.newCachedThreadPool(); // 按需创建线程的线程池

	private XLWRequestCallBack callback;
	private Context context;

	public XLWTaskHandler(Context context, String url, XLWRequestCallBack callback) {
		super();
		this.context = context;
		this.url = url;
		this.callback = callback;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Map<String, String> doInBackground(Map<String, Object>... params) {

		// Only the first map is sent; calling execute with no argument throws here.
		Map<String, Object> param = params[0];

		XLWHttpUtils.ResultObject resultObject = XLWHttpUtils.doPost(context, url,
				param);

		Map<String, String> result = new HashMap<String, String>();

		result.put("msg", resultObject.getErrorMsg());
		result.put("data", resultObject.getData());

		LogUtils.i("222", "data:" + result.get("data"));
		return result;
	}

	@Override
	protected void onPostExecute(Map<String, String> result) {
		super.onPostExecute(result);

		String data = result.get("data");

		String msg = result.get("msg");
		if (callback != null) {
			callback.onCallback(data, msg);
		}

	}

}
