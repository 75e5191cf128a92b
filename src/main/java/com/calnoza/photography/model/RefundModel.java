/*
 * Carries one refund step: a title, a description, a status code and a long time value. It parcels
 * these four fields, and the write order in writeToParcel matches the read order in the Parcel
 * constructor.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RefundModel implements Parcelable{

    private String refundTaskDescription;
    private int refundTaskStatus;
    private long refundTaskTime;
    private String refundTaskTitle;

    public String getRefundTaskDescription() {
        return refundTaskDescription;
    }

    public void setRefundTaskDescription(String refundTaskDescription) {
        this.refundTaskDescription = refundTaskDescription;
    }

    public int getRefundTaskStatus() {
        return refundTaskStatus;
    }

    public void setRefundTaskStatus(int refundTaskStatus) {
        this.refundTaskStatus = refundTaskStatus;
    }

    public long getRefundTaskTime() {
        return refundTaskTime;
    }

    public void setRefundTaskTime(long refundTaskTime) {
        this.refundTaskTime = refundTaskTime;
    }

    public String getRefundTaskTitle() {
        return refundTaskTitle;
    }

    public void setRefundTaskTitle(String refundTaskTitle) {
        this.refundTaskTitle = refundTaskTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.refundTaskDescription);
        dest.writeInt(this.refundTaskStatus);
        // Eight bytes are written here, so the constructor must use readLong at this same position
        // before reading the title, or the title would be read from the wrong offset.
        dest.writeLong(this.refundTaskTime);
        dest.writeString(this.refundTaskTitle);
    }

    public RefundModel() {
    }

    /**
     * CREATOR calls this, including when RefundDetailModel rebuilds its list of steps, so changing
     * this read order also changes how those outer parcels decode.
     */
    protected RefundModel(Parcel in) {
        this.refundTaskDescription = in.readString();
        this.refundTaskStatus = in.readInt();
        this.refundTaskTime = in.readLong();
        this.refundTaskTitle = in.readString();
    }

    public static final Creator<RefundModel> CREATOR = new Creator<RefundModel>() {
        @Override
        public RefundModel createFromParcel(Parcel source) {
            return new RefundModel(source);
        }

        @Override
        public RefundModel[] newArray(int size) {
            return new RefundModel[size];
        }
    };
}
