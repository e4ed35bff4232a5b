/*
 * Runs periodic play-time reporting for one package at a time and turns server answers into timed
 * state notices. Report, last-report and one-off messages go to a private HandlerThread, whose
 * handler hands the network work to a cached thread pool. State notices go to the main-thread
 * handler, which passes them to AntiCore's state listener. Each periodic report schedules the next
 * one, usually five to six minutes later, or at a limit point. The shared packageName field marks
 * the active package: finishReport clears it, which turns any later report or state message into a
 * no-op, and resultCache keeps the latest result per package.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.wali.basetool.log.Logger;

import com.xiaomi.gamecenter.sdk.anti.AntiConfig;
import com.xiaomi.gamecenter.sdk.anti.AntiSdkUtils;
import com.xiaomi.gamecenter.sdk.anti.AntiState;
import com.xiaomi.gamecenter.sdk.anti.core.AntiCore;
import com.MyUtils.NetworkUtils;
import com.xiaomi.gamecenter.sdk.anti.model.DeviceInfo;
import com.xiaomi.gamecenter.sdk.anti.model.SdkConfig;
import com.xiaomi.gamecenter.sdk.anti.model.UserSession;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportScheduler implements Handler.Callback, ReportController {
    /**
     * Message codes: MSG_REPORT, MSG_LAST_REPORT and MSG_START_REPORT are sent to workHandler,
     * MSG_STATE to mainHandler, and handleMessage serves both.
     */
    private static final int MSG_REPORT = 1;
    private static final int MSG_LAST_REPORT = 2;
    private static final int MSG_STATE = 3;
    private static final int MSG_START_REPORT = 4;
    /**
     * Intervals in milliseconds of 1, 5 and 10 minutes. The 5 and 10 minute values also bound the
     * reminder bands in StateReportTask, where 2 * MAX_REPORT_INTERVAL is the 20 minute mark.
     */
    public static final int MIN_REPORT_INTERVAL = 60 * 1000;
    public static final int MID_REPORT_INTERVAL = 5 * MIN_REPORT_INTERVAL;
    public static final int MAX_REPORT_INTERVAL = 10 * MIN_REPORT_INTERVAL;
    public static final int END_HOUR = 22;
    /**
     * Added to each delayed notice, so it fires 5 s after the threshold it announces rather than
     * at it.
     */
    static final int MESSAGE_DELAY = 1000 * 5;
    static final int ONE_MINUTE = 60 * 1000;
    private String packageName;
    private HandlerThread handlerThread;
    private Handler workHandler;
    private Handler mainHandler;
    private Random random = new Random();
    private Context appContext;
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Latest ReportResult per package name. StateReportTask uses it as a fallback when a report
     * fails, finishReport uses it to decide on a last report, and LastReportTask consumes it.
     */
    private ConcurrentHashMap<String, ReportResult> resultCache = new ConcurrentHashMap<>();
    /**
     * elapsedRealtime of the last accepted startReport call. It drives the 200 ms debounce and
     * finishReport's under-a-minute check.
     */
    private long lastReportTime = 0;

    /**
     * Both handlers use this class as their callback, so handleMessage runs on the worker thread
     * for work messages and on the main thread for MSG_STATE. The worker thread is started here
     * and quit only in shutdown.
     */
    public ReportScheduler(Context context) {
        appContext = context.getApplicationContext();
        handlerThread = new HandlerThread(getClass().getSimpleName());
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void startReport(String packageName) {
        long timeInMillis = SystemClock.elapsedRealtime();
        // Calls within 200 ms of the previous accepted call are dropped. The time is stored before
        // the session check, so a call rejected for a missing or disabled session still restarts
        // the 200 ms window.
        if (lastReportTime != 0 && (timeInMillis - lastReportTime) < 200) {
            return;
        }
        lastReportTime = timeInMillis;
        UserSession session = AntiCore.getInstance().getUserSession();
        if (session == null || session.isReportDisabled()) {
            return;
        }
        // handleMessage ignores MSG_REPORT while this field is empty, so it must be set before the
        // first report is handled.
        this.packageName = packageName;
        Logger.info("MiAntiSDK", packageName + " startReport");
        long delay = 0;
        if (AntiSdkUtils.shouldDelayReport()) {
            delay = 30000L;
        }
        // Replaces any pending periodic report, so a second start only restarts the timer. The
        // first report runs after 30 s when shouldDelayReport is true, otherwise at once.
        scheduleReportDelayed(packageName, delay);
    }

    /**
     * When lastReportEnabled is false, no last report is sent, but the pending MSG_REPORT is
     * still cleared.
     */
    @Override
    public void stopReport(boolean send) {
        // Logged before finishReport clears packageName. The caller's flag reaches the last report
        // as doReport's lastReport argument, which clears the session held by AntiCore when true.
        Logger.info("MiAntiSDK", packageName + " stopReport");
        finishReport(send, AntiConfig.lastReportEnabled);
    }

    /**
     * 立即上报一次
     */
    public void requestReport(String packageName) {
        // Setting the field also lets queued periodic reports and state notices pass the
        // empty-name checks in handleMessage. The one-off ReportTask never schedules a follow-up.
        this.packageName = packageName;
        Message message = workHandler.obtainMessage(MSG_START_REPORT);
        message.obj = packageName;
        message.sendToTarget();
    }

    /**
     * The first flag becomes arg1 of the last report, and the second decides whether a last report
     * is considered at all. A last report goes out only while a periodic report is pending and a
     * result is cached for the package.
     */
    private void finishReport(boolean clientLimit, boolean callFromStop) {
        if (callFromStop && !TextUtils.isEmpty(packageName)) {

            if (workHandler.hasMessages(MSG_REPORT)) {
                ReportResult resultCacheData = resultCache.get(packageName);
                if (resultCacheData != null) {
                    // Example: started 30 s ago with 1,500,000 ms left, the three differences are
                    // 1,200,000, 900,000 and 300,000 ms, all above one minute. nearNotice is
                    // false, so the cached result is dropped and no last report is sent.
                    boolean tooShort = (SystemClock.elapsedRealtime() - lastReportTime) < ONE_MINUTE;
                    // 剩余时间接近5、10、20分钟提醒
                    boolean nearNotice = resultCacheData.getLeftMillis() - MID_REPORT_INTERVAL <= ONE_MINUTE
                            || resultCacheData.getLeftMillis() - MAX_REPORT_INTERVAL <= ONE_MINUTE
                            || resultCacheData.getLeftMillis() - 2 * MAX_REPORT_INTERVAL <= ONE_MINUTE;
                    if (tooShort && !nearNotice) {
                        resultCache.remove(packageName);
                        Logger.info("MiAntiSDK", "foreground time too short, do not send last");
                    } else {
                        // Queued before MSG_REPORT is removed below. removeMessages drops only
                        // MSG_REPORT, so this message still runs, and it is keyed by msg.obj
                        // rather than by the field cleared here.
                        Message message = workHandler.obtainMessage(MSG_LAST_REPORT);
                        message.arg1 = clientLimit ? 1 : 0;
                        message.obj = packageName;
                        message.sendToTarget();
                        Logger.info("MiAntiSDK", " send MESSAGE_LAST_REPORT");
                    }
                } else {
                    resultCache.remove(packageName);
                    Logger.info("MiAntiSDK", "no success report, do not send last");
                }
            }
        }
        // Runs on every call, even when no last report was considered. Pending reports and notices
        // are cancelled, and the cleared packageName makes any posted later, for example by a
        // report task still running, return early.
        workHandler.removeMessages(MSG_REPORT);
        mainHandler.removeMessages(MSG_STATE);
        packageName = null;
    }

    @Override
    public void shutdown() {
        // Both queues are emptied and the worker looper quit. executor.shutdown accepts no new
        // tasks but lets running ones finish.
        workHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
        mainHandler.removeCallbacksAndMessages(null);
        executor.shutdown();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REPORT:
                // An empty packageName means reporting was stopped after this message was queued.
                if (TextUtils.isEmpty(packageName)) {
                    return true;
                }
                executor.execute(new StateReportTask((String) msg.obj));
                break;
            case MSG_LAST_REPORT:
                Logger.info("MiAntiSDK", msg.obj + " send last report");
                executor.execute(new LastReportTask((String) msg.obj, msg.arg1 == 1));
                break;
            case MSG_STATE:
                if (TextUtils.isEmpty(packageName)) {
                    return true;
                }
                // Runs on the main thread. A missing listener counts as misuse of the SDK, and the
                // call throws.
                if (AntiCore.getInstance().getStateListener() == null) {
                    throw new IllegalStateException("should call MiAntiSDK.init first");
                }
                ReportResult result = (ReportResult) msg.obj;
                // A notice for a package other than the active one is dropped, so a reminder
                // queued for an earlier package is never delivered.
                if (TextUtils.equals(packageName, result.getPackageName())) {
                    AntiCore.getInstance().getStateListener().onStateChanged(result.getPackageName(),
                            AntiState.fromValue(msg.arg1), result);
                }
                break;
            case MSG_START_REPORT:
                executor.execute(new ReportTask((String) msg.obj));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sends the final report for a stopped package from its cached result. The entry is removed
     * before sending, so the result is used only once.
     */
    private class LastReportTask implements Runnable {
        private String reportKey;
        private boolean lastFlag;

        public LastReportTask(String reportKey, boolean lastFlag) {
            this.reportKey = reportKey;
            this.lastFlag = lastFlag;
        }

        @Override
        public void run() {
            ReportResult cacheResult = resultCache.get(reportKey);
            resultCache.remove(reportKey);
            doReport(cacheResult, reportKey, lastFlag);
        }
    }

    //返回优先级： 0 不处理 1 继续上报 2 暂停上报
    private int handleLimit(ReportResult result, String packageName) {

        Message message = mainHandler.obtainMessage(MSG_STATE);
        // A 200 code needs no limit handling, and 0 tells the caller to use the left time. Codes
        // other than 200 and 6001 skip the switch and are still posted and cached with state 0.
        if (result.getRetCode() == 200) {
            return 0;
        }
        int state = 0;
        if (result.getRetCode() == 6001) {
            Logger.info("MiAntiSDK", "limitType : " + result.getLimitType());
            // limitType picks the state. 0 stops reporting. 4, 3 and 2 post a state only if the
            // matching curfew, holiday or workday limit is set, and otherwise pause reporting. 1
            // is the visitor limit, and unknown types keep state 0.
            switch (result.getLimitType()) {
                case 0:
                    // stopReport cancels the pending report and clears packageName. Returning 2
                    // keeps StateReportTask from scheduling another report.
                    stopReport(false);
                    return 2;
                case 4:
                    if (AntiConfig.curfewEndMillis > 0 && AntiConfig.curfewStartMillis > 0) {
                        state = AntiState.STATE_CAN_NOT_PLAY.getValue();
                    } else {
                        return 2;
                    }

                    break;
                case 3:
                    if (AntiConfig.holidayLimitMillis > 0) {
                        state = AntiState.STATE_NO_TIME_LEFT.getValue();
                    } else {
                        return 2;
                    }
                    break;
                case 2:
                    if (AntiConfig.workdayLimitMillis > 0) {
                        state = AntiState.STATE_NO_TIME_LEFT.getValue();
                    } else {
                        return 2;
                    }
                    break;
                case 1:
                    state = AntiState.STATE_VISITOR_NO_TIME_LEFT.getValue();
                    break;
                default:
                    break;
            }
        }


        message.obj = result;
        message.arg1 = state;
        // Replaces any pending state notice, so only this limit state is delivered. The same state
        // and result are kept in AntiCore's limit cache.
        mainHandler.removeMessages(message.what);
        message.sendToTarget();
        AntiCore.getInstance().setLimitCache(new ReportLimitCache(state, result));

        // A return of 1 makes StateReportTask schedule the next report at the normal interval.
        return 1;
    }

    /**
     * One periodic report: it sends the report, picks a notice, and then either schedules the next
     * MSG_REPORT or ends periodic reporting, which happens on priority 2 or when the curfew is
     * already reached.
     */
    private class StateReportTask implements Runnable {

        private String reportKey;

        public StateReportTask(String reportKey) {
            this.reportKey = reportKey;

        }

        @Override
        public void run() {
            Logger.debug("MiAntiSDK", reportKey + " send report");

            // The cached result supplies the server timestamp and offline flag for doReport.
            // doReport removes the entry after an online success, and it is put back below.
            ReportResult cacheResult = resultCache.get(reportKey);
            ReportResult result = doReport(cacheResult, reportKey, false);
            UserSession userSession = AntiSdkUtils.getUserSession();
            boolean isVisitor = false;
            if (userSession != null) {
                isVisitor = userSession.isVisitor();
            }
            long remains = Long.MAX_VALUE;

            //根据返回结果，确定是否要取消上传
            if (result != null) {
                // The newest result becomes the fallback for the next failed report and the basis
                // for a last report.
                resultCache.put(reportKey, result);
                int priority = handleLimit(result, reportKey);
                if (priority == 2) {
                    return;
                } else if (priority == 1) {
                    scheduleReport(reportKey);
                    return;
                } else {
                    remains = result.getLeftMillis();
                }
            } else {
                //从缓存中读取上次成功的结果
                cacheResult = resultCache.get(reportKey);
                // Only a cached 200 result is used. Its left time is reduced by the milliseconds
                // since it was taken, both read from System.nanoTime. Example: 900,000 ms left,
                // reported 120,000 ms ago, gives remains 780,000.
                if (cacheResult != null && cacheResult.getRetCode() == 200) {
                    remains = cacheResult.getLeftMillis() -
                            (System.nanoTime() / 1000 / 1000 - cacheResult.getReportTime());
                    result = cacheResult;
                } else {
                    scheduleReport(reportKey);
                    return;
                }
            }
            //通知UI显示
            Message message = mainHandler.obtainMessage(MSG_STATE);

            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(result.getServerTimeStamp());

            int state = -1;
            // 设置一天开始时间
            Calendar calendar = Calendar.getInstance();
            // Midnight is computed from the server timestamp in the device's default time zone.
            calendar.setTimeInMillis(result.getServerTimeStamp());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long dayStartMills = calendar.getTimeInMillis();
            // This is the time since midnight, which the next line turns into time until the
            // curfew start. Example: curfewStartMillis 79,200,000 and 77,700,000 ms since midnight
            // give dayLeftMills 1,500,000, the 20 minute band.
            long dayLeftMills = (result.getServerTimeStamp() - dayStartMills);

            // 距离当天限制时间点的剩余时长
            dayLeftMills = (AntiConfig.curfewStartMillis) - dayLeftMills;

            boolean checkLimit = (AntiConfig.curfewStartMillis > 0) && (AntiConfig.curfewEndMillis > 0);
            //判断是否属于访客
            Logger.info("MiAntiSDK", "isVisitor : " + isVisitor);
            // Curfew notices are used only when a curfew is set, it arrives before the daily
            // allowance runs out, and the user is not a visitor. Otherwise the allowance bands
            // further down apply.
            if (checkLimit && dayLeftMills < remains && !isVisitor) {
                Logger.info("MiAntiSDK", "dayLeftMills : " + dayLeftMills);
                // The curfew is already reached: the notice is sent at once and no next report is
                // scheduled, so periodic reporting ends here.
                if (dayLeftMills <= 0) {
                    mainHandler.removeMessages(MSG_STATE);
                    message.arg1 = AntiState.STATE_CAN_NOT_PLAY.getValue();
                    message.obj = result;
                    mainHandler.sendMessage(message);
                } else if (dayLeftMills >= 2 * MAX_REPORT_INTERVAL
                        && dayLeftMills <= 2 * MAX_REPORT_INTERVAL + MID_REPORT_INTERVAL) {
                    // Between 20 and 25 minutes to curfew, the notice fires 5 s after the 20
                    // minute mark. With dayLeftMills 1,500,000 it waits 300,000 + 5,000 ms, and
                    // the normal 5 to 6 minute report still follows.
                    mainHandler.removeMessages(MSG_STATE);
                    state = AntiState.STATE_20_MIN_TO_10_PM.getValue();
                    message.arg1 = state;
                    message.obj = result;
                    dayLeftMills = dayLeftMills - 2 * MAX_REPORT_INTERVAL;
                    Logger.info("MiAntiSDK", "STATE_20_MIN_TO_10_PM after " + dayLeftMills);
                    mainHandler.sendMessageDelayed(message, dayLeftMills + MESSAGE_DELAY);
                    scheduleReport(reportKey);
                } else if (dayLeftMills >= MAX_REPORT_INTERVAL
                        && dayLeftMills <= MAX_REPORT_INTERVAL + MID_REPORT_INTERVAL) {
                    mainHandler.removeMessages(MSG_STATE);
                    state = AntiState.STATE_10_MIN_TO_10_PM.getValue();
                    message.arg1 = state;
                    message.obj = result;
                    dayLeftMills = dayLeftMills - MAX_REPORT_INTERVAL;
                    Logger.info("MiAntiSDK", "STATE_10_MIN_TO_10_PM after " + dayLeftMills);
                    mainHandler.sendMessageDelayed(message, dayLeftMills + MESSAGE_DELAY);
                    scheduleReport(reportKey);

                } else if (dayLeftMills < MID_REPORT_INTERVAL + MID_REPORT_INTERVAL
                        && dayLeftMills >= MID_REPORT_INTERVAL) {
                    // The 5 minute band stops just under 10 minutes, so it does not overlap the 10
                    // minute band.
                    mainHandler.removeMessages(MSG_STATE);
                    state = AntiState.STATE_5_MIN_TO_10_PM.getValue();
                    message.arg1 = state;
                    message.obj = result;
                    dayLeftMills = dayLeftMills - MID_REPORT_INTERVAL;
                    Logger.info("MiAntiSDK", "STATE_5_MIN_TO_10_PM after " + dayLeftMills);
                    mainHandler.sendMessageDelayed(message, dayLeftMills + MESSAGE_DELAY);
                    scheduleReport(reportKey);

                } else if (dayLeftMills < MID_REPORT_INTERVAL) {
                    // Under 5 minutes no notice is queued. The next report is placed 5 s after the
                    // curfew start.
                    scheduleReportDelayed(reportKey, dayLeftMills + MESSAGE_DELAY);

                } else {
                    // Outside every band only the normal report is scheduled. Example: at 17
                    // minutes the next report comes at 11 to 12 minutes, inside the 10 minute
                    // band.
                    scheduleReport(reportKey);
                }


            } else {
                // Same bands measured against the allowance left. 20 to 25 and 10 to 15 minutes
                // queue a reminder 5 s after the mark, 15 to 20 or over 25 minutes only
                // reschedule, and 5 to 10 minutes queue the 5 minute reminder.
                if (remains >= 2 * MAX_REPORT_INTERVAL
                        && remains <= 2 * MAX_REPORT_INTERVAL + MID_REPORT_INTERVAL) {
                    scheduleReport(reportKey);
                    mainHandler.removeMessages(MSG_STATE);
                    message.arg1 = AntiState.STATE_20_MIN_LEFT.getValue();
                    message.obj = result;
                    remains = remains - 2 * MAX_REPORT_INTERVAL;
                    Logger.info("MiAntiSDK", "STATE_20_MIN_LEFT after " + remains);
                    mainHandler.sendMessageDelayed(message, remains + MESSAGE_DELAY);
                } else if (remains >= MAX_REPORT_INTERVAL
                        && remains <= MAX_REPORT_INTERVAL + MID_REPORT_INTERVAL) {
                    scheduleReport(reportKey);
                    mainHandler.removeMessages(MSG_STATE);
                    message.arg1 = AntiState.STATE_10_MIN_LEFT.getValue();
                    message.obj = result;
                    remains = remains - MAX_REPORT_INTERVAL;
                    Logger.info("MiAntiSDK", "STATE_10_MIN_LEFT after " + remains);
                    mainHandler.sendMessageDelayed(message, remains + MESSAGE_DELAY);
                } else if (remains >= MAX_REPORT_INTERVAL) {
                    scheduleReport(reportKey);
                    //如果剩余值小于10分钟
                } else if (remains >= MID_REPORT_INTERVAL) {
                    mainHandler.removeMessages(MSG_STATE);
                    message.arg1 = AntiState.STATE_5_MIN_LEFT.getValue();
                    message.obj = result;
                    // Example: remains 420,000 ms posts the 5 minute notice after 120,000 + 5,000
                    // ms.
                    mainHandler.sendMessageDelayed(message, remains - MID_REPORT_INTERVAL + MESSAGE_DELAY);
                    Logger.debug("MiAntiSDK", reportKey + " less than 10 min  : " + remains);
                    scheduleReport(reportKey);

                } else if (remains == 0 && result.getRetCode() == 200) {
                    // Zero left on a 200 result keeps the normal cycle.
                    Logger.debug("MiAntiSDK", "continue report as normal");
                    //继续普通上报
                    scheduleReport(reportKey);
                } else {
                    // Under 5 min, the next report is placed at exhaustion. Once a cached result
                    // has run out, reports are retried on the normal schedule.
                    if (remains > 0) {
                        scheduleReportDelayed(reportKey, remains);
                    } else {
                        scheduleReport(reportKey);
                    }
                    Logger.debug("MiAntiSDK", reportKey + " less than 5 min");
                }
            }

        }
    }

    /**
     * Normal cadence: 300,000 ms plus a random 0 to 59,999 ms, so the next report is 5 to just
     * under 6 minutes away.
     */
    private void scheduleReport(String reportKey) {
        scheduleReportDelayed(reportKey, MID_REPORT_INTERVAL +
                random.nextInt(MIN_REPORT_INTERVAL));
    }

    private void scheduleReportDelayed(String reportKey, long delay) {
        // At most one periodic report is pending. Any earlier one is dropped, so the latest call
        // sets the next report time.
        workHandler.removeMessages(MSG_REPORT);
        Message msgReport = workHandler.obtainMessage(MSG_REPORT);
        msgReport.obj = reportKey;
        workHandler.sendMessageDelayed(msgReport, delay);
        Logger.debug("MiAntiSDK", reportKey + " report after " + delay);
    }

    /**
     * Sends one report online, or computes one offline, and returns null when neither works.
     * Session, device and config are read before a last report clears the session, so the last
     * report still carries the user's identity.
     */
    private ReportResult doReport(ReportResult oldResult, String packageName, boolean lastReport) {
        UserSession userSession = AntiCore.getInstance().getUserSession();
        DeviceInfo deviceInfo = AntiCore.getInstance().getDeviceInfo();
        SdkConfig sdkConfig = AntiCore.getInstance().getSdkConfig();
        if (lastReport) {
            // 用户session内存销毁
            AntiCore.getInstance().setUserSession(null);
        }
        ReportResult result;
        if (NetworkUtils.isNetWorkAvailable(appContext)) {
            // The local cache is read only when there is no previous result or that result was
            // offline. Its second value is checked for validity against the wall clock, and its
            // first is sent as the delta time.
            long[] datas = null;
            long cacheTime = 0;
            // 获取本地缓存的上报信息
            if ((oldResult == null || oldResult.isOffline())
                    && (datas = LocalDBReporter.getInstance().loadCache(appContext, packageName)) != null) {
                if (!LocalDBReporter.getInstance().isCacheValid(datas[1], System.currentTimeMillis())) {
                    datas = null;
                }
            } else {
                datas = null;
            }
            //用缓存上报
            if (datas != null) {
                cacheTime = datas[0];
            }
            // A positive cached time drops the previous result, so the request goes out with
            // server timestamp 0 plus that delta.
            if (cacheTime > 0) {
                oldResult = null;
            }
            result = TimeReportSender.sendTimeReport(appContext, oldResult, userSession,
                    deviceInfo, sdkConfig, packageName, cacheTime);

            if (result != null) {
                // On success the local record is settled and the in-memory entry removed.
                // StateReportTask stores the fresh result itself, and LastReportTask does not.
                LocalDBReporter.getInstance().onReportSucceeded(appContext, userSession, deviceInfo, packageName);
                resultCache.remove(packageName);

            }

        } else {
            // Offline results are computed only when curfew, holiday and workday limits are all
            // set. Otherwise the report fails and StateReportTask falls back to its cache.
            if (AntiConfig.curfewStartMillis > 0 && AntiConfig.curfewEndMillis > 0
                    && AntiConfig.holidayLimitMillis > 0 && AntiConfig.workdayLimitMillis > 0) {
                result = LocalDBReporter.getInstance().reportOffline(appContext, oldResult, userSession,
                        deviceInfo, packageName);
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * One-off report for requestReport. It passes no cached result and only applies limit
     * handling, with no rescheduling of its own.
     */
    private class ReportTask implements Runnable {
        private String reportKey;

        public ReportTask(String reportKey) {
            this.reportKey = reportKey;
        }

        @Override
        public void run() {
            Logger.debug("MiAntiSDK", reportKey + " send report");
            ReportResult result = doReport(null, reportKey, false);
            if (result != null) {
                handleLimit(result, reportKey);
            }
        }
    }

}
