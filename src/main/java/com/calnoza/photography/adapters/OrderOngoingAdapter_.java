/*
 * A final subclass of OrderOngoingAdapter that injects its dependencies and sets up its threading.
 * init_ loads the four empty-state strings and creates the preferences, bus, error handler and
 * REST client, then calls afterBaseInject once they are all present. onViewChanged finds the empty
 * layout and then runs the base post-view hook. Loading methods run on a background executor.
 * Result callbacks are posted back to the UI thread, so the getUnfinished request runs off the UI
 * thread while list updates happen on it.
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

public final class OrderOngoingAdapter_
    extends OrderOngoingAdapter
    implements OnViewChangedListener
{

    private Context context_;

    /**
     * Instances are created only through getInstance_, and each call builds a separate adapter
     * with its own injected objects.
     */
    private OrderOngoingAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static OrderOngoingAdapter_ getInstance_(Context context) {
        return new OrderOngoingAdapter_(context);
    }

    /**
     * afterBaseInject must stay last, so the base class sees fully assigned fields.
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
        // A non-Activity context leaves activity unset and only logs a warning. Methods that use
        // activity, such as getItemView and the login launch, depend on an Activity context here.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("OrderOngoingAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * This swaps the context and rebuilds all injected fields from it. It also registers this
     * instance with the view-change notifier again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookup happens when the hosting layout's views become available. afterBaseAfterView
        // runs after it, so the empty layout is already bound.
        el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
        afterBaseAfterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<OrderModel>> result) {
        // Results from the background load are handed back to the UI thread with no delay before
        // the parent updates the list.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderOngoingAdapter_ .super.afterLoadData(result);
            }
        }, 0);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<OrderModel>> result) {
        // Page results from getUnfinished arrive on the worker thread. This post moves the
        // parent's list handling onto the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderOngoingAdapter_ .super.afterLoadMoreData(result);
            }
        }, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CallSuper
    public void loadData(final Object... params) {
        // The parent work runs on the background executor. A failure is passed to the thread's
        // default uncaught-exception handler, which keeps crashes visible.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderOngoingAdapter_ .super.loadData(params);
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
        // The status mapping and network request in the parent loadMoreData both execute inside
        // this background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderOngoingAdapter_ .super.loadMoreData(pageIndex, pageSize, isRefresh, params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
