package com.xiaomi.gamecenter.sdk.anti;

/**
 * Settings the platform hands down. Times of day are milliseconds after midnight; a value of 0
 * means the rule is not configured.
 */
public class AntiConfig {
    /** stopReport sends a last report only when this is true. */
    public static volatile boolean lastReportEnabled = true;
    /** Curfew from 22:00 (79,200,000) to 08:00 (28,800,000). */
    public static volatile long curfewStartMillis = 22 * 60 * 60 * 1000L;
    public static volatile long curfewEndMillis = 8 * 60 * 60 * 1000L;
    /** The day's play allowance: 3 h on a holiday, 90 min on a workday. */
    public static volatile long holidayLimitMillis = 3 * 60 * 60 * 1000L;
    public static volatile long workdayLimitMillis = 90 * 60 * 1000L;
    /** When true, the first report after startReport waits 30 s. */
    public static volatile boolean delayFirstReport = false;
}
