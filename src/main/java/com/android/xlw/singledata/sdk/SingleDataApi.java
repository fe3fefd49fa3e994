/*
 * Provides a singleton entry point for a game analytics SDK that tracks session length and
 * forwards game events. init reads CHANNEL_ID and GAME_ID through ConfigReader and keeps the
 * launch time in memory. onResume and onPause mark session boundaries with a stored pause
 * timestamp and a 10-second gap. onLoginStart registers a first-time user or recovers the previous
 * run's unreported duration, and onEixtGame closes the session. Durations are computed from
 * SPUtils timestamps, inserted through EventDao and sent with Reporter.reportTime. init must
 * succeed before the login, exit and event methods will do anything, because each of them
 * re-checks the context and both ids.
 */
package com.android.xlw.singledata.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.xlw.singledata.sdk.db.EventDao;
import com.android.xlw.singledata.sdk.interf.RegistCallback;
import com.android.xlw.singledata.sdk.net.NetworkStatusHandler;
import com.android.xlw.singledata.sdk.operation.Reporter;
import com.android.xlw.singledata.sdk.operation.SingleReported;
import com.android.xlw.singledata.sdk.util.ConfigReader;
import com.android.xlw.singledata.sdk.util.LogUtils;
import com.android.xlw.singledata.sdk.util.PackageInfoGetter;
import com.android.xlw.singledata.sdk.util.SPUtils;
import com.android.xlw.singledata.sdk.util.TimeFormatter;
import com.android.xlw.singledata.sdk.util.TimerHandler;

public class SingleDataApi {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a partly built object.
     */
    private static volatile SingleDataApi singleDataApi;
    private Context mContext;
    /**
     * Starts as an empty string, so every TextUtils.isEmpty check fails until init stores a
     * non-empty channel id.
     */
    private String mChannelId = "";
    private String gameId;
    /**
     * Epoch milliseconds, set by init and by onResume when a new session starts. It is sent as a
     * string in the login report and persisted by onLoginStart.
     */
    private long gameStartTime;

    private SingleDataApi(){}
    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static SingleDataApi getInstance(){
        if(singleDataApi == null){
            synchronized (SingleDataApi.class){
                if(singleDataApi == null){
                    singleDataApi = new SingleDataApi();
                }
            }
        }
        return singleDataApi;
    }

    /**
     * Sets the global LogUtils switch and returns the argument unchanged.
     */
    public boolean isDebug(boolean isDebug){
       LogUtils.isLogEnabled = isDebug;
       return isDebug;
    }



    /**
     * 初始化工作,不会进行用户注册等操作
     * @param context
     */
    public void init(Context context){
        LogUtils.i("SingleDataApi", "init");
        // With a null context nothing is assigned, so later checks that test mContext for null
        // stop every other entry point.
        if(null == context){
            LogUtils.i("SingleDataApi", "init failed, context is null");
            return;
        }
        // Keeps the application context rather than the caller's, because this singleton outlives
        // any one caller.
        mContext = context.getApplicationContext();

        //0.获取AndroidMainfest清单文件中的渠道id
        mChannelId = ConfigReader.getString(mContext, "CHANNEL_ID");
        // The empty or null value has already been assigned to mChannelId, so later calls fail
        // their channel check. gameId and gameStartTime are left untouched.
        if(TextUtils.isEmpty(mChannelId)){
            LogUtils.i("SingleDataApi", "init failed, channelId is null");
            return;
        }

        //从清单文件中获取游戏的gameId
        gameId = ConfigReader.getString(mContext, "GAME_ID");
        // Returns before the pause time is cleared and before gameStartTime is set.
        if(TextUtils.isEmpty(gameId)){
            LogUtils.i("SingleDataApi", "init failed, gameId is null");
            return;
        }

        //1.清空游戏暂停时间,记录本次启动时间
        SPUtils.clearGameOnPauseTime(mContext);
        // This launch time is held only in memory, and a new session in onResume moves it. It is
        // stored as the start time at the end of onLoginStart.
        gameStartTime = System.currentTimeMillis();
        LogUtils.i("SingleDataApi", "init success");
    }


