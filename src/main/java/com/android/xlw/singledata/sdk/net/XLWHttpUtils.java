/*
 * Sends HTTP requests with HttpURLConnection and wraps the outcome in a ResultObject holding a
 * status, a message and the response body. doPost sends the parameters as a JSON body, while doGet
 * puts them in the query string. Both first check network availability and return an error result
 * without connecting when it is missing. Only response code 200 yields HTTP_OK with the body read
 * by StreamParser; other codes give an empty data string, and exceptions give null data with the
 * exception message.
 */
package com.android.xlw.singledata.sdk.net;

import android.content.Context;

import com.android.xlw.singledata.sdk.util.LogUtils;
import com.android.xlw.singledata.sdk.util.ParamsBuilder;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class XLWHttpUtils {

	private static final String TAG = "XLWHttpUtils";
	private static final int CONNECT_TIME_OUT = 5000;
	private static final int READ_TIME_OUT = 5000;
	private static final String DEFAULT_CHAR_SET = "UTF-8";
	private static final int HTTP_200 = 200;

	public static ResultObject doPost(Context context, String url,
			Map<String, Object> params) {
		// This query-string form is built only to be logged; the POST itself goes to the bare url
		// with the parameters in the body.
		String path = url + ParamsBuilder.buildGetRequestParams(params);



		try {
			LogUtils.v("url", URLDecoder.decode(path, DEFAULT_CHAR_SET));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		// Preset to the no-network error so the early return below needs no other result.
		ResultObject resultObject = new ResultObject(ResultCode.HTTP_ERROR,
				"没有可用网络连接", "");
		if (!NetworkStatusHandler.isNetWorkAvaliable(context)) {
			LogUtils.v(TAG, "没有可用网络连接");
			return resultObject;
		}
		HttpURLConnection urlConn = null;
		try {
			String param = ParamsBuilder.buildPostRequestJsonParams(params);
			LogUtils.d("SingleDataApi", "param:" + param);

			urlConn = (HttpURLConnection) new URL(url).openConnection();
			// 5000 ms to establish the connection, then 5000 ms for each read of the response.
			urlConn.setConnectTimeout(CONNECT_TIME_OUT);
			urlConn.setReadTimeout(READ_TIME_OUT);

			urlConn.setDoOutput(true);// 请求正体
			urlConn.setUseCaches(false);// 不使用缓存
			urlConn.setRequestMethod("POST");// 设置Post请求格式
			urlConn.setInstanceFollowRedirects(true);// 执行重定向请求
			urlConn.setRequestProperty("Connection", "keep-alive");// 告诉服务器要保持连接
			// The length is taken from the same default-charset bytes that are written below, so
			// header and body agree.
			urlConn.setRequestProperty("Content-Length",
					String.valueOf(param.getBytes().length));
			urlConn.setRequestProperty("Content-Type", "application/json");// 告诉服务器以那种格式解这个正体

			urlConn.connect();

			DataOutputStream dos = new DataOutputStream(
					urlConn.getOutputStream());// 返回OutputStream对象用来写数据
			dos.write(param.getBytes());


			LogUtils.d(TAG, "params:" + param);
			dos.flush();
			dos.close();
			LogUtils.v(TAG, "respinseCode:" + urlConn.getResponseCode());
			// HttpURLConnection caches the response code, so the repeated calls do not resend the
			// request.
			if (urlConn.getResponseCode() == HTTP_200) {
				resultObject = new ResultObject(ResultCode.HTTP_OK, "请求成功",
						StreamParser.parseStream(urlConn.getInputStream()));
			} else {
				resultObject = new ResultObject(ResultCode.HTTP_ERROR,
						"请求失败,http返回码:" + urlConn.getResponseCode(), "");
				LogUtils.v(TAG, "Post方式请求失败,response返回码："
						+ urlConn.getResponseCode());
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Here data is null rather than the empty string used for other failures, so callers
			// that read data must handle both.
			resultObject = new ResultObject(ResultCode.HTTP_ERROR, e.getMessage(),
					null);
		} finally {
			LogUtils.v(TAG, "关闭所有的连接");
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		return resultObject;
	}

	public enum ResultCode {
		HTTP_OK, HTTP_ERROR;
	}

	/**
	 * getErrorMsg and getHttpMessge read and write the same message field, which is set on success
	 * as well as on failure.
	 */
	public static class ResultObject {

		private ResultCode status;
		private String data;

		private String httpMessge;

		public ResultObject(ResultCode status, String message, String data) {
			super();
			this.status = status;
			this.data = data;
			this.httpMessge = message;
		}

		public String getErrorMsg() {
			return httpMessge;
		}

		public void setErrorMsg(String message) {
			this.httpMessge = message;
		}

		public ResultCode getStatus() {
			return status;
		}

		public void setStatus(ResultCode status) {
			this.status = status;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getHttpMessge() {
			return httpMessge;
		}

		public void setHttpMessge(String httpMessge) {
			this.httpMessge = httpMessge;
		}

	}

	/**
	 * Unlike doPost, the network check comes before the path is built, and the request carries no
	 * body; the parameters travel only in the query string.
	 */
	public static ResultObject doGet(Context context, String url,
			Map<String, Object> params) {
		ResultObject resultObject = new ResultObject(ResultCode.HTTP_ERROR,
				"没有可用网络连接", "");
		if (!NetworkStatusHandler.isNetWorkAvaliable(context)) {
			LogUtils.v(TAG, "没有可用网络连接");
			return resultObject;
		}

		String path = url + ParamsBuilder.buildGetRequestParams(params);

		HttpURLConnection urlConn = null;
		try {

			urlConn = (HttpURLConnection) new URL(path).openConnection();
			urlConn.setConnectTimeout(CONNECT_TIME_OUT);
			urlConn.setReadTimeout(READ_TIME_OUT);
			urlConn.connect();
			// Any code other than 200, including other 2xx codes, counts as a failure.
			if (urlConn.getResponseCode() == HTTP_200) {
				resultObject = new ResultObject(ResultCode.HTTP_OK, "请求成功",
						StreamParser.parseStream(urlConn.getInputStream()));
			} else {

				LogUtils.v(TAG, "Get方式请求失败");
				resultObject = new ResultObject(ResultCode.HTTP_ERROR,
						"请求失败,http返回码:" + urlConn.getResponseCode(), "");
				LogUtils.v(TAG, "Post方式请求失败,response返回码："
						+ urlConn.getResponseCode());

			}

		} catch (Exception e) {
			e.printStackTrace();
			resultObject = new ResultObject(ResultCode.HTTP_ERROR, e.getMessage(),
					null);
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return resultObject;
	}
}
