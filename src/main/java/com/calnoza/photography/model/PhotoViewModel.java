/*
 * Describes one item for the full-screen viewer, either by local path or by remote url, with a
 * flag for video, and can pass between Android components through a Parcel. The Parcel writer and
 * reader must keep the same order.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture or video of the full-screen viewer: local path or remote url.
 */
public class PhotoViewModel implements Parcelable {

    private String path;
    private String materialUrl;
    private boolean video;

    public PhotoViewModel() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.materialUrl);
        // The boolean goes into the Parcel as a byte: 1 for true, 0 for false.
        dest.writeByte(this.video ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order writeToParcel writes: path, materialUrl, then the video byte. Any nonzero
     * byte counts as true, and a null string that was written comes back as null.
     */
    protected PhotoViewModel(Parcel in) {
        this.path = in.readString();
        this.materialUrl = in.readString();
        this.video = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PhotoViewModel> CREATOR = new Parcelable.Creator<PhotoViewModel>() {
        @Override
        public PhotoViewModel createFromParcel(Parcel source) {
            return new PhotoViewModel(source);
        }

        @Override
        public PhotoViewModel[] newArray(int size) {
            return new PhotoViewModel[size];
        }
    };
}
