/*
 * Generated AndroidAnnotations subclass that fills IndexServiceDao's injected fields by hand:
 * getInstance_ builds a new instance on each call, and init_ sets the bus, context and DAO from
 * the shared OrmLite helper.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.IndexService;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class IndexServiceDao_
    extends IndexServiceDao
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private IndexServiceDao_(Context context) {
        context_ = context;
        init_();
    }

    public static IndexServiceDao_ getInstance_(Context context) {
        return new IndexServiceDao_(context);
    }

    private void init_() {
        ottoBus = OttoBus_.getInstance_(context_);
        context = context_;
        // If getDao throws, the error is logged and indexServices keeps its previous value, which
        // is null right after construction.
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            indexServices = databaseHelper_.getDao(IndexService.class);
        } catch (SQLException e) {
            Log.e("IndexServiceDao_", "Could not create DAO indexServices", e);
        }
    }

    /**
     * Replaces the stored context and reruns init_, so the bus, helper and DAO are fetched again
     * for the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
