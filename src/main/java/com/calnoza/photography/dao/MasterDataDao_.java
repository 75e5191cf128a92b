/*
 * Creates MasterDataDao instances wired to the Dao of the package-local MasterData class from the
 * DatabaseHelper. The dictionary Dao is built later from that Dao's connection source.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class MasterDataDao_
    extends MasterDataDao
{

    private Context context_;

    private MasterDataDao_(Context context) {
        context_ = context;
        init_();
    }

    public static MasterDataDao_ getInstance_(Context context) {
        return new MasterDataDao_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            masterData = databaseHelper_.getDao(MasterData.class);
        } catch (SQLException e) {
            // The exception is only logged, so masterData stays null for a new instance.
            // MasterDataDao methods then run against a null Dao.
            Log.e("MasterDataDao_", "Could not create DAO masterData", e);
        }
    }

    private DatabaseHelper databaseHelper_;

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
