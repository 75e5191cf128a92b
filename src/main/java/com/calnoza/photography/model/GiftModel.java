/*
 * Holds one gift activity's type code, the address of its cover image, and the address of its
 * page.
 */
package com.calnoza.photography.model;

/**
 * Gift activity entry: activityType 1 or 2, its cover and page.
 */
public class GiftModel {

    /**
     * Not checked here, so a code other than 1 or 2 passes through unchanged to whatever reads it.
     */
    private int activityType;
    private String coverUrl;
    private String activityUrl;

    public GiftModel() {
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
