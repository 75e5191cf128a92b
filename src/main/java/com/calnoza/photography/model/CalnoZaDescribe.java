/*
 * Carries an introduction entry's four strings between screens as a Parcelable, and marks them as
 * ORMLite columns even though the class itself declares no table. writeToParcel and the Parcel
 * constructor handle the fields in one order: title, description, coverUrl, videoUrl. A Parcel is
 * read back strictly in sequence, so both must keep that order.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

/**
 * An introduction entry: cover, video, title and text (stored as dao.CalnoZaDescribe).
 */
public class CalnoZaDescribe implements Parcelable {

    @DatabaseField(useGetSet = true)
    private String title;
    @DatabaseField(useGetSet = true)
    private String description;
    @DatabaseField(useGetSet = true)
    private String coverUrl;
    @DatabaseField(useGetSet = true)
    private String videoUrl;

    public CalnoZaDescribe() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor. When adding a
        // field, put it at the same spot in both, or every later string shifts into the wrong
        // field.
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.coverUrl);
        dest.writeString(this.videoUrl);
    }

    protected CalnoZaDescribe(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.coverUrl = in.readString();
        this.videoUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel. newArray
     * gives the typed array used for lists of them.
     */
    public static final Parcelable.Creator<CalnoZaDescribe> CREATOR = new Parcelable.Creator<CalnoZaDescribe>() {
        @Override
        public CalnoZaDescribe createFromParcel(Parcel source) {
            return new CalnoZaDescribe(source);
        }

        @Override
        public CalnoZaDescribe[] newArray(int size) {
            return new CalnoZaDescribe[size];
        }
    };
}
