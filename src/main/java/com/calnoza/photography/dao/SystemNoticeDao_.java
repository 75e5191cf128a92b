/*
 * Builds a SystemNoticeDao for a given Context by filling its fields by hand. Preferences, the bus
 * and the background task come from their factories, and the notice DAO comes from the
 * DatabaseHelper returned by OpenHelperManager. getInstance_ returns a new instance on every call,
 * and rebind swaps the Context and repeats the whole wiring. sendNotice is overridden to pass the
 * parent's bus post to the UI thread.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.SystemNotice;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyBackgroundTask_;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.androidannotations.api.UiThreadExecutor;

public final class SystemNoticeDao_
    extends SystemNoticeDao
{

    private DatabaseHelper databaseHelper_;
    private Context context_;

    private SystemNoticeDao_(Context context) {
        context_ = context;
        init_();
    }

    public static SystemNoticeDao_ getInstance_(Context context) {
        return new SystemNoticeDao_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        ottoBus = OttoBus_.getInstance_(context_);
        myBackgroundTask = MyBackgroundTask_.getInstance_(context_);
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            // If getDao throws, the error is logged and the field keeps its previous value, which
            // is null on first init.
            systemNoticeIntegerDao = ((Dao<SystemNotice,Integer> ) databaseHelper_ .getDao(SystemNotice.class));
        } catch (SQLException e) {
            Log.e("SystemNoticeDao_", "Could not create DAO systemNoticeIntegerDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * A pseudo proxy for @UiThread method
     * @see com.calnoza.photography.dao.SystemNoticeDao#sendNotice()
     */
    @Override
    void sendNotice() {
        // With an empty id and zero delay, the parent's post is queued to run on the main thread
        // at once, not inline on the caller's thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SystemNoticeDao_.super.sendNotice();
            }
        }, 0L);
    }

}
