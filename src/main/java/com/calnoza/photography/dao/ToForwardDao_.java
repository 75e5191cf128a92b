/*
 * Creates a ToForwardDao for a Context and fills its DAO from the DatabaseHelper that
 * OpenHelperManager returns. Each getInstance_ call makes a fresh instance, and rebind replaces
 * the Context and looks the DAO up again.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public final class ToForwardDao_
    extends ToForwardDao
{

    private DatabaseHelper databaseHelper_;
    private Context context_;

    private ToForwardDao_(Context context) {
        context_ = context;
        init_();
    }

    public static ToForwardDao_ getInstance_(Context context) {
        return new ToForwardDao_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            toForwardStringDao = ((Dao<ToForward,String> ) databaseHelper_ .getDao(ToForward.class));
        } catch (SQLException e) {
            // On failure only a log line is written, and toForwardStringDao keeps its previous
            // value, which is null on first init.
            Log.e("ToForwardDao_", "Could not create DAO toForwardStringDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
