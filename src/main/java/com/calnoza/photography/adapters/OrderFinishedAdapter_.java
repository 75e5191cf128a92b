/*
 * A final subclass of OrderFinishedAdapter that fills in its annotated fields and moves its data
 * paths onto the right threads. init_ sets the preferences, string resources, event bus, error
 * handler, REST client and the hosting activity, and afterBaseInject runs only after all of these
 * are set. onViewChanged binds the empty layout before the base post-view hook runs. loadData and
 * loadMoreData run their parent logic on a background executor. The two afterLoad callbacks
 * re-post the parent logic to the UI thread. As a result, a blocking network call inside
 * loadMoreData never runs on the UI thread, and its result is applied on it.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.util.Log;

import com.velmelio.emptylayout.EmptyLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderModel;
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

public final class OrderFinishedAdapter_
    extends OrderFinishedAdapter
    implements OnViewChangedListener
{

    private Context context_;

    /**
     * The constructor is private, so instances come only from getInstance_, and each call there
     * makes a new adapter.
     */
    private OrderFinishedAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static OrderFinishedAdapter_ getInstance_(Context context) {
        return new OrderFinishedAdapter_(context);
    }

    /**
     * Field order matters: every dependency is assigned before afterBaseInject, so the base hook
     * can use pre, ottoBus and myRestClient.
     */
    private void init_() {
        Resources resources_ = context_.getResources();
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        no_order = resources_.getString(R.string.no_order);
        no_order_login = resources_.getString(R.string.no_order_login);
        go_look = resources_.getString(R.string.go_look);
        go_login = resources_.getString(R.string.go_login);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        // activity is set only for an Activity context. For an application or service context it
        // stays unset and only a warning is logged.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("OrderFinishedAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Rebinding re-runs the whole init_, which replaces every injected object with one built from
     * the new context and registers this listener again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // el_empty is assigned before afterBaseAfterView so that anything the hook triggers, such
        // as check(), finds the view.
        el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
        afterBaseAfterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<OrderModel>> result) {
        // The parent callback is posted to the UI thread with no delay. The empty task id means it
        // is not tied to a cancellable id.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderFinishedAdapter_ .super.afterLoadData(result);
            }
        }, 0);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<OrderModel>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderFinishedAdapter_ .super.afterLoadMoreData(result);
            }
        }, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CallSuper
    public void loadData(final Object... params) {
        // The parent load runs on a background thread. Any throwable goes to the default
        // uncaught-exception handler instead of disappearing with the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderFinishedAdapter_ .super.loadData(params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    @CallSuper
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... params) {
        // Like loadData, this wraps the parent loadMoreData, which makes the blocking getfinished
        // request, so that request always runs off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderFinishedAdapter_ .super.loadMoreData(pageIndex, pageSize, isRefresh, params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
