/*
 * Represents one row of the small-films list, either a header row or a film row with title,
 * description, url and a Commemorate.
 */
package com.calnoza.photography.model;

/**
 * A row of the small-films list: a header (a category) or one of its films.
 */
public class SmallModel {

    private String title;
    private String description;
    private String url;
    /**
     * Plain flag with no link to the other fields. Changing it does not clear or check title, url
     * or commemorate, so the caller keeps a header row and its film fields consistent.
     */
    private boolean isHeader;
    private Commemorate commemorate;

    public SmallModel() {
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        this.isHeader = header;
    }

    public Commemorate getCommemorate() {
        return commemorate;
    }

    public void setCommemorate(Commemorate commemorate) {
        this.commemorate = commemorate;
    }
}
