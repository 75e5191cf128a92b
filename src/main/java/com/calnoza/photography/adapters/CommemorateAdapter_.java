/*
 * Extends CommemorateAdapter to supply its DAOs, prefs and helpers, bind its views by id and route
 * work between threads. The constructor and rebind run init_. onViewChanged assigns the five view
 * fields, wires the "all" click and then calls afterBaseAfterView. loadData and loadMoreData run
 * the parent's versions on a BackgroundExecutor thread. afterLoadData, afterLoadMoreData and
 * initUI post the parent's bodies to the UI thread, so the DAO query runs off the main thread
 * while every view update happens on it.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.emptylayout.EmptyLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.CommemorateDao_;
import com.calnoza.photography.dao.CalnoZaDescribeDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.model.CommemorateAndOriginality;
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

public final class CommemorateAdapter_
        extends CommemorateAdapter
        implements OnViewChangedListener {

    private Context context_;

    /**
     * The constructor is private; getInstance_ returns a new instance on every call.
     */
    private CommemorateAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static CommemorateAdapter_ getInstance_(Context context) {
        return new CommemorateAdapter_(context);
    }

    /**
     * Fills both DAOs and the base adapter's shared fields, then calls afterBaseInject last so
     * that hook sees all of them.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        calnoZaDescribeDao = CalnoZaDescribeDao_.getInstance_(context_);
        commemorateDao = CommemorateDao_.getInstance_(context_);
        // With a non-Activity context only a warning is logged, and activity is left as it was;
        // afterView, the click handler and initUI all use activity.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("CommemorateAdapter_", (("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext Activity won't be populated"));
        }
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Replaces the context and repeats init_, which creates the injected objects again and
     * registers the listener again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
        ll_calnoza_introduce = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_calnoza_introduce));
        introductionRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.introductionRecyclerView));
        txt_commemorate_title = ((TextView) hasViews.internalFindViewById(R.id.txt_commemorate_title));
        txt_commemorate_sub_title = ((TextView) hasViews.internalFindViewById(R.id.txt_commemorate_sub_title));
        {
            // The click listener is wired only when the layout contains txt_commemorate_all;
            // otherwise the link gets no handler.
            View view = hasViews.internalFindViewById(R.id.txt_commemorate_all);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Calls the parent's handler directly, on the thread the click arrives on.
                        CommemorateAdapter_.this.txt_commemorate_all();
                    }
                });
            }
        }
        // Comes after the lookups and the click wiring, so whatever the base hook runs sees the
        // bound views.
        afterBaseAfterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<Commemorate>> result) {
        // Posts with zero delay and hands the result, null included, to the parent unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommemorateAdapter_.super.afterLoadData(result);
            }
        }, 0L);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<Commemorate>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommemorateAdapter_.super.afterLoadMoreData(result);
            }
        }, 0L);
    }

    @Override
    void initUI(final CommemorateAndOriginality commemorateAndOriginality) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommemorateAdapter_.super.initUI(commemorateAndOriginality);
            }
        }, 0L);
    }

    @CallSuper
    @Override
    public void loadData(final Object... obj) {
        // The parent's loadData, with its DAO query and its calls to afterLoadData and initUI,
        // runs on a worker thread; those two calls then post back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CommemorateAdapter_.super.loadData(obj);
                } catch (final Throwable e) {
                    // Any Throwable, a failing DAO read included, is passed to the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @CallSuper
    @Override
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... obj) {
        // Paged loads are handed to the background executor in the same way, with every parameter
        // passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CommemorateAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, obj);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
