/*
 * Subclass of NotificationBannerAdapter that fills its injected fields from a Context, binds the
 * three layout views, and splits work between threads. init_ sets preferences, the application,
 * the error handler, the banner DAO and the REST client, then calls afterBaseInject. onViewChanged
 * then binds ll_activity, fm_root and pager_view and runs afterView, which uses all three.
 * loadData and getMoreData run the parent's versions through BackgroundExecutor, so the DAO read
 * happens off the main thread. afterLoadData and afterGetMoreData post their work back to the UI
 * thread.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.ActivityBannerDao_;
import com.calnoza.photography.model.ActivityBanner;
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

public final class NotificationBannerAdapter_
    extends NotificationBannerAdapter
    implements OnViewChangedListener
{

    /**
     * Context that init_ reads every dependency from; rebind replaces it.
     */
    private Context context_;

    /**
     * There is no super(context) call, so the parent's no-argument constructor runs and the
     * inherited context field is assigned later in init_.
     */
    private NotificationBannerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new adapter on each call; nothing is shared between calls.
     */
    public static NotificationBannerAdapter_ getInstance_(Context context) {
        return new NotificationBannerAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        activityBannerDao = ActivityBannerDao_.getInstance_(context_);
        // Two separate checks assign the inherited context and the activity field from the same
        // Activity. With a non-Activity Context, neither is set and the same warning is logged
        // twice.
        if (context_ instanceof Activity) {
            context = ((Activity) context_);
        } else {
            Log.w("NotificationBannerAdapt", ("Due to Context class " +context_.getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("NotificationBannerAdapt", ("Due to Context class " +context_.getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        myRestClient = new MyRestClient_(context_);
        // Called last, so the base hook runs with every field above in place.
        afterBaseInject();
    }

    /**
     * Rebuilds every dependency against the new Context and registers again for view changes.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three views are bound before afterView, which sets layout, margins and the adapter
        // on them.
        ll_activity = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_activity));
        fm_root = ((FrameLayout) hasViews.internalFindViewById(R.id.fm_root));
        pager_view = ((ViewPager) hasViews.internalFindViewById(R.id.pager_view));
        afterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<ActivityBanner>> result) {
        // The banner list reaches views, so the parent handler is queued on the UI thread even
        // though loadData produced it in the background.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationBannerAdapter_.super.afterLoadData(result);
            }

        }, 0L);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<ActivityBanner>> result) {
        // Same UI-thread hand-off for paged results.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationBannerAdapter_.super.afterGetMoreData(result);
            }

        }, 0L);
    }

    @Override
    public void loadData(final Object... objects) {
        // Runs the parent's DAO read on a background thread. A Throwable goes to the default
        // uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationBannerAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getMoreData(final boolean isInit, final int pageIndex, final int pageSize, final Object... objects) {
        // The parent's getMoreData has an empty body, so this task is only scheduled and does no
        // work. The background wrapper still applies if that body ever fills in.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationBannerAdapter_.super.getMoreData(isInit, pageIndex, pageSize, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
