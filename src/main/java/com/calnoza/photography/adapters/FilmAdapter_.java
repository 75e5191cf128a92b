/*
 * Injects FilmAdapter's dependencies, including the Otto bus, and moves its paged loading across
 * threads. getMoreData forwards page index, page size, refresh flag and extra arguments unchanged
 * to the parent on a background executor. When the parent delivers a PagerResult through
 * afterGetMoreData, the override here posts the parent's handling to the UI thread.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MovieSimple;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class FilmAdapter_ extends FilmAdapter {

    private Context context_;

    private FilmAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static FilmAdapter_ getInstance_(Context context) {
        return new FilmAdapter_(context);
    }

    /**
     * Unlike the list adapters above, this injects ottoBus instead of app, and afterInject is
     * called only after every field is set.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    /**
     * Injects again with the new context, recreating prefs and the REST client and calling
     * afterInject again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<MovieSimple>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FilmAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void getMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FilmAdapter_.super.getMoreData(pageIndex, pageSize, isRefresh, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
