/*
 * Describes one sample film of an order and moves it through an Android Parcel. It holds cover and
 * media URLs, format, size, version, status and duration, plus a FilmDensity list, an inspected
 * flag, and the titles shown and shared. writeToParcel and the protected Parcel constructor handle
 * all seventeen fields in the same order with matching types, since a Parcel keeps no field names
 * and any shift makes every later read wrong. The FilmDensity list is delegated to
 * FilmDensity.CREATOR, so that type's parcel format sits nested inside this one.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SampleFilm implements Parcelable {

    private String coverPageUrl;
    private long createTime;
    /**
     * Kept as an int rather than a boolean; the getter, setter and parcel code all pass it through
     * unchanged, so what its values mean is decided by the callers.
     */
    private int isFinal;
    private String orderNo;
    private String sampleFormat;
    private int sampleId;
    private String sampleSize;
    private int sampleStatus;
    private String sampleUrl;
    private String sampleVersion;
    private int smapleDuration;
    /**
     * The getter returns the stored reference itself, so a caller that modifies the list changes
     * this object's state and what is parcelled later.
     */
    private List<FilmDensity> orderSampleSizeList;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false, between the FilmDensity list and
     * filmTitle.
     */
    private boolean inspected;
    private String filmTitle;//新片名
    private String filmThemeTitle;//客户编辑的标题
    private String shareTitle;//分享标题
    private String shareDescription;//分享描述

    public boolean isInspected() {
        return inspected;
    }

    public void setInspected(boolean inspected) {
        this.inspected = inspected;
    }

    public String getCoverPageUrl() {
        return coverPageUrl;
    }

    public void setCoverPageUrl(String coverPageUrl) {
        this.coverPageUrl = coverPageUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsFinal() {
        return isFinal;
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSampleFormat() {
        return sampleFormat;
    }

    public void setSampleFormat(String sampleFormat) {
        this.sampleFormat = sampleFormat;
    }

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }

    public String getSampleSize() {
        return sampleSize;
    }

    public void setSampleSize(String sampleSize) {
        this.sampleSize = sampleSize;
    }

    public int getSampleStatus() {
        return sampleStatus;
    }

    public void setSampleStatus(int sampleStatus) {
        this.sampleStatus = sampleStatus;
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

    public int getSmapleDuration() {
        return smapleDuration;
    }

    public void setSmapleDuration(int smapleDuration) {
        this.smapleDuration = smapleDuration;
    }

    public List<FilmDensity> getOrderSampleSizeList() {
        return orderSampleSizeList;
    }

    public void setOrderSampleSizeList(List<FilmDensity> orderSampleSizeList) {
        this.orderSampleSizeList = orderSampleSizeList;
    }

    public String getFilmTitle() {
        return filmTitle;
    }

    public void setFilmTitle(String filmTitle) {
        this.filmTitle = filmTitle;
    }

    public String getFilmThemeTitle() {
        return filmThemeTitle;
    }

    public void setFilmThemeTitle(String filmThemeTitle) {
        this.filmThemeTitle = filmThemeTitle;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    /**
     * Builds the object through setters, so the numbers start at zero, inspected starts false, and
     * the strings and list start null.
     */
    public SampleFilm() {
    }

    @Override
    public int describeContents() {
        // Zero means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coverPageUrl);
        dest.writeLong(this.createTime);
        dest.writeInt(this.isFinal);
        dest.writeString(this.orderNo);
        dest.writeString(this.sampleFormat);
        dest.writeInt(this.sampleId);
        dest.writeString(this.sampleSize);
        dest.writeInt(this.sampleStatus);
        dest.writeString(this.sampleUrl);
        dest.writeString(this.sampleVersion);
        dest.writeInt(this.smapleDuration);
        // A null list is written as a -1 length and read back as null; each element is written by
        // its own writeToParcel.
        dest.writeTypedList(this.orderSampleSizeList);
        // A Parcel here has no direct boolean slot, so one byte is used. The constructor reverses
        // it with readByte() != 0, so any nonzero byte reads as true.
        dest.writeByte(this.inspected ? (byte) 1 : (byte) 0);
        dest.writeString(this.filmTitle);
        dest.writeString(this.filmThemeTitle);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDescription);
    }

    /**
     * Mirrors writeToParcel step by step. The four title strings are read last, after the
     * inspected byte, so a new field must go at the same position in both methods.
     */
    protected SampleFilm(Parcel in) {
        this.coverPageUrl = in.readString();
        this.createTime = in.readLong();
        this.isFinal = in.readInt();
        this.orderNo = in.readString();
        this.sampleFormat = in.readString();
        this.sampleId = in.readInt();
        this.sampleSize = in.readString();
        this.sampleStatus = in.readInt();
        this.sampleUrl = in.readString();
        this.sampleVersion = in.readString();
        this.smapleDuration = in.readInt();
        this.orderSampleSizeList = in.createTypedArrayList(FilmDensity.CREATOR);
        this.inspected = in.readByte() != 0;
        this.filmTitle = in.readString();
        this.filmThemeTitle = in.readString();
        this.shareTitle = in.readString();
        this.shareDescription = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling a SampleFilm or a list of them;
     * newArray returns an array of nulls of the given size.
     */
    public static final Creator<SampleFilm> CREATOR = new Creator<SampleFilm>() {
        @Override
        public SampleFilm createFromParcel(Parcel source) {
            return new SampleFilm(source);
        }

        @Override
        public SampleFilm[] newArray(int size) {
            return new SampleFilm[size];
        }
    };
}
