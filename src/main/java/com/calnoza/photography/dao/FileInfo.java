/*
 * Stores a file as a row of tab_file_info whose single column, the address, is the primary key, so
 * each address has at most one row.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A file known by its address.
 */
@DatabaseTable(tableName = "tab_file_info")
public class FileInfo {

    @DatabaseField(id = true, useGetSet = true)
    private String url;

    public FileInfo() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
