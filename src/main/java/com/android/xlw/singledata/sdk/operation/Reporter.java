/*
 * Starts TimeReportService with an explicit Intent; the service uploads any stored session times
 * when it is created and then stops itself.
 */
package com.android.xlw.singledata.sdk.operation;

import android.content.Context;
import android.content.Intent;

import com.android.xlw.singledata.sdk.service.TimeReportService;

public class Reporter {
    /**
     * 上报在线时长
     * 
     * @param context
     *            上下文
     */
    public static void reportTime(Context context) {
        Intent intent = new Intent(context, TimeReportService.class);
        context.startService(intent);
    }
}
