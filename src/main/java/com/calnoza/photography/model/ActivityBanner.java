/*
 * Maps one home-page activity banner onto the ORMLite table tab_activity_banner, so banners from
 * the server can be stored and read back later. Every column is declared with useGetSet, so
 * ORMLite reads and writes through the getX/setX pairs below rather than the fields directly.
 * Renaming a getter or setter without its field breaks the mapping.
 */
package com.calnoza.photography.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Activity banner of the home page; forwardType says where a tap leads.
 */
@DatabaseTable(tableName = "tab_activity_banner")
public class ActivityBanner {

    /**
     * The server's banner id is the primary key (id = true, not generated), so the app must supply
     * it and two banners with the same id cannot both be stored as separate rows.
     */
    @DatabaseField(id = true, useGetSet = true)
    private int id;
    @DatabaseField(useGetSet = true)
    private int activityId;
    @DatabaseField(useGetSet = true)
    private String title;
    @DatabaseField(useGetSet = true)
    private String description;
    @DatabaseField(useGetSet = true)
    private String picUrl;
    @DatabaseField(useGetSet = true)
    private String homePicUrl;
    @DatabaseField(useGetSet = true)
    private String htmlUrl;
    @DatabaseField(useGetSet = true)
    private String popupPicUrl;
    @DatabaseField(useGetSet = true)
    private int status;
    /**
     * forwardType, status and activityStatus are stored as plain ints with no meaning defined in
     * this class, so readers compare them against the server's codes.
     */
    @DatabaseField(useGetSet = true)
    private int forwardType;
    @DatabaseField(useGetSet = true)
    private int activityStatus;
    @DatabaseField(useGetSet = true)
    private long activityStartTime;

    /**
     * ORMLite needs this no-argument constructor: it creates an empty instance and then fills each
     * column through its setter.
     */
    public ActivityBanner() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getHomePicUrl() {
        return homePicUrl;
    }

    public void setHomePicUrl(String homePicUrl) {
        this.homePicUrl = homePicUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getPopupPicUrl() {
        return popupPicUrl;
    }

    public void setPopupPicUrl(String popupPicUrl) {
        this.popupPicUrl = popupPicUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getForwardType() {
        return forwardType;
    }

    public void setForwardType(int forwardType) {
        this.forwardType = forwardType;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public long getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(long activityStartTime) {
        this.activityStartTime = activityStartTime;
    }
}
