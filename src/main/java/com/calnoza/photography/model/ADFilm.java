package com.calnoza.photography.model;

import java.util.List;

/**
 * Advert film of the requirement page: a video (type 0, url) or a set of images (urlList).
 */
public class ADFilm {

    /**
     * Type 0 plays url; urlList may be null when the answer omits it, so check before iterating.
     */
    private int type;
    private String url;
    private List<String> urlList;

    public ADFilm() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
