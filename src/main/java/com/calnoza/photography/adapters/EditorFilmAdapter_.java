/*
 * Injects EditorFilmAdapter's dependencies and runs its loading in two hops. getMoreData executes
 * the parent's wrapping step on a background executor, and the afterGetMoreData call that follows
 * dispatches here and is posted to the UI thread. Instances are obtained through getInstance_,
 * since the constructor is private.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MovieSimple;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class EditorFilmAdapter_ extends EditorFilmAdapter {

    private Context context_;

    private EditorFilmAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static EditorFilmAdapter_ getInstance_(Context context) {
        return new EditorFilmAdapter_(context);
    }

    /**
     * All injected fields are assigned before afterInject is called, so they are in place by the
     * time it runs.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    /**
     * Runs injection again against the new context: prefs and the REST client are recreated and
     * afterInject is called once more.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<List<MovieSimple>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EditorFilmAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void getMoreData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    EditorFilmAdapter_.super.getMoreData(objects);
                } catch (Throwable e) {
                    // Exceptions from the parent's step go to the default uncaught handler instead
                    // of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
