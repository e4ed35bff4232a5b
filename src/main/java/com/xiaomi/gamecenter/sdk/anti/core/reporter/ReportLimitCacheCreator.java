/*
 * Supplies the Parcelable creator for ReportLimitCache. Each parcel is rebuilt by the
 * ReportLimitCache constructor that takes a Parcel, and array requests get an empty typed array of
 * the requested size.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

import android.os.Parcel;
import android.os.Parcelable;

final class ReportLimitCacheCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }


    public ReportLimitCache parseFromParcel(Parcel source) {
        return new ReportLimitCache(source);
    }

    public ReportLimitCache[] createArray(int size) {
        return new ReportLimitCache[size];
    }
}
