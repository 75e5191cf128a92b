/*
 * Subclass that fills SingleTextAdapter's injected fields and splits its loading across threads.
 * getMoreData runs the parent's selection reset on a background executor. The parent's
 * afterGetMoreData call then reaches the override here, which posts the parent's handling to the
 * UI thread. So the category list is changed off the main thread, and the result is delivered on
 * it. The constructor and rebind both run init_, which sets the prefs, application, error handler,
 * context and rest client before afterInject is called.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class SingleTextAdapter_ extends SingleTextAdapter {

    /**
     * Kept so that rebind can swap the context and run init_ again.
     */
    private Context context_;

    private SingleTextAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new adapter with its own set of injected collaborators.
     */
    public static SingleTextAdapter_ getInstance_(Context context) {
        return new SingleTextAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        // The parent's context is assigned before afterInject and before any item view is built,
        // because onCreateItemView builds rows from it.
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<List<FilmCategory>> result) {
        // Posted with no delay, so the parent's afterGetMoreData always runs on the UI thread,
        // even though getMoreData finishes on a background thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SingleTextAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void getMoreData(final Object... params) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Anything thrown by the parent's loading is passed to the thread's default
                    // uncaught-exception handler rather than left inside the executor task.
                    SingleTextAdapter_.super.getMoreData(params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
