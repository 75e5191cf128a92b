/*
 * Gives RecommendFilmEditorAdapter its prefs, event bus, error handler and rest client from one
 * Context, then calls afterInject. getMoreData returns immediately while the base findEditors
 * request runs on a BackgroundExecutor thread. afterGetMoreData posts the base handler to the UI
 * thread, so the page is applied there. rebind swaps the Context and rebuilds every dependency.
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

public final class RecommendFilmEditorAdapter_
    extends RecommendFilmEditorAdapter
{

    private Context context_;

    private RecommendFilmEditorAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static RecommendFilmEditorAdapter_ getInstance_(Context context) {
        return new RecommendFilmEditorAdapter_(context);
    }

    /**
     * afterInject is called after all fields are assigned, so it can depend on them.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<FilmEditor>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecommendFilmEditorAdapter_.super.afterGetMoreData(result);
            }

        }, 0L);
    }

    @Override
    public void getMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
        // Parameters are captured as finals so the worker task uses the values from the moment of
        // the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RecommendFilmEditorAdapter_.super.getMoreData(pageIndex, pageSize, isRefresh, objects);
                } catch (Throwable e) {
                    // A failure in the worker task goes to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
