/*
 * Concrete IndexServiceAdapter that injects its dependencies and moves work between threads.
 * getInstance_ builds it, and init_ fills preferences, application, error handler, DAO, REST
 * client and both context fields before afterBaseInject runs. It also registers for view-change
 * callbacks, so onViewChanged finds the four views and then calls afterView. loadData and
 * getMoreData run their parent versions on a background executor, while afterLoadData and
 * afterGetMoreData hand results back to the UI thread. The resulting order is: fetch off the main
 * thread, then update on it.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.IndexServiceDao_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.IndexService;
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

public final class IndexServiceAdapter_ extends IndexServiceAdapter
        implements OnViewChangedListener {

    /**
     * Context given at construction or by rebind; every injected dependency is built from it.
     */
    private Context context_;

    private IndexServiceAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static IndexServiceAdapter_ getInstance_(Context context) {
        return new IndexServiceAdapter_(context);
    }

    /**
     * afterBaseInject is called last so it sees every dependency already set.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        // Registers with whichever notifier is active right now, so the view fields get filled
        // only if this adapter is built while its host is setting up views.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        indexServiceDao = IndexServiceDao_.getInstance_(context_);
        // Only an Activity can fill context and activity; any other Context leaves both unset and
        // just logs a warning, so later code that reads either finds nothing there.
        if (context_ instanceof Activity) {
            context = (Activity) context_;
        } else {
            Log.w("IndexServiceAdapter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("IndexServiceAdapter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Swaps the context and reruns the whole injection, so every dependency is rebuilt against the
     * new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_service = (LinearLayout) hasViews.internalFindViewById(R.id.ll_service);
        txt_title = (TextView) hasViews.internalFindViewById(R.id.txt_title);
        txt_page = (TextView) hasViews.internalFindViewById(R.id.txt_page);
        pager_service = (ViewPager) hasViews.internalFindViewById(R.id.pager_service);
        // afterView must come after all four lookups because it reads ll_service and
        // pager_service.
        afterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<IndexService>> result) {
        // Posted to the UI thread with no delay, because loadData produces the result on a
        // background thread and the parent's handling must not run there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IndexServiceAdapter_.super.afterLoadData(result);
            }
        }, 0);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<IndexService>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IndexServiceAdapter_.super.afterGetMoreData(result);
            }
        }, 0);
    }

    @Override
    public void loadData(final Object... objects) {
        // Runs the parent fetch, which calls the DAO, on a background thread; any Throwable it
        // raises is passed to the default uncaught-exception handler instead of being lost with
        // the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    IndexServiceAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background hand-off as loadData; the parent version is empty, so this only schedules a
     * task that does nothing.
     */
    @Override
    public void getMoreData(final boolean isRefresh, final int pageIndex, final int pageSize, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    IndexServiceAdapter_.super.getMoreData(isRefresh, pageIndex, pageSize, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
