/*
 * An ORMLite entity for table tab_commemorate_detail holding one sample's title, cover and demo
 * URLs, format, duration, size and description; it is also Parcelable. Its commemorate column
 * links the row to a parent Commemorate, and that link is how the parent's eager foreign
 * collection finds it. The parent back-reference is not parcelled, so it is null after reading
 * from a parcel.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tab_commemorate_detail")
public class CommemorateDetail implements Parcelable {

    /**
     * This value is itself the primary key and is supplied by the caller rather than generated, so
     * two details with the same id map to one row.
     */
    @DatabaseField(id = true, useGetSet = true)
    private int id;
    @DatabaseField(useGetSet = true)
    private int sampleId;
    @DatabaseField(useGetSet = true)
    private String title;
    @DatabaseField(useGetSet = true)
    private String demoCoverPageUrl;
    @DatabaseField(useGetSet = true)
    private String demoUrl;
    @DatabaseField(useGetSet = true)
    private String format;
    @DatabaseField(useGetSet = true)
    private int fileDuration;
    @DatabaseField(useGetSet = true)
    private int fileSize;
    @DatabaseField(useGetSet = true)
    private String description;

    /**
     * Stored in column commemorate_id as the parent's commemorateId key. foreignAutoRefresh loads
     * the parent whenever the detail is queried.
     */
    @DatabaseField(columnName = "commemorate_id", foreign = true, foreignAutoRefresh = true, useGetSet = true)
    private Commemorate commemorate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDemoCoverPageUrl() {
        return demoCoverPageUrl;
    }

    public void setDemoCoverPageUrl(String demoCoverPageUrl) {
        this.demoCoverPageUrl = demoCoverPageUrl;
    }

    public String getDemoUrl() {
        return demoUrl;
    }

    public void setDemoUrl(String demoUrl) {
        this.demoUrl = demoUrl;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(int fileDuration) {
        this.fileDuration = fileDuration;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Commemorate getCommemorate() {
        return commemorate;
    }

    public void setCommemorate(Commemorate commemorate) {
        this.commemorate = commemorate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.sampleId);
        dest.writeString(this.title);
        dest.writeString(this.demoCoverPageUrl);
        dest.writeString(this.demoUrl);
        dest.writeString(this.format);
        dest.writeInt(this.fileDuration);
        dest.writeInt(this.fileSize);
        dest.writeString(this.description);
    }

    public CommemorateDetail() {
    }

    /**
     * Reads in the same order as writeToParcel; commemorate stays null here.
     */
    protected CommemorateDetail(Parcel in) {
        this.id = in.readInt();
        this.sampleId = in.readInt();
        this.title = in.readString();
        this.demoCoverPageUrl = in.readString();
        this.demoUrl = in.readString();
        this.format = in.readString();
        this.fileDuration = in.readInt();
        this.fileSize = in.readInt();
        this.description = in.readString();
    }

    /**
     * Commemorate's Parcel constructor passes this to createTypedArrayList to rebuild its detail
     * list.
     */
    public static final Creator<CommemorateDetail> CREATOR = new Creator<CommemorateDetail>() {
        @Override
        public CommemorateDetail createFromParcel(Parcel source) {
            return new CommemorateDetail(source);
        }

        @Override
        public CommemorateDetail[] newArray(int size) {
            return new CommemorateDetail[size];
        }
    };
}
