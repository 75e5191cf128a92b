/*
 * A final subclass of OriginalityAdapter that injects its dependencies, binds its views and the
 * "all" click, and moves work across threads. init_ creates the preferences, bus, error handler,
 * DAO and REST client and then calls afterBaseInject. onViewChanged looks up the section views and
 * attaches the click listener, then runs the base post-view hook. That order matters because
 * afterView uses originalityRecyclerView. loadData runs on a background executor, so the DAO query
 * stays off the UI thread. afterLoadData, afterLoadMoreData and initUI are each re-posted to the
 * UI thread, which lets the background load update views safely.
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

public final class OriginalityAdapter_
    extends OriginalityAdapter
    implements OnViewChangedListener
{

    private Context context_;

    /**
     * The constructor is private, so every instance comes from getInstance_.
     */
    private OriginalityAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static OriginalityAdapter_ getInstance_(Context context) {
        return new OriginalityAdapter_(context);
    }

    /**
     * Unlike the order adapters, no string resources are read here. The DAO is the extra
     * dependency this adapter needs.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        commemorateDao = CommemorateDao_.getInstance_(context_);
        // activity is set only when the context is an Activity. It is needed for the screen width,
        // item views, HTML string lookup and starting CommemorateActivity.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("OriginalityAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Every injected object is rebuilt from the new context, and this listener registers again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the expected widget type, so a layout that gives one of these ids
        // to a different widget type throws ClassCastException here.
        el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
        ll_calnoza_originality = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_calnoza_originality));
        originalityRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.originalityRecyclerView));
        txt_originality_title = ((TextView) hasViews.internalFindViewById(R.id.txt_originality_title));
        txt_originality_sub_title = ((TextView) hasViews.internalFindViewById(R.id.txt_originality_sub_title));
        // The click is wired only if the layout contains this view. Without it,
        // txt_originality_all is never invoked.
        View view_txt_originality_all = hasViews.internalFindViewById(R.id.txt_originality_all);
        if (view_txt_originality_all!= null) {
            view_txt_originality_all.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_originality_all();
                }
            });
        }
        // The base post-view hook runs last, once every view field and the click listener are in
        // place.
        afterBaseAfterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<Commemorate>> result) {
        // loadData calls this from the background thread. Posting it here keeps list updates and
        // notifyUI's visibility change on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OriginalityAdapter_ .super.afterLoadData(result);
            }
        }, 0);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<Commemorate>> result) {
        // Same hand-off for paged results, although this adapter only fills its list through
        // loadData.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OriginalityAdapter_ .super.afterLoadMoreData(result);
            }
        }, 0);
    }

    /**
     * This override makes the header update run on the UI thread. The parent initUI is called from
     * background loadData after afterLoadData has been posted, so both updates run on the UI
     * thread in that order.
     */
    @Override
    void initUI(final CommemorateAndOriginality info) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OriginalityAdapter_ .super.initUI(info);
            }
        }, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CallSuper
    public void loadData(final Object... params) {
        // The DAO query and list trimming in the parent loadData run inside this background task.
        // Errors go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OriginalityAdapter_ .super.loadData(params);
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
        // OriginalityAdapter does not override loadMoreData, so this task runs the base class's
        // version off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OriginalityAdapter_ .super.loadMoreData(pageIndex, pageSize, isRefresh, params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
