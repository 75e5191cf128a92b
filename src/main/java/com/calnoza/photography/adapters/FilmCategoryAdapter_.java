/*
 * Wires FilmCategoryAdapter's dependencies and runs its loading methods on BackgroundExecutor. The
 * after-load callbacks are reposted to the UI thread. It binds no views, so unlike adapters that
 * use @ViewById it does not register for view changes.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class FilmCategoryAdapter_ extends FilmCategoryAdapter
{
private Context context_;

/**
 * Private, so instances come only from getInstance_.
 */
private FilmCategoryAdapter_(Context context) {
    super(context);
    context_ = context;
    init_();
}

public static FilmCategoryAdapter_ getInstance_(Context context) {
    // Builds a new adapter on each call rather than sharing one.
    return new FilmCategoryAdapter_(context);
}

/**
 * Sets every injected field before afterBaseInject runs.
 */
private void init_() {
    pre = new MyPrefs_(context_);
    ottoBus = OttoBus_.getInstance_(context_);
    myErrorHandler = MyErrorHandler_.getInstance_(context_);
    // The activity field is set only when the context is an Activity, and item views are built
    // from it.
    if (context_ instanceof Activity) {
        activity = ((Activity) context_);
    } else {
        Log.w("FilmCategoryAdapter_", ("Due to Context class " + context_.getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
    }
    myRestClient = new MyRestClient_(context_);
    afterBaseInject();
}

/**
 * Replaces the context and rebuilds all dependencies from it.
 */
public void rebind(Context context) {
    context_ = context;
    init_();
}

protected void afterLoadData(final BaseModelJson<List<RecommendFilm>> result) {
    // Posts the parent's result handling to the UI thread, since results arrive from background
    // tasks.
    UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
            FilmCategoryAdapter_.super.afterLoadData(result);
        }
    }
    , 0);
}

protected void afterLoadMoreData(final BaseModelJson<PagerResult<RecommendFilm>> result) {
    UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
            FilmCategoryAdapter_.super.afterLoadMoreData(result);
        }
    }
    , 0);
}

public void loadData(final Object... objects) {
    // Queues the parent's loadData on a background thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        @Override
        public void execute() {
            try {
                FilmCategoryAdapter_.super.loadData(objects);
            } catch (Throwable e) {
                // Failures go to the default uncaught exception handler and do not reach the
                // caller.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }
    );
}

public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
    // The REST call in the parent's loadMoreData runs here, off the UI thread. Its result goes
    // through afterLoadMoreData above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        @Override
        public void execute() {
            try {
                FilmCategoryAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }
    );
}

}
