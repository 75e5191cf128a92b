/*
 * Carries one sample film version of an order between screens as a Parcelable. It holds the ids,
 * cover and video addresses, version label, status code, creation time, and whether the user
 * accepted the film. writeToParcel and the Parcel constructor walk the eight fields in the same
 * order with matching types, because a Parcel is read back strictly in sequence.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sample film version of an order, with whether the user accepted it.
 */
public class HistoryFilm implements Parcelable {

    private int sampleId;
    private String orderNo;
    private String coverPageUrl;
    private String sampleUrl;
    private String sampleVersion;
    private int sampleStatus;
    private long createTime;
    private boolean acceptSample;

    public HistoryFilm() {
    }

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCoverPageUrl() {
        return coverPageUrl;
    }

    public void setCoverPageUrl(String coverPageUrl) {
        this.coverPageUrl = coverPageUrl;
    }

    public String getSampleUrl() {
        return sampleUrl;
    }

    public void setSampleUrl(String sampleUrl) {
        this.sampleUrl = sampleUrl;
    }

    public String getSampleVersion() {
        return sampleVersion;
    }

    public void setSampleVersion(String sampleVersion) {
        this.sampleVersion = sampleVersion;
    }

    public int getSampleStatus() {
        return sampleStatus;
    }

    public void setSampleStatus(int sampleStatus) {
        this.sampleStatus = sampleStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isAcceptSample() {
        return acceptSample;
    }

    public void setAcceptSample(boolean acceptSample) {
        this.acceptSample = acceptSample;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format. Swapping two writes of the same type, such as
        // orderNo and coverPageUrl, would silently swap their values on the reading side.
        dest.writeInt(this.sampleId);
        dest.writeString(this.orderNo);
        dest.writeString(this.coverPageUrl);
        dest.writeString(this.sampleUrl);
        dest.writeString(this.sampleVersion);
        dest.writeInt(this.sampleStatus);
        dest.writeLong(this.createTime);
        // acceptSample is written as one byte, 1 for true and 0 for false. The constructor turns
        // any non-zero byte back into true.
        dest.writeByte(this.acceptSample ? (byte) 1 : (byte) 0);
    }

    protected HistoryFilm(Parcel in) {
        this.sampleId = in.readInt();
        this.orderNo = in.readString();
        this.coverPageUrl = in.readString();
        this.sampleUrl = in.readString();
        this.sampleVersion = in.readString();
        this.sampleStatus = in.readInt();
        this.createTime = in.readLong();
        this.acceptSample = in.readByte() != 0;
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds a HistoryFilm, for example from
     * an Intent extra. newArray sizes the typed arrays used for lists of them.
     */
    public static final Parcelable.Creator<HistoryFilm> CREATOR = new Parcelable.Creator<HistoryFilm>() {
        @Override
        public HistoryFilm createFromParcel(Parcel source) {
            return new HistoryFilm(source);
        }

        @Override
        public HistoryFilm[] newArray(int size) {
            return new HistoryFilm[size];
        }
    };
}
