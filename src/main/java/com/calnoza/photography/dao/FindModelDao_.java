/*
 * Subclass of FindModelDao that assigns its dependencies and DAO fields from a context and routes
 * sendNotice onto the UI thread. init_ builds the error handler, version DAO, bus and REST client
 * and looks up both ORMLite DAOs from the DatabaseHelper. It then calls afterInject so the REST
 * client receives the error handler.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.FindModel;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.UiThreadExecutor;

public final class FindModelDao_
    extends FindModelDao
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private FindModelDao_(Context context) {
        context_ = context;
        init_();
    }

    public static FindModelDao_ getInstance_(Context context) {
        return new FindModelDao_(context);
    }

    private void init_() {
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        versionControllerDao = VersionControllerDao_.getInstance_(context_);
        ottoBus = OttoBus_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        // A failed DAO lookup is only logged, which leaves that field null for later calls.
        try {
            findModels = databaseHelper_.getDao(FindModel.class);
        } catch (SQLException e) {
            Log.e("FindModelDao_", "Could not create DAO findModels", e);
        }
        try {
            recommendFilms = databaseHelper_.getDao(RecommendFilm.class);
        } catch (SQLException e) {
            Log.e("FindModelDao_", "Could not create DAO recommendFilms", e);
        }
        afterInject();
    }

    /**
     * Re-runs the whole setup against the new context, replacing every dependency.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void sendNotice() {
        // The bus post is queued on the UI thread with no delay, so it happens there even when
        // getFindModel ran on another thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindModelDao_.super.sendNotice();
            }

        }
        , 0L);
    }

}
