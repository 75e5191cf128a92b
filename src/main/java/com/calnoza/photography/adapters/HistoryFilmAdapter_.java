/*
 * Injects HistoryFilmAdapter's dependencies, binds its cv_empty view and threads its loading.
 * getMoreData runs the parent's fetch on a background executor, and the parent's afterGetMoreData
 * call is posted to the UI thread through the override here. init_ also registers the adapter as a
 * view-changed listener, so onViewChanged can look up cv_empty by id, which notifyUI depends on.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.HistoryFilm;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryFilmAdapter_ extends HistoryFilmAdapter implements OnViewChangedListener {

    private Context context_;

    private HistoryFilmAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static HistoryFilmAdapter_ getInstance_(Context context) {
        return new HistoryFilmAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        // Registers this adapter with the current view-change notifier; rebind runs init_ again
        // and so registers again.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    /**
     * Rebinding swaps the context and repeats injection, including the listener registration and
     * afterInject.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up cv_empty by id in the supplied view holder; until this runs the field is unset.
        cv_empty = (CardView) hasViews.internalFindViewById(R.id.cv_empty);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<List<HistoryFilm>> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HistoryFilmAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void getMoreData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    HistoryFilmAdapter_.super.getMoreData(objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
