/*
 * Concrete VisionAdapter that injects its dependencies and splits work across threads. The
 * constructor hands the context to the parent first, then init_ sets preferences, the event bus,
 * error handler, context and REST client before afterBaseInject runs. onViewChanged binds only
 * btn_finish, which notifyUI later enables, and calls no after-views step. loadData and
 * loadMoreData run the parent versions on a background executor, while afterLoadData and
 * afterLoadMoreData run the parent handling on the UI thread.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Button;

import com.calnoza.photography.R;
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

public final class VisionAdapter_ extends VisionAdapter
        implements OnViewChangedListener {

    /**
     * Context given at construction or by rebind; every injected dependency is built from it.
     */
    private Context context_;

    private VisionAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static VisionAdapter_ getInstance_(Context context) {
        return new VisionAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        // Registers with the notifier active at construction time, so btn_finish is found only if
        // this adapter is built while its host sets up views.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        // The context field, which getItemView passes to VisionItemView_.build, is filled only for
        // an Activity; any other Context leaves it unset and only logs a warning.
        if (context_ instanceof Activity) {
            context = (Activity) context_;
        } else {
            Log.w("VisionAdapter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Replaces the context and reruns all injection; the parent constructor is not run again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_finish = (Button) hasViews.internalFindViewById(R.id.btn_finish);
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<MasterData>> result) {
        // Posted with zero delay so the parent's handling runs on the UI thread, even though
        // loadData builds the result on a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VisionAdapter_.super.afterLoadData(result);
            }
        }, 0);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<MasterData>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VisionAdapter_.super.afterLoadMoreData(result);
            }
        }, 0);
    }

    @Override
    public void loadData(final Object... objects) {
        // Even this in-memory wrap runs on a background thread, so a bad objects argument fails
        // there and reaches the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    VisionAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
        // The parent version is empty, so this only schedules a task that does nothing.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    VisionAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
