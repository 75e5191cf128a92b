/*
 * Maps one row of the ORMLite table tab_producer, holding a producer's chat group id.
 */
package com.calnoza.photography.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The user's producer (service team); groupId is the team's chat group.
 */
@DatabaseTable(tableName = "tab_producer")
public class Producer {

    /**
     * The database assigns id on insert (generatedId). useGetSet makes ORMLite go through the
     * getters and setters, not the fields.
     */
    @DatabaseField(generatedId = true, useGetSet = true)
    private int id;
    @DatabaseField(useGetSet = true)
    private String groupId;

    public Producer() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
