/*
 * Builds signed parameter maps for game analytics events and posts them asynchronously through
 * XLWTaskHandler to one reporting URL. onRegisterUser asks the server for a gameUserId and stores
 * it with SPUtils. Every other event method reads that stored id back, so events sent before
 * registration has succeeded carry whatever SPUtils returns at that moment. Each event method
 * fills a HashMap with an action name and its fields, adds a sign computed over those fields, and
 * hands the map to request(), whose callback only logs the outcome. One shared instance is reached
 * through getInstance().
 */
package com.android.xlw.singledata.sdk.operation;

import android.content.Context;
import android.text.TextUtils;

import com.android.xlw.singledata.sdk.interf.RegistCallback;
import com.android.xlw.singledata.sdk.net.XLWRequestCallBack;
import com.android.xlw.singledata.sdk.net.XLWTaskHandler;
import com.android.xlw.singledata.sdk.util.Encrypter;
import com.android.xlw.singledata.sdk.util.LogUtils;
import com.android.xlw.singledata.sdk.util.PackageInfoGetter;
import com.android.xlw.singledata.sdk.util.ParamsBuilder;
import com.android.xlw.singledata.sdk.util.PhoneInfoGetter;
import com.android.xlw.singledata.sdk.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleReported {

    /**
     * Lazily created shared instance. It is volatile so that a thread which sees it non-null in
     * the unlocked check of getInstance also sees it fully constructed.
     */
    private static volatile SingleReported singleReported;

    /**
     * Private, so instances come only from getInstance.
     */
    private SingleReported() {

    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists. The
     * inner check stops two threads that both passed the outer check from each creating an
     * instance.
     */
    public static SingleReported getInstance() {
        if (singleReported == null) {
            synchronized (SingleReported.class) {
                if (singleReported == null) {
                    singleReported = new SingleReported();
                }
            }
        }
        return singleReported;
    }

    // 注册用户
    /**
     * 
     * @param context
     *            上下文
     * @param gameId
     *            游戏ID
     * @param channelId
     *            渠道ID
     * @param registCallback
     *            注册成功的回调
     */
    public void onRegisterUser(Context context, String gameId, String channelId,
            RegistCallback registCallback) {

        // Unlike the other events, this one builds its own XLWTaskHandler instead of using
        // request(). Its callback must parse and store the gameUserId rather than only log.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "registerUser");
        params.put("gameId", gameId);
        params.put("deviceId", PhoneInfoGetter.getDeviceId(context));
        params.put("version", PackageInfoGetter.getAppVersionName(context));
        params.put("channelId", channelId);
        // The sign is put last so it is computed over every field above. A field added after this
        // line would be sent but not covered by the sign, as with gameTimeData in
        // TimeReportService.
        params.put("sign",
                Encrypter.doMD5EncodeWithUppercase(ParamsBuilder.builderEncrypt(params)));
        XLWTaskHandler xlwTaskHandler = new XLWTaskHandler(context,
                "http://reports.example/index/index", new XLWRequestCallBack() {

                    @Override
                    public void onCallback(String data, String httpMessge) {
                        // A null or empty response is dropped without logging, so no id is stored
                        // and registSuccess is not called.
                        if (!TextUtils.isEmpty(data)) {
                            LogUtils.i("SingleDataApi", "data:" + data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // getInt throws JSONException if errorNum is missing or not
                                // numeric. That lands in the catch below, which only prints the
                                // stack trace.
                                int code = jsonObject.getInt("errorNum");
                                if (code == 0) {
                                    String gameUserId = jsonObject
                                            .getString("gameUserId");
                                    // Only a non-empty id is stored. For example,
                                    // {"errorNum":0,"gameUserId":"u1"} saves "u1" and fires
                                    // registSuccess, while errorNum 0 with an empty id does
                                    // neither and logs nothing.
                                    if (!TextUtils.isEmpty(gameUserId)) {
                                        LogUtils.i("SingleDataApi", "用户唯一标识请求成功,gameUserId:"
                                                + gameUserId);
                                        // The id is stored before the callback runs, so code
                                        // reacting to registSuccess, and every later event method
                                        // here, reads the new id through SPUtils.getGameUserId.
                                        SPUtils.setGameUserId(context, gameUserId);
                                        // The callback is optional; passing null just skips the
                                        // notification.
                                        if (registCallback != null) {
                                            registCallback.registSuccess();
                                        }
                                    }
                                } else {
                                    // Failure path that logs errorNum and message. If message is
                                    // absent, getString throws and the catch prints the trace
                                    // instead.
                                    LogUtils.i("SingleDataApi", "唯一标识获取失败,errorNum:"
                                            + code
                                            + ",message:"
                                            + jsonObject
                                                    .getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // Runs the request on XLWTaskHandler.FULL_TASK_EXECUTOR with the map as its parameter.
        // This method returns at once, and the result arrives only through the callback above.
        xlwTaskHandler.executeOnExecutor(XLWTaskHandler.FULL_TASK_EXECUTOR, params);
    }

    /**
     * 游戏启动或者恢复
     * @param context 上下文
     * @param channelId 渠道ID
     * @param startTime 启动时间
     * @param gameId 游戏ID
     */
    public void onLoginStart(Context context, String channelId, String startTime, String gameId) {
        // Session start or resume report. Besides the ids, it carries device details from
        // PhoneInfoGetter and the caller's startTime sent under the key date, all covered by the
        // sign.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "loginStart");
        params.put("channelId", channelId);
        params.put("date", startTime);
        params.put("deviceId", PhoneInfoGetter.getDeviceId(context));
        params.put("gameId", gameId);
        // The id is read at call time, so a login reported before onRegisterUser's callback has
        // stored an id is sent without it and is not updated later.
        params.put("gameUserId", SPUtils.getGameUserId(context));
        params.put("mac", PhoneInfoGetter.getMAC(context));
        params.put("mobileType", PhoneInfoGetter.getManufacture());
        params.put("networkType", PhoneInfoGetter.getCurrentNetType(context));
        params.put("os", "android");
        params.put("osVersion", PhoneInfoGetter.getSysVersion());
        params.put("version", PackageInfoGetter.getAppVersionName(context));
        params.put("sign",
                Encrypter.doMD5EncodeWithUppercase(ParamsBuilder.builderEncrypt(params)));
        request(context, params, "http://reports.example/index/index");
    }

    /**
     * 奖励
     * @param context 上下文
     * @param gameId 游戏ID
     * @param channelId 渠道ID
     * @param rewardName 奖励的名称
     * @param virtualAmount 奖励的虚拟货币
     * @param reason  操作原因
     * @param remainingAmount 剩余金额
     */
    public void onReward(Context context,String gameId,String channelId,String rewardName,String virtualAmount,String reason,String remainingAmount){
        Map<String, Object> params = new HashMap<String, Object>();
        // Reward and consume share the same keys (item, itemNumber, reason, remainingAmount) and
        // differ only in the action value.
        params.put("action", "reward");
        params.put("gameUserId", SPUtils.getGameUserId(context));
        params.put("gameId", gameId);
        params.put("version", PackageInfoGetter.getAppVersionName(context));
        params.put("channelId", channelId);
        params.put("item", rewardName);
        params.put("itemNumber", virtualAmount);
        params.put("reason", reason);
        params.put("remainingAmount", remainingAmount);
        params.put("sign",
                Encrypter.doMD5EncodeWithUppercase(ParamsBuilder.builderEncrypt(params)));
        request(context, params, "http://reports.example/index/index");
    }
    
    /**
     * 消费
     * @param context 上下文
     * @param gameId 游戏ID
     * @param channelId 渠道
     * @param virtualGoodsName 消费的虚拟商品名称
     * @param consumeCount 消费的虚拟商品的数量
     * @param reason 操作原因
     * @param remainingAmount 剩余的虚拟货币
     */
    public void onConsume(Context context,String gameId,String channelId,String virtualGoodsName,String consumeCount,String reason,String remainingAmount){
        Map<String, Object> params = new HashMap<String, Object>();
        // Uses the same keys as onReward: virtualGoodsName fills item and consumeCount fills
        // itemNumber.
        params.put("action", "consume");
        params.put("gameUserId", SPUtils.getGameUserId(context));
        params.put("gameId", gameId);
        params.put("version", PackageInfoGetter.getAppVersionName(context));
        params.put("channelId", channelId);
        params.put("item", virtualGoodsName);
        params.put("itemNumber", consumeCount);
        params.put("reason", reason);
        params.put("remainingAmount", remainingAmount);
        params.put("sign",
                Encrypter.doMD5EncodeWithUppercase(ParamsBuilder.builderEncrypt(params)));
        request(context, params, "http://reports.example/index/index");
    }
    /**
     * 开始任务
     * @param context 上下文
     * @param gameId 游戏ID
     * @param channelId 渠道
     * @param missionId 任务ID
     */
    public void onBeginMission(Context context,String gameId,String channelId,String missionId){
        Map<String, Object> params = new HashMap<String, Object>();
        // The mission events all identify the mission by missionId; of the three, only
        // failedMission adds a reason.
        params.put("action", "beginMission");
        params.put("gameUserId", SPUtils.getGameUserId(context));
        params.put("gameId", gameId);
        params.put("version", PackageInfoGetter.getAppVersionName(context));
        params.put("channelId", channelId);
        params.put("missionId", missionId);
        params.put("sign",
                Encrypter.doMD5EncodeWithUppercase(ParamsBuilder.builderEncrypt(params)));
        request(context, params, "http://reports.example/index/index");
    }
    /**
     * 完成任务
     * @param context 上下文
     * @param gameId 游戏ID
     * @param channelId 渠道
     * @param missionId 任务ID
     */
    public void onComplateMission(Context context,String gameId,String channelId,String missionId){
        Map<String, Object> params = new HashMap<String, Object>();
        // Same fields as onBeginMission; only the action value differs.
        params.put("action", "complateMission");
        params.put("gameUserId", SPUtils.getGameUserId(context));
        params.put("gameId", gameId);
        params.put("version", PackageInfoGetter.getAppVersionName(context));
        params.put("channelId", channelId);
        params.put("missionId", missionId);
        params.put("sign",
                Encrypter.doMD5EncodeWithUppercase(ParamsBuilder.builderEncrypt(params)));
        request(context, params, "http://reports.example/index/index");
    }
    /**
     * 任务失败
     * @param context 上下文
     * @param gameId 游戏ID
     * @param channelId 渠道
     * @param reason 失败原因
     * @param missionId 任务ID
     */
    public void onFailedMission(Context context,String gameId,String channelId,String reason,String missionId){
        Map<String, Object> params = new HashMap<String, Object>();
        // Adds the failure reason to the fields that onBeginMission sends.
        params.put("action", "failedMission");
        params.put("gameUserId", SPUtils.getGameUserId(context));
        params.put("gameId", gameId);
        params.put("version", PackageInfoGetter.getAppVersionName(context));
        params.put("channelId", channelId);
        params.put("reason", reason);
        params.put("missionId", missionId);
        params.put("sign",
                Encrypter.doMD5EncodeWithUppercase(ParamsBuilder.builderEncrypt(params)));
        request(context, params, "http://reports.example/index/index");
    }
    /**
     * 用户等级变化
     * @param context 上下文
     * @param gameId 游戏ID
     * @param channelId 渠道
     * @param level 当前等级
     */
    public void onUserLevel(Context context,String gameId,String channelId,String level){
        Map<String, Object> params = new HashMap<String, Object>();
        // level is sent as the caller's string unchanged, with no check that it is numeric.
        params.put("action", "userLevel");
        params.put("gameUserId", SPUtils.getGameUserId(context));
        params.put("gameId", gameId);
        params.put("version", PackageInfoGetter.getAppVersionName(context));
        params.put("channelId", channelId);
        params.put("level", level);
        params.put("sign",
                Encrypter.doMD5EncodeWithUppercase(ParamsBuilder.builderEncrypt(params)));
        request(context, params, "http://reports.example/index/index");
    }
    /**
     * 自定义上报项
     * @param context 上下文
     * @param gameId 游戏ID
     * @param channelId 渠道
     * @param customName 自定义上报项名称
     * @param customValue 自定义上报项值
     */
    public void onCustom(Context context,String gameId,String channelId,String customName,String customValue){
        Map<String, Object> params = new HashMap<String, Object>();
        // Free-form event: customName and customValue are passed through without checks. HashMap
        // accepts null, so a null name or value goes into the map as is.
        params.put("action", "custom");
        params.put("gameUserId", SPUtils.getGameUserId(context));
        params.put("gameId", gameId);
        params.put("version", PackageInfoGetter.getAppVersionName(context));
        params.put("channelId", channelId);
        params.put("customName", customName);
        params.put("customValue", customValue);
        params.put("sign",
                Encrypter.doMD5EncodeWithUppercase(ParamsBuilder.builderEncrypt(params)));
        request(context, params, "http://reports.example/index/index");
    }
    

    /**
     * Shared sender for every event except registration. It posts params to url on
     * FULL_TASK_EXECUTOR and logs the server reply. The callback neither retries nor reports back
     * to the caller, so the caller never learns whether a report arrived.
     */
    private void request(Context context, Map<String, Object> params, String url) {
        XLWTaskHandler xlwTaskHandler = new XLWTaskHandler(context, url, new XLWRequestCallBack() {

            @Override
            public void onCallback(String data, String httpMessge) {
                // Empty or null replies are ignored without logging.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.getInt("errorNum");
                        //上报方法
                        String action = jsonObject.getString("action");
                        // Both branches only log; the success line differs only by leaving out the
                        // error code.
                        if (code == 0){
                            LogUtils.i("SingleDataApi", "action:"+action+",message:"
                                    + jsonObject.getString("message"));
                        } else {
                            LogUtils.i("SingleDataApi", "action:"+action+",errorNum:"
                                    + code
                                    + ",message:"
                                    + jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        xlwTaskHandler.executeOnExecutor(XLWTaskHandler.FULL_TASK_EXECUTOR, params);
    }
}
