package com.calnoza.photography.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A downloaded picture: its remote address and the local file it was saved to (null until downloaded).
 */
@DatabaseTable(tableName = "tab_image_cache")
public class ImageCache {

    /**
     * The remote address is the primary key, so each picture has at most one row and so one local
     * file.
     */
    @DatabaseField(id = true, useGetSet = true)
    private String remoteUrl;
    @DatabaseField(useGetSet = true)
    private String localUrl;

    public ImageCache() {
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
