/*
 * Concrete ActivityBannerDao whose injected fields are wired by hand. getInstance_ builds a new
 * object on every call, and init_ sets the bus, the context and the table Dao from the shared
 * DatabaseHelper. rebind repeats that wiring for another Context. sendNotice is overridden to move
 * the parent's post onto the main thread.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.ActivityBanner;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.UiThreadExecutor;

public final class ActivityBannerDao_ extends ActivityBannerDao {
    private Context context_;
    private DatabaseHelper databaseHelper_;

    private ActivityBannerDao_(Context context) {
        context_ = context;
        init_();
    }

    public static ActivityBannerDao_ getInstance_(Context context) {
        return new ActivityBannerDao_(context);
    }

    private void init_() {
        ottoBus = OttoBus_.getInstance_(context_);
        context = context_;
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            // If getDao throws, the error is only logged and activityBannerIntegerDao keeps its
            // previous value, which is null on the first init.
            activityBannerIntegerDao = databaseHelper_.getDao(ActivityBanner.class);
        } catch (SQLException e) {
            Log.e("ActivityBannerDao_", "Could not create DAO activityBannerIntegerDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void sendNotice() {
        // Wraps the parent call in a Runnable queued for the main thread with an empty id and no
        // delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActivityBannerDao_.super.sendNotice();
            }
        }, 0L);
    }
}
