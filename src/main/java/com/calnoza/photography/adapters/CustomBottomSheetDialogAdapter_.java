/*
 * Injects CustomBottomSheetDialogAdapter's dependencies and splits its work across threads.
 * getMoreData runs the parent's wrapping step on a background executor. The parent then calls
 * afterGetMore, which dispatches to the override here and is posted to the UI thread, where the
 * items are cleared and reinserted. afterGetMoreData is routed to the UI thread the same way,
 * though the parent's getMoreData does not call it.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class CustomBottomSheetDialogAdapter_ extends CustomBottomSheetDialogAdapter {

    private Context context_;

    private CustomBottomSheetDialogAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CustomBottomSheetDialogAdapter_ getInstance_(Context context) {
        return new CustomBottomSheetDialogAdapter_(context);
    }

    /**
     * Fills every injected field from context_ first and calls afterInject last, so afterInject
     * sees them all set.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    /**
     * Rebinding repeats the full injection with the new context, so afterInject runs again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<List<FilmCategory>> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CustomBottomSheetDialogAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    /**
     * afterGetMore is reached from the background thread, but the parent's clear and insert are
     * posted here so they run on the UI thread.
     */
    @Override
    protected void afterGetMore(final BaseModelJson<List<FilmCategory>> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CustomBottomSheetDialogAdapter_.super.afterGetMore(result);
            }
        }, 0L);
    }

    @Override
    public void getMoreData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    CustomBottomSheetDialogAdapter_.super.getMoreData(objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
