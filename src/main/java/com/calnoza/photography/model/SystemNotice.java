/*
 * Holds one system message and stores it in the ORMLite table tab_system_notice, keyed by
 * messageId. The same object can also pass between Android components through a Parcel.
 * writeToParcel writes the nine fields and the Parcel constructor reads them back in one fixed
 * order, so the two must change together. NoticeModel extends this class but inherits this
 * CREATOR, which always builds a plain SystemNotice.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A system message of the user. type: 1 web page, 2 and 4 order state, 3 activity page, 5 coupon,
 * 8 refund; primaryKey is the order number of order messages; isRead is 1 once read.
 */
@DatabaseTable(tableName = "tab_system_notice")
public class SystemNotice implements Parcelable {

    /**
     * messageId is the table key as given (id = true, not generated), so the caller must set it
     * before storing. Two notices with the same messageId refer to the same row.
     */
    @DatabaseField(id = true, useGetSet = true)
    private int messageId;
    @DatabaseField(useGetSet = true)
    private int type;
    @DatabaseField(useGetSet = true)
    private String title;
    @DatabaseField(useGetSet = true)
    private String content;
    @DatabaseField(useGetSet = true)
    private String url;
    @DatabaseField(useGetSet = true)
    private String primaryKey;
    @DatabaseField(useGetSet = true)
    private long sendTime;
    /**
     * Stored as an int, not a boolean, in the table and in the Parcel alike.
     */
    @DatabaseField(useGetSet = true)
    private int isRead;
    @DatabaseField(useGetSet = true)
    private int userId;

    public SystemNotice() {
    }

    /**
     * The parameter order differs from the field order: content comes first and messageId seventh.
     * Positional calls must follow this signature, or values of the same type land in the wrong
     * fields without a compile error.
     */
    public SystemNotice(String content, String title, int type, String url, long sendTime, int isRead, int messageId,
                        int userId, String primaryKey) {
        this.content = content;
        this.title = title;
        this.type = type;
        this.url = url;
        this.sendTime = sendTime;
        this.isRead = isRead;
        this.messageId = messageId;
        this.userId = userId;
        this.primaryKey = primaryKey;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.messageId);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.primaryKey);
        dest.writeLong(this.sendTime);
        dest.writeInt(this.isRead);
        dest.writeInt(this.userId);
    }

    /**
     * Reading order is messageId, type, title, content, url, primaryKey, sendTime, isRead, userId,
     * the same as writeToParcel. Reading a long where an int was written would shift every later
     * field.
     */
    protected SystemNotice(Parcel in) {
        this.messageId = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.primaryKey = in.readString();
        this.sendTime = in.readLong();
        this.isRead = in.readInt();
        this.userId = in.readInt();
    }

    /**
     * Always yields a SystemNotice, even for a Parcel written by a subclass instance such as
     * NoticeModel.
     */
    public static final Parcelable.Creator<SystemNotice> CREATOR = new Parcelable.Creator<SystemNotice>() {
        @Override
        public SystemNotice createFromParcel(Parcel source) {
            return new SystemNotice(source);
        }

        @Override
        public SystemNotice[] newArray(int size) {
            return new SystemNotice[size];
        }
    };
}
