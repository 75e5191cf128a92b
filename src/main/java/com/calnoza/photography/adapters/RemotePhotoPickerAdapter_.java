/*
 * Extends RemotePhotoPickerAdapter to wire in its collaborators and split its work between
 * threads. init_ sets preferences, event bus, error handler, activity and REST client before
 * afterBaseInject, and onViewChanged binds only the empty-state layout. loadData and loadMoreData
 * run the parent's requests on a background executor. afterLoadDatas, afterLoadData and
 * afterLoadMoreData are each posted to the UI thread, so the MaterialBean conversion and the list
 * changes happen there.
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
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RemotePhotoPickerAdapter_ extends RemotePhotoPickerAdapter
        implements OnViewChangedListener {


    private Context context_;

    private RemotePhotoPickerAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static RemotePhotoPickerAdapter_ getInstance_(Context context) {
        return new RemotePhotoPickerAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        // el_empty stays unset until the notifier calls onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        // Without an Activity context, activity is not assigned, and both setColumnNumber and
        // getItemView rely on it.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("RemotePhotoPickerAdapte", ("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext Activity won't be populated");
        }
        {
            myRestClient = new MyRestClient_(context_);
        }
        afterBaseInject();
    }

    /**
     * Re-running init_ swaps in a new context and builds new collaborators, including a new REST
     * client.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
        afterBaseAfterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<MaterialBean>> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RemotePhotoPickerAdapter_.super.afterLoadData(result);
            }
        }, 0);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<MaterialBean>> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RemotePhotoPickerAdapter_.super.afterLoadMoreData(result);
            }
        }, 0);
    }

    @Override
    protected void afterLoadDatas(final BaseModelJson<PagerResult<UserMaterialDTO>> result) {
        // The parent's afterLoadDatas changes adapter data, so it is posted to the UI thread with
        // no delay rather than run on the background thread that fetched the page.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RemotePhotoPickerAdapter_.super.afterLoadDatas(result);
            }
        }, 0);
    }

    @Override
    @CallSuper
    public void loadData(final Object... objects) {
        // loadData likewise runs the parent's version off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    RemotePhotoPickerAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void loadMoreData(final int page, final int pageSize, final boolean isLoadMoreData, final Object... objects) {
        // Returns immediately; the page request and the later UI post both happen on a background
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    RemotePhotoPickerAdapter_.super.loadMoreData(page, pageSize, isLoadMoreData, objects);
                } catch (Throwable e) {
                    // Exceptions such as a failed request go to the default uncaught exception
                    // handler, so afterLoadDatas and loadMoreComplete are not reached for that
                    // page.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
