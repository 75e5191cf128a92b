/*
 * Extends SampleFilmAdapter to supply its collaborators and move its work between threads. init_
 * sets preferences, event bus, error handler, activity and REST client, and onViewChanged binds
 * the empty-state layout. loadData and loadMoreData run the parent's versions on a background
 * executor. afterLoadData and afterLoadMoreData are posted to the UI thread before they reach the
 * parent.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.Log;

import com.velmelio.emptylayout.EmptyLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.model.SampleFilm;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SampleFilmAdapter_ extends SampleFilmAdapter
        implements OnViewChangedListener {


    /**
     * Context read by init_ and replaced by rebind.
     */
    private Context context_;

    private SampleFilmAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static SampleFilmAdapter_ getInstance_(Context context) {
        return new SampleFilmAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        // Registration lets onViewChanged assign el_empty later; the field is unset until then.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        // getItemView builds rows from activity, so it needs an Activity context; any other
        // context only produces a warning.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("SampleFilmAdapter_", ("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext Activity won't be populated");
        }
        {
            myRestClient = new MyRestClient_(context_);
        }
        // Runs after every collaborator is assigned, so the parent's hook can use them.
        afterBaseInject();
    }

    /**
     * Calling rebind repeats all of init_, including a second registration for view changes.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
        afterBaseAfterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<SampleFilm>> result) {
        // Posted to the UI thread with zero delay, so list updates from background loads reach the
        // parent on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SampleFilmAdapter_.super.afterLoadData(result);
            }
        }, 0);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<SampleFilm>> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SampleFilmAdapter_.super.afterLoadMoreData(result);
            }
        }, 0);
    }

    @Override
    @CallSuper
    public void loadData(final Object... objects) {
        // The caller returns at once; the parent's loadData runs later on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SampleFilmAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // A thrown exception goes to the default uncaught exception handler rather
                    // than back to the caller, which has already returned.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void loadMoreData(final int page, final int pageSize, final boolean isLoadMoreData, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SampleFilmAdapter_.super.loadMoreData(page, pageSize, isLoadMoreData, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
