/*
 * Extends BaozhangAdapter to fill its injected fields, bind its views and move work between
 * threads. The constructor and rebind run init_, which sets the shared fields and registers for
 * view-change callbacks. onViewChanged then binds the views and calls afterBaseAfterView. loadData
 * and loadMoreData run the parent's versions on a BackgroundExecutor thread, while afterLoadData
 * and afterLoadMoreData post the parent's handling to the UI thread. As a result the DAO query
 * runs off the main thread and its result reaches the list on the main thread.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;

import com.velmelio.emptylayout.EmptyLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.MasterDataDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MasterData;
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

public final class BaozhangAdapter_
        extends BaozhangAdapter
        implements OnViewChangedListener {

    private Context context_;

    /**
     * The constructor is private, so instances come only from getInstance_, which builds a new
     * adapter on every call.
     */
    private BaozhangAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static BaozhangAdapter_ getInstance_(Context context) {
        return new BaozhangAdapter_(context);
    }

    /**
     * afterBaseInject comes last so the base hook sees every field assigned above.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        // Registering here lets onViewChanged run when the hosting view set notifies its
        // listeners.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        masterDataDao = MasterDataDao_.getInstance_(context_);
        // activity is assigned only for an Activity context; for any other context a warning is
        // logged and activity is left as it was, which the parent's afterView and getObjects then
        // depend on.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("BaozhangAdapter_", (("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext Activity won't be populated"));
        }
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Swaps in the new context and repeats init_, which replaces every injected object and
     * registers the listener again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
        ll_bao_zhang = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_bao_zhang));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // Runs after all three lookups, so whatever the base hook does sees the bound views.
        afterBaseAfterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<MasterData>> result) {
        // Posts with zero delay; the result, null included, passes unchanged to the parent.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BaozhangAdapter_.super.afterLoadData(result);
            }
        }, 0L);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<MasterData>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BaozhangAdapter_.super.afterLoadMoreData(result);
            }
        }, 0L);
    }

    @CallSuper
    @Override
    public void loadData(final Object... obj) {
        // Runs with zero delay, so the parent's loadData, including the DAO read, starts on a
        // worker thread right away.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BaozhangAdapter_.super.loadData(obj);
                } catch (final Throwable e) {
                    // Any Throwable from the parent's load goes to the process-wide default
                    // uncaught-exception handler, so it is not silently lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @CallSuper
    @Override
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... obj) {
        // Paged loads use the same background handoff, and every parameter passes through
        // unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BaozhangAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, obj);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
