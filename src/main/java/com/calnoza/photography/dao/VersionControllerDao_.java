/*
 * Creates a VersionControllerDao for a Context and assigns its DAO from the DatabaseHelper
 * returned by OpenHelperManager. getInstance_ makes a new instance on every call, and rebind swaps
 * the Context and fetches the DAO again.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public final class VersionControllerDao_
    extends VersionControllerDao
{

    private DatabaseHelper databaseHelper_;
    private Context context_;

    private VersionControllerDao_(Context context) {
        context_ = context;
        init_();
    }

    public static VersionControllerDao_ getInstance_(Context context) {
        return new VersionControllerDao_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            versionControllers = ((Dao<VersionController,String> ) databaseHelper_ .getDao(VersionController.class));
        } catch (SQLException e) {
            // A failed lookup is only logged, and versionControllers keeps its previous value,
            // which is null on first init.
            Log.e("VersionControllerDao_", "Could not create DAO versionControllers", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
