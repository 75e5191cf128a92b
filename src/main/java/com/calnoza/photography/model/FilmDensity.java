/*
 * A Parcelable holder for a bucket name, several location and URL strings, and an integer size
 * type with its title; unlike the model classes beside it, it has no database mapping.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilmDensity implements Parcelable {

    private String bucketName;
    private String coverAllUrl;
    private String ossLocation;
    private String url;
    private String sizeTypeTitle;
    private int sizeType;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getCoverAllUrl() {
        return coverAllUrl;
    }

    public void setCoverAllUrl(String coverAllUrl) {
        this.coverAllUrl = coverAllUrl;
    }

    public String getOssLocation() {
        return ossLocation;
    }

    public void setOssLocation(String ossLocation) {
        this.ossLocation = ossLocation;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public String getSizeTypeTitle() {
        return sizeTypeTitle;
    }

    public void setSizeTypeTitle(String sizeTypeTitle) {
        this.sizeTypeTitle = sizeTypeTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bucketName);
        dest.writeString(this.coverAllUrl);
        dest.writeString(this.ossLocation);
        dest.writeString(this.url);
        dest.writeString(this.sizeTypeTitle);
        dest.writeInt(this.sizeType);
    }

    public FilmDensity() {
    }

    /**
     * Mirrors writeToParcel field by field, and sizeType is read last.
     */
    protected FilmDensity(Parcel in) {
        this.bucketName = in.readString();
        this.coverAllUrl = in.readString();
        this.ossLocation = in.readString();
        this.url = in.readString();
        this.sizeTypeTitle = in.readString();
        this.sizeType = in.readInt();
    }

    /**
     * Parcel uses this to rebuild single FilmDensity objects and arrays of them.
     */
    public static final Creator<FilmDensity> CREATOR = new Creator<FilmDensity>() {
        @Override
        public FilmDensity createFromParcel(Parcel source) {
            return new FilmDensity(source);
        }

        @Override
        public FilmDensity[] newArray(int size) {
            return new FilmDensity[size];
        }
    };
}
