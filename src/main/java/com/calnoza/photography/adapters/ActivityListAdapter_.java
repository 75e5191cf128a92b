/*
 * Subclass of ActivityListAdapter that fills in its collaborators and moves the two loading steps
 * onto the right threads. Construction stores the context and runs init_, which assigns prefs,
 * application, error handler, context and REST client before calling afterInject. getMoreData runs
 * the parent's fetch as a background task. That fetch then calls afterGetMoreData, which posts the
 * parent's list update to the UI thread.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class ActivityListAdapter_
    extends ActivityListAdapter {

    private Context context_;

    private ActivityListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ActivityListAdapter_ getInstance_(Context context) {
        return new ActivityListAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        // afterInject must come after this line, because it reads both myRestClient and
        // myErrorHandler.
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    /**
     * Rebuilds every collaborator against the new context, while items and listeners are kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson< List<ActivityBanner>> result) {
        // The zero delay queues the parent's update on the main thread as soon as possible, since
        // it touches views and notifies the adapter.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityListAdapter_.super.afterGetMoreData(result);
            }
        }
        , 0L);
    }

    @Override
    public void getMoreData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActivityListAdapter_.super.getMoreData(objects);
                } catch (Throwable e) {
                    // Any failure in the fetch goes to the process's default uncaught-exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
