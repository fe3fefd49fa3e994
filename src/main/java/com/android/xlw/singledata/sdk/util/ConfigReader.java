/*
 * Looks up single keys in a properties file bundled in the app's assets, defaulting to the channel
 * file. Each lookup opens and parses the whole file again, and every failure path yields an empty
 * string rather than null or an exception.
 */
package com.android.xlw.singledata.sdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取配置文件
 */
public class ConfigReader {

    public final static String CHANNELCONFIG="single_channel.properties";

    public static String getString(Context context, String key) {
        return getString(context, CHANNELCONFIG, key);
    }

    public static String getString(Context context, String fileName, String key) {
        String value = "";

        try (BufferedReader bf = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
            Properties properties = new Properties();
            properties.load(bf);
            String property = properties.getProperty(key);
            // A missing key gives null and is skipped, so callers get "" for absent and empty
            // values alike.
            if (isNotEmpty(property)) {
                value = property.trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static boolean isNotEmpty(String src) {
        if (src != null && src.length() > 0) {
            return true;
        }

        return false;
    }
}
