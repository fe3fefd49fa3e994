/*
 * Uploads stored session-time records to the reporting URL and then stops itself. onCreate queries
 * EventDao for pending session times and stops at once if there are none. Otherwise it signs the
 * user, game and channel ids, attaches the records serialized by ParamsBuilder, and posts them
 * through XLWTaskHandler. The records are deleted from EventDao only when the server answers
 * errorNum 0, so failed uploads stay stored for a later run.
 */
package com.android.xlw.singledata.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.xlw.singledata.sdk.db.EventDao;
import com.android.xlw.singledata.sdk.net.XLWRequestCallBack;
import com.android.xlw.singledata.sdk.net.XLWTaskHandler;
import com.android.xlw.singledata.sdk.util.ConfigReader;
import com.android.xlw.singledata.sdk.util.Encrypter;
import com.android.xlw.singledata.sdk.util.LogUtils;
import com.android.xlw.singledata.sdk.util.ParamsBuilder;
import com.android.xlw.singledata.sdk.util.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeReportService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }
    /**
     * The work starts in onCreate rather than onStartCommand. A start request that arrives while
     * the service is still waiting for a reply therefore triggers no new upload.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("SingleDataApi", "上报服务器创建");
        report(getApplicationContext());
    }
    private void report(final Context context){
        List<Map<String,Object>> mapList = EventDao.getInstance(context).querySessionTime();
        // With no pending rows the service stops now rather than staying idle.
        if (mapList.size() == 0) {
            LogUtils.i("SingleDataApi", "没有需要上报的时间数据");
            stopSelf();
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "gameTimes");
            params.put("gameUserId", SPUtils.getGameUserId(context));
            // The game and channel ids come from the ConfigReader keys GAME_ID and CHANNEL_ID, not
            // from a caller as in SingleReported.
            params.put("gameId", ConfigReader.getString(getApplication(), "GAME_ID"));
            params.put("channelId", ConfigReader.getString(getApplication(), "CHANNEL_ID"));
            // the sign covers the fields above only; gameTimeData is added afterwards
            params.put("sign", Encrypter.doMD5EncodeWithUppercase(ParamsBuilder.builderEncrypt(params)));

            // The same mapList is later handed to deleteSessionTime, so deletion works on the rows
            // that were queried and sent here.
            String gameTimeDatas = ParamsBuilder.builderGameReportTimes(mapList);
            params.put("gameTimeData", gameTimeDatas);
            LogUtils.d("SingleDataApi", "mapList:"+gameTimeDatas);
            XLWTaskHandler xlwTaskHandler = new XLWTaskHandler(getApplication(), "http://reports.example/index/index", new XLWRequestCallBack() {
                @Override
                public void onCallback(String data, String httpMessge) {
                    if (!TextUtils.isEmpty(data)) {
                        LogUtils.i("SingleDataApi", "data:" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.getInt("errorNum");

                            if (code == 0){
                                LogUtils.i("SingleDataApi", "action:"+jsonObject.getString("action")+",message:"
                                        + jsonObject.getString("message"));
                                // Rows are deleted only after success; on any other errorNum they
                                // remain for a later run.
                                EventDao.getInstance(context).deleteSessionTime(mapList);
                                LogUtils.d("SingleDataApi", "清理历史上报信息");
                            } else {
                                LogUtils.i("SingleDataApi", "上报失败,errorNum:"
                                        + code
                                        + ",message:"
                                        + jsonObject
                                        .getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopSelf();
                        }
                    }
                    // This line is reached on every path of the callback, including an empty
                    // reply, so the service ends after one attempt.
                    stopSelf();
                }
            });
            xlwTaskHandler.executeOnExecutor(XLWTaskHandler.FULL_TASK_EXECUTOR, params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("SingleDataApi", "上报服务销毁");
    }
}
