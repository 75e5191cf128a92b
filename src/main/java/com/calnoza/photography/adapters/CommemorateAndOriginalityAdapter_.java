/*
 * Extends CommemorateAndOriginalityAdapter to fill its DAO and shared helpers, bind myTitleBar and
 * the empty layout, and split work across threads. The constructor and rebind run init_, and
 * onViewChanged binds the views and then calls afterBaseAfterView. loadData and loadMoreData run
 * the parent's versions on a BackgroundExecutor thread. afterLoadData, afterLoadMoreData and
 * initUI post the parent's bodies to the UI thread, so the DAO query runs in the background while
 * the list and title updates happen on the main thread.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.Log;

import com.velmelio.emptylayout.EmptyLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.CommemorateDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.model.CommemorateAndOriginality;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.leo.lu.mytitlebar.MyTitleBar;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommemorateAndOriginalityAdapter_
        extends CommemorateAndOriginalityAdapter
        implements OnViewChangedListener {

    private Context context_;

    /**
     * The constructor is private; getInstance_ creates a new adapter on each call.
     */
    private CommemorateAndOriginalityAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static CommemorateAndOriginalityAdapter_ getInstance_(Context context) {
        return new CommemorateAndOriginalityAdapter_(context);
    }

    /**
     * Sets the prefs, bus, error handler, DAO and rest client, then calls afterBaseInject last so
     * that hook sees every field.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        commemorateDao = CommemorateDao_.getInstance_(context_);
        // activity is set only for an Activity context; otherwise a warning is logged and activity
        // is left as it was, which getItemView, getObjects and the base adapter rely on.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("CommemorateAndOriginali", (("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext Activity won't be populated"));
        }
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Replaces the context and runs init_ again, which rebuilds every injected object and
     * registers the listener a second time.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        // Runs after el_empty and myTitleBar are bound, so the base hook sees both.
        afterBaseAfterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<Commemorate>> result) {
        // Posts the parent's result handling to the UI thread with zero delay; null results pass
        // through unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommemorateAndOriginalityAdapter_.super.afterLoadData(result);
            }
        }, 0L);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<Commemorate>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommemorateAndOriginalityAdapter_.super.afterLoadMoreData(result);
            }
        }, 0L);
    }

    @Override
    void initUI(final CommemorateAndOriginality commemorateAndOriginality) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommemorateAndOriginalityAdapter_.super.initUI(commemorateAndOriginality);
            }
        }, 0L);
    }

    @CallSuper
    @Override
    public void loadData(final Object... obj) {
        // The parent's loadData, with the obj[0] parse and the DAO query, runs on a worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CommemorateAndOriginalityAdapter_.super.loadData(obj);
                } catch (final Throwable e) {
                    // A missing obj[0], an unparsable type or a DAO failure is forwarded to the
                    // default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @CallSuper
    @Override
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... obj) {
        // Paged loads move to the background executor in the same way, with every parameter
        // unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CommemorateAndOriginalityAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, obj);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
