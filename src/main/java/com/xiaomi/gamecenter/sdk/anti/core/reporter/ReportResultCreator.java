/*
 * Supplies the Parcelable creator for ReportResult. Each parcel is rebuilt by the ReportResult
 * constructor that takes a Parcel, and array requests get an empty typed array of the requested
 * size.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

import android.os.Parcel;
import android.os.Parcelable;

final class ReportResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }


    public ReportResult parseFromParcel(Parcel source) {
        return new ReportResult(source);
    }

    public ReportResult[] createArray(int size) {
        return new ReportResult[size];
    }
}
