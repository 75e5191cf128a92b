/*
 * Maps the inherited description model to the ORMLite table tab_calnoza_describe, adding only an
 * integer key that the database assigns when a row is inserted.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stored introduction entry (CalnoZaDescribeDao): a model.CalnoZaDescribe with a row id.
 */
@DatabaseTable(tableName = "tab_calnoza_describe")
public class CalnoZaDescribe extends com.calnoza.photography.model.CalnoZaDescribe {

    @DatabaseField(generatedId = true, useGetSet = true)
    private int id;

    /**
     * ORMLite needs this no-argument constructor to build rows it reads.
     */
    public CalnoZaDescribe() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
