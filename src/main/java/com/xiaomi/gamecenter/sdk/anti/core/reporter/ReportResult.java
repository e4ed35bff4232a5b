/*
 * Carries one report's fields through setters, as LocalDBReporter does when it builds an offline
 * answer, and round-trips them through a Parcel. writeToParcel and the Parcel constructor handle
 * all ten fields in the same order, with offline stored as the int 1 or 0. Adding or reordering a
 * field means changing both in step, or every later field reads wrong.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One report's outcome. reportTime is in milliseconds of System.nanoTime(), so only differences
 * between two results mean anything.
 */
public class ReportResult implements Parcelable {
    public static final Parcelable.Creator<ReportResult> CREATOR = new ReportResultCreator();
    private String packageName;
    private long fuid;
    private boolean offline;
    /**
     * 200 when play may go on; LocalDBReporter answers 6001 whenever it sets a non-zero limitType.
     */
    private int retCode;
    /**
     * 0 means no limit applies; any other value comes with retCode 6001 in offline answers.
     */
    private int limitType;
    private long reportTime;
    /**
     * Offline answers clamp this at 0, so it is never negative there.
     */
    private long leftMillis;
    /**
     * Wall-clock milliseconds. LocalDBReporter compares its local day with now to decide whether
     * usedMillis still belongs to today.
     */
    private long serverTimeStamp;
    private long totalMillis;
    /**
     * Time played today in ms; an offline answer adds the time elapsed since the previous result's
     * reportTime.
     */
    private long usedMillis;

    /**
     * Only packageName is set; the numbers start at 0 and offline at false until their setters
     * run.
     */
    public ReportResult(String packageName) {
        this.packageName = packageName;
    }

    ReportResult(Parcel in) {
        packageName = in.readString();
        fuid = in.readLong();
        // Any non-zero int reads as true, matching the 1 written for true.
        offline = in.readInt() != 0;
        retCode = in.readInt();
        limitType = in.readInt();
        reportTime = in.readLong();
        leftMillis = in.readLong();
        serverTimeStamp = in.readLong();
        totalMillis = in.readLong();
        usedMillis = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(fuid);
        dest.writeInt(offline ? 1 : 0);
        dest.writeInt(retCode);
        dest.writeInt(limitType);
        dest.writeLong(reportTime);
        dest.writeLong(leftMillis);
        dest.writeLong(serverTimeStamp);
        dest.writeLong(totalMillis);
        dest.writeLong(usedMillis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setFuid(long fuid) {
        this.fuid = fuid;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public long getLeftMillis() {
        return leftMillis;
    }

    public void setLeftMillis(long leftMillis) {
        this.leftMillis = leftMillis;
    }

    public long getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setServerTimeStamp(long serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }

    public void setTotalMillis(long totalMillis) {
        this.totalMillis = totalMillis;
    }

    public long getUsedMillis() {
        return usedMillis;
    }

    public void setUsedMillis(long usedMillis) {
        this.usedMillis = usedMillis;
    }
}
