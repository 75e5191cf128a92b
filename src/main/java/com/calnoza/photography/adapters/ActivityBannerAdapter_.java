/*
 * Wires ActivityBannerAdapter's dependencies and moves its annotated methods onto the right
 * threads. init_ fills the injected fields and registers for view binding. onViewChanged binds
 * views by id and then runs afterView. loadData and getActivity run on BackgroundExecutor, and
 * their results come back through afterLoadData or afterGetActivity, which are reposted to the UI
 * thread. A full load therefore goes: background fetch, then a UI-thread update in the parent
 * class.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;

import com.calnoza.photography.R;
import com.calnoza.photography.dao.ActivityBannerDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.ActivityModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityBannerAdapter_ extends ActivityBannerAdapter
    implements OnViewChangedListener
{
private Context context_;

/**
 * Private, so instances come only from getInstance_.
 */
private ActivityBannerAdapter_(Context context) {
    super(context);
    context_ = context;
    init_();
}

/**
 * Builds a new adapter on each call rather than sharing one.
 */
public static ActivityBannerAdapter_ getInstance_(Context context) {
    return new ActivityBannerAdapter_(context);
}

/**
 * Fills every injected field before afterBaseInject runs, so the base class sees a complete set of
 * dependencies.
 */
private void init_() {
    pre = new MyPrefs_(context_);
    // Registers this adapter so that onViewChanged receives the views once the host layout is
    // bound.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    ottoBus = OttoBus_.getInstance_(context_);
    myErrorHandler = MyErrorHandler_.getInstance_(context_);
    activityBannerDao = ActivityBannerDao_.getInstance_(context_);
    // With a Context that is not an Activity, the activity field stays unset and only a warning is
    // logged.
    if (context_ instanceof Activity) {
        activity = ((Activity) context_);
    } else {
        Log.w("ActivityBannerAdapter_", ("Due to Context class " + context_.getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
    }
    if (context_ instanceof Activity) {
        activity = ((Activity) context_);
    } else {
        Log.w("ActivityBannerAdapter_", ("Due to Context class " + context_.getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
    }
    myRestClient = new MyRestClient_(context_);
    afterBaseInject();
}

/**
 * Swaps in a new context and reruns the full injection, which replaces every dependency built from
 * the old one.
 */
public void rebind(Context context) {
    context_ = context;
    init_();
}

@Override
public void onViewChanged(HasViews hasViews) {
    // Both views are looked up before afterView, because afterView uses them right away.
    ll_activity = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_activity));
    activityRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.activityRecyclerView));
    afterView();
}

protected void afterLoadData(final BaseModelJson<List<ActivityBanner>> result) {
    // Posts the parent's handling to the UI thread, since this is called from background tasks.
    UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
            ActivityBannerAdapter_.super.afterLoadData(result);
        }
    }
    , 0);
}

protected void afterLoadMoreData(final BaseModelJson<PagerResult<ActivityBanner>> result) {
    UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
            ActivityBannerAdapter_.super.afterLoadMoreData(result);
        }
    }
    , 0);
}

void afterGetActivity(final BaseModelJson<ActivityModel> result, final ActivityBanner activityBanner) {
    UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
            ActivityBannerAdapter_.super.afterGetActivity(result, activityBanner);
        }
    }
    , 0);
}

public void loadData(final Object... objects) {
    // Moves the DAO read off the calling thread. The result comes back through afterLoadData
    // above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        @Override
        public void execute() {
            try {
                ActivityBannerAdapter_.super.loadData(objects);
            } catch (Throwable e) {
                // Any failure in the task goes to the default uncaught exception handler rather
                // than back to the caller.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }
    );
}

public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        @Override
        public void execute() {
            try {
                ActivityBannerAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }
    );
}

/**
 * Runs the network lookup in the background. Its result returns on the UI thread through
 * afterGetActivity.
 */
void getActivity(final ActivityBanner activityBanner) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        @Override
        public void execute() {
            try {
                ActivityBannerAdapter_.super.getActivity(activityBanner);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }
    );
}

}
