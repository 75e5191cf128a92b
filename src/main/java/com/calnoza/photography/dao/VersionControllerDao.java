/*
 * Keeps one VersionController row per version type, keyed by that type string, so callers can tell
 * whether an incoming version differs from the stored one.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

/**
 * version controller
 *
 */

@EBean
public class VersionControllerDao {
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<VersionController, String> versionControllers;

    public boolean checkIsExists(String type) {
        boolean exists = false;
        try {
            // Returns false when the lookup fails as well as when no row exists.
            exists = versionControllers.idExists(type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exists;
    }

    public boolean isChanged(VersionController versionController) {
        boolean changed = false;
        try {
            // Finds the stored row by the incoming object's version type.
            VersionController versionController_ = versionControllers.queryForId(versionController.getVersionType());
            // With no stored row the result stays false, so a type seen for the first time does
            // not count as changed.
            if (versionController_ != null) {
                changed = !(versionController.getVersion().equals(versionController_.getVersion()));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return changed;
    }

    public boolean insertOrUpdate(VersionController versionController) {
        Dao.CreateOrUpdateStatus status = null;
        try {
            status = versionControllers.createOrUpdate(versionController);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (status == null) {
            return false;
        }
        // True when createOrUpdate reports at least one row inserted or updated; a thrown
        // SQLException leaves status null and gives false.
        return status.getNumLinesChanged() > 0;
    }
}
