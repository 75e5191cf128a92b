/*
 * Extends RefundAdapter to supply its collaborators and move its work onto the right threads.
 * getInstance_ builds an instance, and init_ fills preferences, event bus, error handler, activity
 * and REST client, then calls afterBaseInject. onViewChanged later binds the text and button
 * views. loadData and loadMoreData run the parent's logic on a background executor, so the
 * refundDetail request stays off the main thread. changeUI, afterLoadData and afterLoadMoreData
 * are re-posted to the UI thread before they reach the parent.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.ButtonBarLayout;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.velmelio.emptylayout.EmptyLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.model.RefundDetailModel;
import com.calnoza.photography.model.RefundModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RefundAdapter_ extends RefundAdapter
        implements OnViewChangedListener {


    /**
     * Context read by init_ and replaced by rebind.
     */
    private Context context_;

    private RefundAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static RefundAdapter_ getInstance_(Context context) {
        return new RefundAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        // Registers so that onViewChanged receives the views; until that call the view fields stay
        // null, and changeUI cannot use them.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        // activity is only assigned when the context is an Activity. Otherwise it keeps its
        // previous value and a warning is logged, and getItemView and changeUI then work with that
        // value.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("RefundAdapter_", ("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext Activity won't be populated");
        }
        {
            myRestClient = new MyRestClient_(context_);
        }
        afterBaseInject();
    }

    /**
     * Runs init_ again with a new context, recreating the preferences, REST client and other
     * collaborators and registering once more.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
        txt_sub_title = ((TextView) hasViews.internalFindViewById(R.id.txt_sub_title));
        txt_refund_price = ((TextView) hasViews.internalFindViewById(R.id.txt_refund_price));
        bbl = ((ButtonBarLayout) hasViews.internalFindViewById(R.id.bbl));
        btn_change_refund = ((Button) hasViews.internalFindViewById(R.id.btn_change_refund));
        // Runs only after all five views are assigned, so the parent's after-view hook sees them
        // bound.
        afterBaseAfterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<RefundModel>> result) {
        // Posted to the UI thread with zero delay, because it is reached from changeUI and from
        // background work, and the parent changes views.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RefundAdapter_.super.afterLoadData(result);
            }
        }, 0);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<RefundModel>> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RefundAdapter_.super.afterLoadMoreData(result);
            }
        }, 0);
    }

    @Override
    void changeUI(final BaseModelJson<RefundDetailModel> refundDetailModelBaseModelJson) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RefundAdapter_.super.changeUI(refundDetailModelBaseModelJson);
            }
        }, 0);
    }

    @Override
    @CallSuper
    public void loadData(final Object... objects) {
        // Runs the parent's loadData, and with it the refundDetail request, on a background
        // thread; the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    RefundAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // Any exception, including a failed request, goes to the default uncaught
                    // exception handler, so changeUI is not reached in that case.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void loadMoreData(final int page, final int pageSize, final boolean isLoadMoreData, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    RefundAdapter_.super.loadMoreData(page, pageSize, isLoadMoreData, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
