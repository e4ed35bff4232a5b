/*
 * Pairs a limit state number with the ReportResult that produced it, and can be written into a
 * Parcel. The parcel holds the state int followed by the result's own fields. The Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The limit state a report reached, with that report's result.
 */
public class ReportLimitCache implements Parcelable {
    public static final Parcelable.Creator<ReportLimitCache> CREATOR = new ReportLimitCacheCreator();
    private final int state;
    private final ReportResult result;

    public ReportLimitCache(int state, ReportResult result) {
        this.state = state;
        this.result = result;
    }

    ReportLimitCache(Parcel in) {
        state = in.readInt();
        result = new ReportResult(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        // result must not be null here, or writing the parcel throws.
        result.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
