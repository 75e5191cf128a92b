/*
 * Describes one sample film recommended on the find page: the texts to show, a cover image, the
 * playable sample, and its film type as both a code and a display name. It is a plain bean with no
 * persistence or parcelling, so it lives only while the page holds it.
 */
package com.calnoza.photography.model;

/**
 * Recommended sample film of the find page.
 */
public class FindRecommend {

    private String title;
    private String recommend;
    private String description;
    private String coverUrl;
    /**
     * filmTypeName is the ready-made text for filmType, so the page can show it without looking up
     * the code.
     */
    private String filmTypeName;
    private String sampleUrl;
    private int sampleId;
    /**
     * A long with no unit fixed by this class, so display code must know which unit the server
     * sends before formatting it as a time.
     */
    private long fileDuration;
    private int filmType;

    public FindRecommend() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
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

    public String getFilmTypeName() {
        return filmTypeName;
    }

    public void setFilmTypeName(String filmTypeName) {
        this.filmTypeName = filmTypeName;
    }

    public String getSampleUrl() {
        return sampleUrl;
    }

    public void setSampleUrl(String sampleUrl) {
        this.sampleUrl = sampleUrl;
    }

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

    public int getFilmType() {
        return filmType;
    }

    public void setFilmType(int filmType) {
        this.filmType = filmType;
    }
}
