/*
 * Subclass of FindRecommendAdapter that sets up its dependencies and views and splits loading
 * between threads. The factory passes a Context to init_, which creates the prefs, error handler
 * and rest client, fills context and activity when the Context is an Activity, and ends with
 * afterBaseInject. onViewChanged finds the root frame and pager, then runs afterView. loadData
 * runs the parent's rest call on a background thread, and the result then comes back through
 * afterLoadData to the UI thread.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.FrameLayout;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FindRecommend;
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

public final class FindRecommendAdapter_
    extends FindRecommendAdapter
    implements OnViewChangedListener
{

    /**
     * Context given to the factory or to rebind, read by init_ when it builds each dependency.
     */
    private Context context_;

    private FindRecommendAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static FindRecommendAdapter_ getInstance_(Context context) {
        return new FindRecommendAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        // Without this registration onViewChanged is never called, so fm_root and pager_category
        // stay unset and afterView does not run.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        // A non-Activity Context leaves context and activity as they were, and afterView then
        // passes activity to the screen-size helpers.
        if (context_ instanceof Activity) {
            context = ((Activity) context_);
        } else {
            Log.w("FindRecommendAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("FindRecommendAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        myRestClient = new MyRestClient_(context_);
        // Called after all fields are set, so anything it runs can rely on them.
        afterBaseInject();
    }

    @SuppressWarnings("unchecked")
    public void rebind(Context context) {
        context_ = ((Context) context);
        // Rerunning init_ replaces the prefs, error handler and rest client and registers for view
        // changes again.
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fm_root = ((FrameLayout) hasViews.internalFindViewById(R.id.fm_root));
        pager_category = ((ViewPager) hasViews.internalFindViewById(R.id.pager_category));
        // afterView uses pager_category, so it must follow the lookups above.
        afterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<FindRecommend>> result) {
        // Reached from the background task: the parent's loadData calls getFindRecommendData, then
        // afterLoadData, which lands here and is queued on the UI thread so the pager is updated
        // from that thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindRecommendAdapter_.super.afterLoadData(result);
            }

        }, 0L);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<FindRecommend>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindRecommendAdapter_.super.afterGetMoreData(result);
            }

        }, 0L);
    }

    @Override
    public void loadData(final Object... objects) {
        // Moves the parent's network fetch to a background task, so calling loadData from
        // afterView on the UI thread does not block it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @SuppressWarnings(value = { "unchecked" })
            public void execute() {
                try {
                    FindRecommendAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // Errors thrown in the task are passed to the default uncaught exception
                    // handler of the process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getMoreData(final boolean isRefresh, final int pageIndex, final int pageSize, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @SuppressWarnings(value = { "unchecked" })
            public void execute() {
                try {
                    FindRecommendAdapter_.super.getMoreData(isRefresh, pageIndex, pageSize, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
