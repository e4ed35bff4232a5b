package com.xiaomi.gamecenter.sdk.anti.core.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.sdk.anti.AntiConfig;
import com.xiaomi.gamecenter.sdk.anti.model.DeviceInfo;
import com.xiaomi.gamecenter.sdk.anti.model.UserSession;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Counts play time per package while offline, in SharedPreferences, until an online report sends
 * it. Days and times of day are taken in the device time zone; Saturday and Sunday are holidays.
 */
public class LocalDBReporter {
    private static final String PREFS_NAME = "anti_offline_report";
    private static final String KEY_DELTA = ".delta";
    private static final String KEY_CACHED_AT = ".cachedAt";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final LocalDBReporter INSTANCE = new LocalDBReporter();

    public static LocalDBReporter getInstance() {
        return INSTANCE;
    }

    /**
     * {play time cached in ms, wall time it was cached}, or null when nothing is cached.
     */
    public long[] loadCache(Context context, String packageName) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(packageName + KEY_DELTA)) {
            return null;
        }
        return new long[]{prefs.getLong(packageName + KEY_DELTA, 0), prefs.getLong(packageName + KEY_CACHED_AT, 0)};
    }

    /**
     * A cache counts only on the day it was made.
     */
    public boolean isCacheValid(long cachedAt, long now) {
        return localMillis(cachedAt) / DAY_MILLIS == localMillis(now) / DAY_MILLIS;
    }

    public void onReportSucceeded(Context context, UserSession userSession, DeviceInfo deviceInfo, String packageName) {
        prefs(context).edit().remove(packageName + KEY_DELTA).remove(packageName + KEY_CACHED_AT).apply();
    }

    /**
     * Adds the time played since oldResult to the cache, then answers as the server would from
     * AntiConfig: 200 while time is left, else 6001 with limit type 1 visitor, 2 workday,
     * 3 holiday, or 4 when curfew has come.
     */
    public synchronized ReportResult reportOffline(Context context, ReportResult oldResult, UserSession userSession,
            DeviceInfo deviceInfo, String packageName) {
        long now = System.currentTimeMillis();
        // Same clock as TimeReportSender's reportTime.
        long reportTime = System.nanoTime() / 1000 / 1000;
        long delta = oldResult == null ? 0 : Math.max(0, reportTime - oldResult.getReportTime());
        long[] cache = loadCache(context, packageName);
        long cached = delta + (cache != null && isCacheValid(cache[1], now) ? cache[0] : 0);
        prefs(context).edit().putLong(packageName + KEY_DELTA, cached).putLong(packageName + KEY_CACHED_AT, now).apply();

        long used = oldResult != null && isCacheValid(oldResult.getServerTimeStamp(), now)
                ? oldResult.getUsedMillis() + delta : cached;
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean holiday = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
        long total = holiday ? AntiConfig.holidayLimitMillis : AntiConfig.workdayLimitMillis;
        long left = Math.max(0, total - used);
        int limitType = 0;
        if (left == 0) {
            limitType = userSession != null && userSession.isVisitor() ? 1 : holiday ? 3 : 2;
        } else if (inCurfew(localMillis(now) % DAY_MILLIS)) {
            limitType = 4;
        }

        ReportResult result = new ReportResult(packageName);
        result.setOffline(true);
        result.setRetCode(limitType == 0 ? 200 : 6001);
        result.setLimitType(limitType);
        result.setReportTime(reportTime);
        result.setLeftMillis(left);
        result.setServerTimeStamp(now);
        result.setTotalMillis(total);
        result.setUsedMillis(used);
        return result;
    }

    private static boolean inCurfew(long timeOfDay) {
        long start = AntiConfig.curfewStartMillis;
        long end = AntiConfig.curfewEndMillis;
        // A window such as 22:00 to 08:00 runs over midnight.
        return start <= end ? timeOfDay >= start && timeOfDay < end : timeOfDay >= start || timeOfDay < end;
    }

    private static long localMillis(long time) {
        return time + TimeZone.getDefault().getOffset(time);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
