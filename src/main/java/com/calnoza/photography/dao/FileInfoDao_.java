/*
 * FileInfoDao with its Dao filled in: init_ takes the shared DatabaseHelper for the given Context
 * and asks it for the FileInfo Dao. getInstance_ builds a fresh object on each call, and rebind
 * repeats init_ for a new Context.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class FileInfoDao_ extends FileInfoDao {
    private Context context_;
    private DatabaseHelper databaseHelper_;

    private FileInfoDao_(Context context) {
        context_ = context;
        init_();
    }

    public static FileInfoDao_ getInstance_(Context context) {
        return new FileInfoDao_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            // If this throws, the error is only logged and, on first init, fileInfos stays null
            // for every later call.
            fileInfos = databaseHelper_.getDao(FileInfo.class);
        } catch (SQLException e) {
            Log.e("FileInfoDao_", "Could not create DAO fileInfos", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
