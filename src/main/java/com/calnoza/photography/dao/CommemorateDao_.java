/*
 * Concrete CommemorateDao whose init_ fills in the bus, the context and the three table Daos for
 * groups, items and details. All three Daos come from the shared DatabaseHelper. getInstance_
 * returns a new object on each call, and rebind reruns init_ for another Context. sendNotice stays
 * public, as in the parent, and defers the parent's post to the main thread.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.model.CommemorateAndOriginality;
import com.calnoza.photography.model.CommemorateDetail;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.UiThreadExecutor;

public final class CommemorateDao_ extends CommemorateDao {
    private Context context_;
    private DatabaseHelper databaseHelper_;

    private CommemorateDao_(Context context) {
        context_ = context;
        init_();
    }

    public static CommemorateDao_ getInstance_(Context context) {
        return new CommemorateDao_(context);
    }

    private void init_() {
        ottoBus = OttoBus_.getInstance_(context_);
        context = context_;
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        // Each Dao is fetched in its own try, so a failing table only logs and leaves that one
        // field as it was, while the other two are still set.
        try {
            commemorateAndOriginalityDao = databaseHelper_.getDao(CommemorateAndOriginality.class);
        } catch (SQLException e) {
            Log.e("CommemorateDao_", "Could not create DAO commemorateAndOriginalityDao", e);
        }
        try {
            commemorateDao = databaseHelper_.getDao(Commemorate.class);
        } catch (SQLException e) {
            Log.e("CommemorateDao_", "Could not create DAO commemorateDao", e);
        }
        try {
            commemorateDetailDao = databaseHelper_.getDao(CommemorateDetail.class);
        } catch (SQLException e) {
            Log.e("CommemorateDao_", "Could not create DAO commemorateDetailDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void sendNotice() {
        // Queues the parent's post on the main thread instead of running it on the caller's
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommemorateDao_.super.sendNotice();
            }
        }, 0L);
    }
}
