/*
 * Subclass that fills in the fields of CalnoZaDescribeDao. Each getInstance_ call makes a fresh
 * object, whose init_ resolves the bus, the context and the Dao from the shared DatabaseHelper.
 * rebind points an existing object at another Context and redoes that wiring. sendNotice defers
 * the parent's event post to the main thread.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.calnoza.photography.listener.OttoBus_;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.UiThreadExecutor;

public final class CalnoZaDescribeDao_ extends CalnoZaDescribeDao {
    private Context context_;
    private DatabaseHelper databaseHelper_;

    private CalnoZaDescribeDao_(Context context) {
        context_ = context;
        init_();
    }

    public static CalnoZaDescribeDao_ getInstance_(Context context) {
        return new CalnoZaDescribeDao_(context);
    }

    /**
     * If getDao fails, calnoZaDescribes stays null and later calls throw a NullPointerException.
     */
    private void init_() {
        ottoBus = OttoBus_.getInstance_(context_);
        // This context is what cleanTab later uses to fetch the helper again.
        context = context_;
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            calnoZaDescribes = databaseHelper_.getDao(CalnoZaDescribe.class);
        } catch (SQLException e) {
            Log.e("CalnoZaDescribeDao_", "Could not create DAO calnoZaDescribes", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void sendNotice() {
        // Moves the parent's post off the calling thread, for example a database worker, and onto
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CalnoZaDescribeDao_.super.sendNotice();
            }
        }, 0L);
    }
}
