/*
 * Turns a parameter map into the forms a request needs: a URL query string, a JSON body, the
 * sorted text that is signed, and a JSON array of stored session rows. No method keeps state, and
 * each reads only its argument.
 */
package com.android.xlw.singledata.sdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数的拼装
 */
public class ParamsBuilder {

	/**
	 * "?k=v&k2=v2", each value URL-encoded; "" for no params.
	 */
	public static String buildGetRequestParams(Map<String, Object> params) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// The first entry starts with ? and later ones with &. An empty map leaves the builder
			// empty, so the result is "". Only values are URL-encoded, not keys.
			builder.append(builder.length() == 0 ? "?" : "&");
			try {
				builder.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

	public static String buildPostRequestJsonParams(Map<String, Object> params) {
		return new JSONObject(params).toString();
	}

	/**
	 * The text that is signed: the entries sorted by key, as k=v joined by &.
	 */
	public static String builderEncrypt(Map<String, Object> params) {
		StringBuilder builder = new StringBuilder();
		// Copying into a TreeMap sorts by key, so {b=2, a=1} gives a=1&b=2 whatever order the
		// caller's map uses. Values are not encoded, and a null key makes the TreeMap throw.
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			if (builder.length() > 0) {
				builder.append("&");
			}
			builder.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return builder.toString();
	}

	/**
	 * The stored session rows as a JSON array.
	 */
	public static String builderGameReportTimes(List<Map<String, Object>> rows) {
		JSONArray array = new JSONArray();
		for (Map<String, Object> row : rows) {
			array.put(new JSONObject(row));
		}
		return array.toString();
	}
}
