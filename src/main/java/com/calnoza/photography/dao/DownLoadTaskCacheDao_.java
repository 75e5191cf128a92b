/*
 * Builds DownLoadTaskCacheDao instances by fetching the DatabaseHelper for a context and taking
 * the DownLoadTask Dao from it.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class DownLoadTaskCacheDao_
    extends DownLoadTaskCacheDao
{

    private Context context_;

    private DownLoadTaskCacheDao_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call, and each one fetches the helper and the Dao again.
     */
    public static DownLoadTaskCacheDao_ getInstance_(Context context) {
        return new DownLoadTaskCacheDao_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            downLoadTaskCacheDao = databaseHelper_.getDao(DownLoadTask.class);
        } catch (SQLException e) {
            // On failure the exception is only logged, and downLoadTaskCacheDao keeps its previous
            // value, which is null for a new instance.
            Log.e("DownLoadTaskCacheDao_", "Could not create DAO downLoadTaskCacheDao", e);
        }
    }

    private DatabaseHelper databaseHelper_;

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