    public void onResume(@NonNull Context context){
        LogUtils.i("SingleDataApi", "onResume事件触发");

        //0.判断是否存在新的启动会话，只要当前时间减去上次退出时间大于N秒，就判断为是新的会话,
        long currentResumeTime = System.currentTimeMillis();
        long lastPauseTime = SPUtils.getGameOnPauseTime(context);
        //间隔 10 秒
        if(lastPauseTime != -1 && currentResumeTime - lastPauseTime > 10*1000){
            LogUtils.d("SingleDataApi", "onResume 新的会话");
            //0.1 先进行上一次游戏运行时长上报
            //0.1.1 获取上次游戏启动时间
            long elapsedStartTime = SPUtils.getGameStartTime(context);

            //0.1.2 计算上次的游戏时长,拿到的时间默认是毫秒为单位
            long time = (lastPauseTime - elapsedStartTime)/1000;

            // Skips the insert when no start time is stored (-1), when the pause is not after the
            // start, or when the session lasted under one second.
            boolean isIllegal = elapsedStartTime == -1 || lastPauseTime <= elapsedStartTime || time <= 0;
            if(isIllegal){
                //时间数值异常，上次游戏运行时长没记录成功
                LogUtils.i("SingleDataApi", "时间数据异常，不进行上报");
            }else {
                LogUtils.d("SingleDataApi","起始时间："+TimeFormatter.formatLocale(elapsedStartTime)
                        +",结束时间："+TimeFormatter.formatLocale(lastPauseTime));
                //0.1.3 数据已经正常获取
                EventDao.getInstance(context).insertSessionTime(String.valueOf(time),
                        String.valueOf(lastPauseTime),
                        PackageInfoGetter.getAppVersionName(context),
                        TimeFormatter.formatDateTime(lastPauseTime));

                // Reporter.reportTime runs only once a gameUserId is stored. Without one, this
                // branch only makes the local insert.
                String existingGameUserId = SPUtils.getGameUserId(context);
                if(TextUtils.isEmpty(existingGameUserId)){
                    LogUtils.d("SingleDataApi", "gameUserId is null");
                }else {
                    Reporter.reportTime(context);
                }
            }
            //1.记录本次会话的启动时间
            gameStartTime = currentResumeTime;
            // Moves both the in-memory and the persisted start time to this resume, so the next
            // duration is counted from here.
            SPUtils.setGameStartTime(context, currentResumeTime);
        } else {
            LogUtils.d("SingleDataApi", "onResume 是同一个会话");
        }

        //2.启动计时器
        TimerHandler.startTimer(context);

        //3.清空上次存储的onPause时间点
        SPUtils.clearGameOnPauseTime(context);
    }

    /**
     * Stops the timer and stores the pause time that the next onResume compares against its
     * 10-second gap.
     */
    public void onPause(@NonNull Context context){
        LogUtils.i("SingleDataApi", "onPause");

        //0.关闭计时器
        TimerHandler.stopTimer();


        //1.获取当前时间，保存
        SPUtils.setGameOnPauseTime(context);
    }


