/*
 * Injects PendingOrderAdapter's dependencies and splits its loading across threads. init_ sets
 * prefs, the application, the error handler, OrderItemDao, the bus, both context fields and the
 * REST client, then calls afterBaseInject. When a view holding pager_view and fm_root is reported,
 * onViewChanged binds them and runs afterView, so pager setup always works on bound views.
 * loadData and getMoreData run the parent's work on a background task, and afterLoadData and
 * afterGetMoreData post the parent's handling to the UI thread.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.FrameLayout;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.OrderItemDao_;
import com.calnoza.photography.listener.OttoBus_;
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

public final class PendingOrderAdapter_
    extends PendingOrderAdapter
    implements OnViewChangedListener
{

    private Context context_;

    /**
     * Uses the parent's no-argument constructor; context and activity are filled in by init_
     * instead.
     */
    private PendingOrderAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a fresh instance with its own init_.
     */
    public static PendingOrderAdapter_ getInstance_(Context context) {
        return new PendingOrderAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        orderItemDao = OrderItemDao_.getInstance_(context_);
        ottoBus = OttoBus_.getInstance_(context_);
        // context and activity receive the same Activity. With any other context, both keep their
        // previous values and the warning is logged twice, once per field.
        if (context_ instanceof Activity) {
            context = ((Activity) context_);
        } else {
            Log.w("PendingOrderAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("PendingOrderAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        myRestClient = new MyRestClient_(context_);
        // Runs only after every field above is assigned, so the hook can use any of them.
        afterBaseInject();
    }

    /**
     * Swaps in a new context and repeats the whole injection, including a fresh REST client and a
     * second listener registration.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views must be found before afterView runs, because it dereferences them without
        // null checks.
        pager_view = ((ViewPager) hasViews.internalFindViewById(R.id.pager_view));
        fm_root = ((FrameLayout) hasViews.internalFindViewById(R.id.fm_root));
        afterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<OrderItem>> result) {
        // Runs the parent's handling on the UI thread, so dismissing the dialog, clearList,
        // insertAll and the bus post all happen there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PendingOrderAdapter_.super.afterLoadData(result);
            }
        }, 0);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<OrderItem>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PendingOrderAdapter_.super.afterGetMoreData(result);
            }
        }, 0);
    }

    @Override
    public void loadData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The parent's loadData queries the DAO on this background task. Its
                    // this.afterLoadData call reaches the override above, which moves the result
                    // to the UI thread.
                    PendingOrderAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // A failing DAO read goes to the default uncaught-exception handler rather
                    // than reaching afterLoadData.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getMoreData(final boolean isRefresh, final int pageIndex, final int pageSize, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PendingOrderAdapter_.super.getMoreData(isRefresh, pageIndex, pageSize, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
