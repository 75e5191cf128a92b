/*
 * Subclass that fills the adapter's injected fields (prefs, event bus, error handler, REST client
 * and the host Activity) from a Context, then calls afterBaseInject. It looks up el_empty once
 * views are available and then runs afterBaseAfterView. Loading moves off the UI thread: loadData
 * and loadMoreData run the parent's versions on BackgroundExecutor. Their afterLoadData and
 * afterLoadMoreData results are posted back to the UI thread before the parent handles them.
 * Instances come from getInstance_, and rebind repeats all injection for a new Context.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.Log;

import com.velmelio.emptylayout.EmptyLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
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

public final class LocalePhotoPickerAdapter_
    extends LocalePhotoPickerAdapter
    implements OnViewChangedListener
{

    private Context context_;

    /**
     * The parent constructor runs first, so the injected fields are filled only after the base
     * class is built.
     */
    private LocalePhotoPickerAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static LocalePhotoPickerAdapter_ getInstance_(Context context) {
        return new LocalePhotoPickerAdapter_(context);
    }

    /**
     * Every field is assigned before afterBaseInject runs, so that hook can already use prefs,
     * bus, error handler, activity and REST client.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        // activity is set only when the Context is an Activity. For any other Context it stays
        // unset and a warning is logged, so code that needs activity (such as setColumnNumber or
        // getItemView) depends on an Activity being passed.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("LocalePhotoPickerAdapte", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Replaces the Context and reruns init_, which builds new prefs and REST client objects, looks
     * up the bus and error handler again and registers the view listener again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Resolved from whatever views are being notified. afterBaseAfterView is called only after
        // the field is set, so the hook can use it.
        el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
        afterBaseAfterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<MaterialBean>> result) {
        // LocalePhotoPickerAdapter.loadData calls afterLoadData from the background task. This hop
        // posts the result to the UI thread with no delay before the parent updates the list.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocalePhotoPickerAdapter_.super.afterLoadData(result);
            }
        }, 0L);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<MaterialBean>> result) {
        // Same UI-thread hop for page results coming from loadMoreData.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocalePhotoPickerAdapter_.super.afterLoadMoreData(result);
            }

        }, 0L);
    }

    @CallSuper
    @Override
    public void loadData(final Object... objects) {
        // The parent's loadData runs on a background thread, so the UI thread does not block while
        // the list is wrapped or any server request inside loadMoreData runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LocalePhotoPickerAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // Any failure is passed to the thread's default uncaught-exception handler
                    // instead of being lost inside the executor. In that case afterLoadData is
                    // never reached.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @CallSuper
    @Override
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    // Runs the parent's paging load in the background with the same arguments; its
                    // result reaches the UI through afterLoadMoreData.
                    LocalePhotoPickerAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