    /**
     * 游戏登录，首次登录时需要进行用户注册等操作，初始化SDK得到的context，channelId，gameId都不能为空
     */
    public void onLoginStart(){
        // Needs a prior successful init. Whichever branch runs, including a first login with no
        // network, the method ends by persisting gameStartTime as the stored start time.
        LogUtils.i("SingleDataApi", "登录事件触发");

        if(null == mContext) {
            LogUtils.i("SingleDataApi", "context is null");
            return;
        }

        if(TextUtils.isEmpty(mChannelId)){
            LogUtils.i("SingleDataApi", "channelId is null");
            return;
        }

        if(TextUtils.isEmpty(gameId)){
            LogUtils.i("SingleDataApi", "gameId is null");
            return;
        }

        /*1. 判断本地是否存在gameUserId,不存在,表示首次登录,作为用户注册,需要补发之前的启动信息*/
        String existingGameUserId = SPUtils.getGameUserId(mContext);
        // No stored gameUserId means a first login. Registration and the login report both need
        // the network, and with no network neither is attempted.
        if(TextUtils.isEmpty(existingGameUserId)){
            LogUtils.i("SingleDataApi", "gameUserId is null, need to fetch promptly");
            //1.1 不存在gameUserId，判断是否存在网络
            if(NetworkStatusHandler.isNetWorkAvaliable(mContext)){
                //1.2 此处获取gameUserId，需要进行用户注册，并且在用户注册成功之后，进行游戏注册事件上报
                SingleReported.getInstance().onRegisterUser(mContext,
                        gameId,
                        mChannelId,
                        new RegistCallback() {
                            // The login report is sent only after registration succeeds. It uses
                            // gameStartTime as read when the callback runs, so an onResume in
                            // between would change it.
                            @Override
                            public void registSuccess() {
                                //用户注册成功，补发游戏注册数据上报
                                SingleReported.getInstance().onLoginStart(mContext,
                                        mChannelId,
                                        String.valueOf(gameStartTime),
                                        gameId);
                                //2.1 需要补发当前的游戏时长信息
                                Reporter.reportTime(mContext);
                            }
                        });
            }else {
                LogUtils.i("SingleDataApi", "没有可用网络");
            }
        }else {
            //1.3 存在gameUserId，表示不是首次登录，需要上报登录事件,并且补发上次未上报的游戏时长
            LogUtils.i("SingleDataApi", "不是新用户,用户唯一标识为:"+existingGameUserId);

            //2.1 获取上次游戏启动时间
            long elapsedStartTime = SPUtils.getGameStartTime(mContext);
            // onEixtGame clears the start time, so -1 means the last run ended through exit. Any
            // other value means that run never reached exit.
            if(elapsedStartTime != -1){
                //上次退出游戏很可能是被强制关闭的

                LogUtils.i("SingleDataApi","上次游戏启动时间:"+TimeFormatter.formatLocale(elapsedStartTime));

                LogUtils.d("SingleDataApi","上次的游戏时长没有上报？上次运行可能被强制关闭或程序崩溃，从计时器中记录的信息来追溯运行时长，如果合法，进行上报");

                //2.1.1 获取计时器中记录的上一秒的时间
                long timeInTimer = SPUtils.getStickTimerRecordTime(mContext);

                LogUtils.d("SingleDataApi","计时器中记录的时间："+TimeFormatter.formatLocale(timeInTimer));

                //2.1.2 计算上次游戏时长
                long time = (timeInTimer-elapsedStartTime)/1000;

                // The timer value must lie after the start and before now, and the duration must
                // be at least one second. A start of 2,000,000 and a timer value of 2,600,000
                // gives 600.
                boolean isLegal = timeInTimer > elapsedStartTime
                        && System.currentTimeMillis() > timeInTimer
                        && time > 0;
                //2.1.3 假设计时器中的数据合法,将上次的游戏时长记录上报
                if(isLegal){
                    //2.2 数据已经正常获取
                    EventDao.getInstance(mContext).insertSessionTime(String.valueOf(time),
                            String.valueOf(timeInTimer),
                            PackageInfoGetter.getAppVersionName(mContext),
                            TimeFormatter.formatDateTime(timeInTimer));
                    LogUtils.d("SingleDataApi","计时器中记录的时间数据合法，进行上报");
                    Reporter.reportTime(mContext);
                }else {
                    LogUtils.d("SingleDataApi","计时器中记录的时间数据不合法，不进行上报");
                }
            }else {
                LogUtils.d("SingleDataApi","上次的游戏时长在上次游戏退出时候已经上报");
            }

            // A returning user's login is reported whether or not the recovery above succeeded.
            SingleReported.getInstance().onLoginStart(mContext,
                    mChannelId,
                    String.valueOf(gameStartTime),
                    gameId);
        }

        //3.记录这次登录的时间
        SPUtils.setGameStartTime(mContext, gameStartTime);
    }

    /**
     * The timer is stopped before the checks, so it stops even when init failed.
     */
    public void onEixtGame(){
        LogUtils.i("SingleDataApi", "eixtGame事件");
        //0.关闭计时器
        TimerHandler.stopTimer();

        if(null == mContext) {
            LogUtils.i("SingleDataApi", "context is null");
            return;
        }

        if(TextUtils.isEmpty(mChannelId)){
            LogUtils.i("SingleDataApi", "channelId is null");
            return;
        }

        if(TextUtils.isEmpty(gameId)){
            LogUtils.i("SingleDataApi", "gameId is null");
            return;
        }

        //1.记录游戏退出时间
        SPUtils.setGameEndTime(mContext);

        //1.1 获取游戏启动时间
        long elapsedStartTime = SPUtils.getGameStartTime(mContext);

        //1.2 获取游戏退出时间
        long elapsedEndTime = SPUtils.getGameEndTime(mContext);

        //1.3 计算游戏时长,默认是毫秒,转成秒
        long time = (elapsedEndTime - elapsedStartTime)/1000;

        // Uses the same validity rule as onResume: a stored start, an end after the start, and at
        // least one whole second.
        boolean isIllegal = elapsedStartTime == -1 || elapsedEndTime <= elapsedStartTime || time <= 0;
        if(isIllegal){
            //时间数值异常
            LogUtils.i("SingleDataApi", "时间数据异常，不进行上报");
        }else {
            //0.2数据正常， 进行存储到数据库
            LogUtils.d("SingleDataApi","起始时间："+TimeFormatter.formatLocale(elapsedStartTime)
                    +",结束时间："+TimeFormatter.formatLocale(elapsedEndTime));
            // The row carries the duration in seconds and the end time in raw milliseconds, plus a
            // formatted date of that end.
            EventDao.getInstance(mContext).insertSessionTime(String.valueOf(time),
                    String.valueOf(elapsedEndTime),
                    PackageInfoGetter.getAppVersionName(mContext),
                    TimeFormatter.formatDateTime(elapsedEndTime));
            //0.3 判断是否存在gameUserId,存在才上报，否则先注册再补发
            String existingGameUserId = SPUtils.getGameUserId(mContext);

            // Without a user id this registers first and reports in the callback. With no network,
            // only the local insert is made.
            if(TextUtils.isEmpty(existingGameUserId)){
                LogUtils.d("SingleDataApi", "gameUserId is null, need to fetch promptly");
                if(NetworkStatusHandler.isNetWorkAvaliable(mContext)){
                    //1.2 此处获取gameUserId，需要进行用户注册，并且在用户注册成功之后，进行游戏时长上报
                    SingleReported.getInstance().onRegisterUser(mContext,
                            gameId,
                            mChannelId,
                                new RegistCallback() {
                            @Override
                            public void registSuccess() {
                                //补发游戏时长
                                Reporter.reportTime(mContext);
                            }
                        });
                }else {
                    LogUtils.d("SingleDataApi", "没有可用网络");
                }
            }else {
                Reporter.reportTime(mContext);
            }
        }

        //2.清空存储的gameEndTime和gameStartTime
        SPUtils.clearGameEndTime(mContext);
        // Clearing the start time even when the data was invalid makes the next onLoginStart see
        // -1 and skip the timer-based recovery.
        SPUtils.clearGameStartTime(mContext);
    }


