/*
 * Subclass of FinishedOrderAdapter that wires its fields and views and runs the order query off
 * the UI thread. init_ sets up the prefs, error handler, order DAO and rest client, copies an
 * Activity Context into context and activity, and calls afterBaseInject last. onViewChanged looks
 * up the name text view and runs afterView. loadData runs the parent's DAO query in a background
 * task, and afterLoadData passes the result to the parent on the UI thread; getMoreData and
 * afterGetMoreData use the same path.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.OrderItemDao_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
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

public final class FinishedOrderAdapter_
    extends FinishedOrderAdapter
    implements OnViewChangedListener
{

    /**
     * The Context that init_ uses for every dependency; rebind replaces it.
     */
    private Context context_;

    private FinishedOrderAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Makes a new adapter on every call; nothing is cached between calls.
     */
    public static FinishedOrderAdapter_ getInstance_(Context context) {
        return new FinishedOrderAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        // The DAO must be set before loadData runs, because the parent's loadData queries it
        // directly.
        orderItemDao = OrderItemDao_.getInstance_(context_);
        // Only an Activity fills context and activity; createView later builds item views with
        // context, so another Context type leaves it as it was and logs a warning.
        if (context_ instanceof Activity) {
            context = ((Activity) context_);
        } else {
            Log.w("FinishedOrderAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("FinishedOrderAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        myRestClient = new MyRestClient_(context_);
        // Comes after every assignment above, so what it runs sees all fields set.
        afterBaseInject();
    }

    @SuppressWarnings("unchecked")
    public void rebind(Context context) {
        context_ = ((Context) context);
        // Resets the Context and repeats all of init_, giving new dependencies and a new
        // view-change registration.
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_name = ((TextView) hasViews.internalFindViewById(R.id.txt_name));
        // Runs afterView only once txt_name has been looked up.
        afterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<OrderItem>> result) {
        // The DAO result arrives here on the background thread and is queued for the UI thread
        // before the parent updates its data.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FinishedOrderAdapter_.super.afterLoadData(result);
            }

        }, 0L);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<OrderItem>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FinishedOrderAdapter_.super.afterGetMoreData(result);
            }

        }, 0L);
    }

    @Override
    public void loadData(final Object... objects) {
        // Starts the parent's loadData as a background task with no delay, so the database query
        // does not block the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @SuppressWarnings(value = { "unchecked" })
            public void execute() {
                try {
                    FinishedOrderAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // Any Throwable from the query goes to the default uncaught exception handler
                    // rather than being dropped on the background thread.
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
                    FinishedOrderAdapter_.super.getMoreData(isRefresh, pageIndex, pageSize, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
