/*
 * Maps the address of one home-page service picture to the ORMLite table tab_index_service.
 */
package com.calnoza.photography.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Service picture shown on the home page.
 */
@DatabaseTable(tableName = "tab_index_service")
public class IndexService {

    /**
     * The database generates the id on insert, so the server data need not carry one, and a new
     * object reads 0 until it is created.
     */
    @DatabaseField(generatedId = true, useGetSet = true)
    private int id;
    @DatabaseField(useGetSet = true)
    private String picUrl;

    public IndexService() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
