/*
 * Subclass of OpinionAdapter that fills its injected fields and a string resource from a Context,
 * binds three views and the submit click, and sends each threaded method to the right executor.
 * init_ ends with afterBaseInject; onViewChanged binds the views and then runs afterBaseAfterView.
 * loadData, loadMoreData and the String overload of submitOpinion run the parent code through
 * BackgroundExecutor. afterLoadData, afterLoadMoreData and the BaseModel overload of submitOpinion
 * post to UiThreadExecutor. A click therefore runs submitOpinion(String) in the background; its
 * result comes back into submitOpinion(BaseModel) on the UI thread, which may call loadData and
 * return to the background.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velmelio.emptylayout.EmptyLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Opinion;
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

public final class OpinionAdapter_
    extends OpinionAdapter
    implements OnViewChangedListener
{

    /**
     * Context that init_ builds every dependency from; rebind replaces it.
     */
    private Context context_;

    /**
     * super(context) runs first, then init_; the constructor is private, so instances come from
     * getInstance_.
     */
    private OpinionAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static OpinionAdapter_ getInstance_(Context context) {
        // Each call creates a new adapter with its own REST client and preferences.
        return new OpinionAdapter_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolved during init_ so loadData can label the first title row without a Context
        // lookup; rebind reads it again.
        opinion_suggest_submit = resources_.getString(R.string.opinion_suggest_submit);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        customDialog = CustomDialog_.getInstance_(context_);
        // activity is used for the tooltip, toasts and item views. A non-Activity Context leaves
        // it unset and only logs a warning.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("OpinionAdapter_", ("Due to Context class " +context_.getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        myRestClient = new MyRestClient_(context_);
        // Runs after every field above is set.
        afterBaseInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
        txt_submit = ((TextView) hasViews.internalFindViewById(R.id.txt_submit));
        txt_no_data = ((TextView) hasViews.internalFindViewById(R.id.txt_no_data));
        // The click listener is attached only when txt_submit exists in the bound layout; it
        // forwards to the parent's txt_submit handler.
        if (txt_submit!= null) {
            txt_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_submit();
                }

            });
        }
        // Runs after all three views are bound, so the base hook can use them.
        afterBaseAfterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<Opinion>> result) {
        // The built opinion list touches views, so the parent handler is queued on the UI thread
        // instead of running on the loading thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpinionAdapter_.super.afterLoadData(result);
            }

        }, 0L);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<Opinion>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Same UI-thread hand-off for paged opinion results.
                OpinionAdapter_.super.afterLoadMoreData(result);
            }

        }, 0L);
    }

    @Override
    void submitOpinion(final BaseModel result) {
        // This overload is chosen by its BaseModel parameter. It shows toasts and changes views,
        // so it always runs on the UI thread, even when called from the background network task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpinionAdapter_.super.submitOpinion(result);
            }

        }, 0L);
    }

    @CallSuper
    @Override
    public void loadData(final Object... params) {
        // The parent's loadData makes a blocking REST call, so it runs here on a background
        // thread. Any Throwable goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OpinionAdapter_.super.loadData(params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @CallSuper
    @Override
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isInit, final Object... objects) {
        // Paging arguments are captured for the background task; errors are reported the same way
        // as in loadData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OpinionAdapter_.super.loadMoreData(pageIndex, pageSize, isInit, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void submitOpinion(final String ids) {
        // The String overload does the network submission off the main thread; its call to the
        // BaseModel overload then brings the result back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OpinionAdapter_.super.submitOpinion(ids);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
