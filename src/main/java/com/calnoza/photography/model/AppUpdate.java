package com.calnoza.photography.model;

/**
 * Latest app version offered by the server.
 */
public class AppUpdate {

    /** version code, compared with the stored verCode */
    private int version;
    /** download address */
    private String url;

    /**
     * Filled by parsing; an omitted version stays 0 and url stays null.
     */
    public AppUpdate() {
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
