/*
 * Injects FilmEditorBookmarkAdapter's dependencies and threads its paged loading of FilmEditor
 * entries. A getMoreData call returns at once, and the parent's version then runs on a background
 * executor with the same page index, page size, refresh flag and arguments. Its afterGetMoreData
 * result is posted to the UI thread through the override here. Instances come from getInstance_,
 * which runs init_ before returning.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FilmEditor;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class FilmEditorBookmarkAdapter_ extends FilmEditorBookmarkAdapter {

    private Context context_;

    private FilmEditorBookmarkAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static FilmEditorBookmarkAdapter_ getInstance_(Context context) {
        return new FilmEditorBookmarkAdapter_(context);
    }

    /**
     * Sets prefs, the Otto bus, the error handler, context and the REST client from context_, then
     * calls afterInject once they are all in place.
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
     * Repeats injection with the new context, so afterInject runs once more on each rebind.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<FilmEditor>> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilmEditorBookmarkAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void getMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FilmEditorBookmarkAdapter_.super.getMoreData(pageIndex, pageSize, isRefresh, objects);
                } catch (Throwable e) {
                    // A failure during the background step is handed to the default uncaught
                    // handler of the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
