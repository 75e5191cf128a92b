package com.calnoza.photography.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stored introduction entry (CalnoZaDescribeDao); the same keys as model.CalnoZaDescribe.
 */
@DatabaseTable(tableName = "tab_calnoza_describe")
public class CalnoZaDescribe {

    @DatabaseField(generatedId = true, useGetSet = true)
    private int id;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
