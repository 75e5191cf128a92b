/*
 * Subclass of MyMaterialCloudAdapter that fills its injected fields from a Context and moves its
 * loading and result methods onto the right threads. Construction runs init_, which builds
 * preferences, helper beans, the REST client and a string resource, registers for view lookup, and
 * calls afterBaseInject last. When the surrounding views are ready, onViewChanged binds el_empty
 * and runs afterBaseAfterView. loadData and loadMoreData run the parent's fetch through
 * BackgroundExecutor. The parent's four result handlers are posted back to the UI thread through
 * UiThreadExecutor.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.util.Log;

import com.velmelio.emptylayout.EmptyLayout;
import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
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

public final class MyMaterialCloudAdapter_
    extends MyMaterialCloudAdapter
    implements OnViewChangedListener
{

    /**
     * Context that init_ uses to build every dependency; rebind replaces it and rebuilds them.
     */
    private Context context_;

    /**
     * super(context) runs before init_, so init_ works on a fully constructed parent. The
     * constructor is private, so instances come only from getInstance_.
     */
    private MyMaterialCloudAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    /**
     * Each call creates a new, independent adapter with its own REST client and preferences;
     * nothing is cached.
     */
    public static MyMaterialCloudAdapter_ getInstance_(Context context) {
        return new MyMaterialCloudAdapter_(context);
    }

    /**
     * afterBaseInject is called at the very end, so the parent's hook sees every field below
     * already set. Registering with OnViewChangedNotifier is what later makes onViewChanged fire
     * for the view hierarchy being built.
     */
    private void init_() {
        Resources resources_ = context_.getResources();
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        uploaded_and_uploading_count = resources_.getString(R.string.uploaded_and_uploading_count);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        userInfoDao = UserInfoDao_.getInstance_(context_);
        customDialog = CustomDialog_.getInstance_(context_);
        // With a non-Activity Context, such as the application context, activity is not assigned
        // and only a warning is logged, so code that reads activity must cope with it being unset.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("MyMaterialCloudAdapter_", ("Due to Context class " +context_.getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        // A fresh REST client is created on every init_, so rebind also swaps the client.
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Points the adapter at a new Context and reruns all of init_, recreating every dependency and
     * registering again for view changes.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // el_empty is bound before afterBaseAfterView so that hook can already use the view.
        el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
        afterBaseAfterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<MaterialBean>> result) {
        // Result handling touches views, so the parent handler is queued on the UI thread with
        // zero delay instead of running on the background thread that produced the result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyMaterialCloudAdapter_.super.afterLoadData(result);
            }

        }, 0L);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<MaterialBean>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Same hand-off as afterLoadData, used for paged results.
                MyMaterialCloudAdapter_.super.afterLoadMoreData(result);
            }

        }, 0L);
    }

    @Override
    protected void addUploadingPic() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Runs the parent's addUploadingPic on the UI thread, whichever thread called it.
                MyMaterialCloudAdapter_.super.addUploadingPic();
            }

        }, 0L);
    }

    @Override
    protected void afterLoadDatas(final BaseModelJson<PagerResult<UserMaterialDTO>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Same hand-off for paged UserMaterialDTO results.
                MyMaterialCloudAdapter_.super.afterLoadDatas(result);
            }

        }, 0L);
    }

    @CallSuper
    @Override
    public void loadData(final Object... objects) {
        // The parent's loadData runs on a background thread. Any Throwable is passed to the
        // default uncaught-exception handler so it surfaces there instead of vanishing inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyMaterialCloudAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @CallSuper
    @Override
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isInit, final Object... objects) {
        // Paging arguments are captured as finals for the background task; failures are reported
        // in the same way as in loadData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyMaterialCloudAdapter_.super.loadMoreData(pageIndex, pageSize, isInit, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