    //============事件的上报===============//
    public void onReward(String rewardName,
                    String virtualAmount,
                    String reason,
                    String remainingAmount){
        LogUtils.i("SingleDataApi", "金币获赠记录接口触发,奖励名称:"+rewardName+",虚拟货币金额:"+virtualAmount+",获赠理由:"+reason
        +",当前剩余虚拟货币:"+remainingAmount);
        // Events that fail the check are dropped, not queued. This includes every event sent
        // before registration has stored a gameUserId.
        if(!checkParameteIs()){
            return;
        }
        SingleReported.getInstance().onReward(mContext, gameId,mChannelId, rewardName, virtualAmount, reason, remainingAmount);
    }

    public void onConsume(String virtualGoodsName,
                      String consumeCount,
                      String reason,
                      String remainingAmount){
        LogUtils.i("SingleDataApi", "虚拟物品使用接口触发,虚拟物品名称:"+virtualGoodsName+",消耗物品数量:"+consumeCount+",理由:"+reason
                +",当前剩余虚拟货币:"+remainingAmount);
        if(!checkParameteIs()){
            return;
        }
        SingleReported.getInstance().onConsume(mContext, gameId,mChannelId, virtualGoodsName, consumeCount, reason, remainingAmount);
    }

    public void onBeginMission(String missionId){
        LogUtils.i("SingleDataApi", "开始关卡接口触发,关卡ID:"+missionId);
        if(!checkParameteIs()){
            return;
        }
        SingleReported.getInstance().onBeginMission(mContext, gameId,mChannelId,missionId);
    }

    /**
     * 关卡结束事件，使用初始化时得到的渠道ID
     * @param missionId
     */
    public void onComplateMission(String missionId){
        LogUtils.i("SingleDataApi", "开始结束接口触发,关卡ID:"+missionId);
        if(!checkParameteIs()){
            return;
        }
        SingleReported.getInstance().onComplateMission(mContext, gameId,mChannelId,missionId);
    }

    public void onFailedMission(String reaon, String missionId){
        LogUtils.i("SingleDataApi", "开始失败接口触发,关卡ID:"+missionId+",失败理由:"+reaon);
        if(!checkParameteIs()){
            return;
        }
        SingleReported.getInstance().onFailedMission(mContext, gameId,mChannelId, reaon, missionId);
    }

    public void onUserLevel(String level){
        LogUtils.i("SingleDataApi", "玩家升级接口触发,玩家等级:"+level);
        if(!checkParameteIs()){
            return;
        }
        SingleReported.getInstance().onUserLevel(mContext, gameId,mChannelId, level);
    }
    public void onCustom(String customName, String customValue){
        LogUtils.i("SingleDataApi", "自定义事件触发,自定义事件名称:"+customName+", 自定义事件值:"+customValue);
        if(!checkParameteIs()){
            return;
        }
        SingleReported.getInstance().onCustom(mContext, gameId,mChannelId, customName, customValue);
    }

    /**
     * Returns true only when the context, channel id, game id and stored gameUserId are all
     * present. The user id is read from SPUtils on each call, so events start passing once
     * registration has stored it.
     */
    private boolean checkParameteIs(){
        if(null == mContext) {
            LogUtils.i("SingleDataApi", "context is null");
            return false;
        }

        if(TextUtils.isEmpty(mChannelId)){
            LogUtils.i("SingleDataApi", "channelId is null");
            return false;
        }

        if(TextUtils.isEmpty(gameId)){
            LogUtils.i("SingleDataApi", "gameId is null");
            return false;
        }

        String existingGameUserId = SPUtils.getGameUserId(mContext);
        if(TextUtils.isEmpty(existingGameUserId)){
            LogUtils.i("SingleDataApi", "gameUserId is null");
            return false;
        }
        return true;
    }
}
