/*
 * Keeps versions in tab_version_controller keyed by versionType, so each type holds at most one
 * version; ORMLite reads and writes both columns through the getters and setters.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Version (a digest) of a cached data set, one row per versionType, e.g. "find_data_version".
 */
@DatabaseTable(tableName = "tab_version_controller")
public class VersionController {

    @DatabaseField(id = true, useGetSet = true)
    private String versionType;
    @DatabaseField(useGetSet = true)
    private String version;

    public VersionController() {
    }

    /**
     * Takes the version first and the type second, the reverse of the field order; swapping the
     * arguments would make the digest the row's key.
     */
    public VersionController(String version, String versionType) {
        this.version = version;
        this.versionType = versionType;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
