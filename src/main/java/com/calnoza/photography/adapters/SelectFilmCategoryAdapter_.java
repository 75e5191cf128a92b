/*
 * Concrete subclass of SelectFilmCategoryAdapter that fills in its dependencies, runs its loading
 * work on worker threads and runs its result handling back on the UI thread. Construction runs
 * init_, which sets the prefs, event bus, error handler, master-data DAO, REST client and, when
 * possible, the activity, then calls afterBaseInject. loadData and loadMoreData run the parent's
 * versions through BackgroundExecutor. afterLoadData and afterLoadMoreData run the parent's
 * versions through UiThreadExecutor.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.calnoza.photography.dao.MasterDataDao_;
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

public final class SelectFilmCategoryAdapter_
    extends SelectFilmCategoryAdapter
{

    private Context context_;

    private SelectFilmCategoryAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new adapter with fresh dependencies; there is no shared instance.
     */
    public static SelectFilmCategoryAdapter_ getInstance_(Context context) {
        return new SelectFilmCategoryAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        masterDataDao = MasterDataDao_.getInstance_(context_);
        // The activity field is set only when the context is an Activity. For any other context,
        // such as an application context, the field keeps its previous value and a warning is
        // logged.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("SelectFilmCategoryAdapt", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        myRestClient = new MyRestClient_(context_);
        // afterBaseInject runs last so it sees every field assigned above.
        afterBaseInject();
    }

    /**
     * Re-running init_ replaces every dependency with ones built from the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<MasterData>> result) {
        // Posted with zero delay, so the parent's handling of a load result runs on the UI thread
        // whichever thread delivered it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectFilmCategoryAdapter_.super.afterLoadData(result);
            }

        }
        , 0L);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<MasterData>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectFilmCategoryAdapter_.super.afterLoadMoreData(result);
            }

        }
        , 0L);
    }

    @Override
    public void loadData(final Object... objects) {
        // The parent's load runs inside a background executor task, so this call returns at once
        // without waiting for the load to finish.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SelectFilmCategoryAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // Any throwable from the load is passed to the default uncaught-exception
                    // handler instead of ending silently inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SelectFilmCategoryAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
