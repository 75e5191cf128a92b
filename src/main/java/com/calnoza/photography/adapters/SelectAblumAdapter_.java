/*
 * Supplies SelectAblumAdapter with prefs, the application object, an error handler and a rest
 * client from one Context, then calls afterInject. getMoreData runs the base version on a
 * BackgroundExecutor thread and returns at once. afterGetMoreData moves the base handler onto the
 * UI thread, so the caller's directory list appears only after that queued step runs. rebind
 * repeats the wiring for another Context.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PhotoDirectory;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class SelectAblumAdapter_
    extends SelectAblumAdapter
{

    private Context context_;

    private SelectAblumAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SelectAblumAdapter_ getInstance_(Context context) {
        return new SelectAblumAdapter_(context);
    }

    /**
     * The context field is set before afterInject, which must stay the final step.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<List<PhotoDirectory>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectAblumAdapter_.super.afterGetMoreData(result);
            }

        }, 0L);
    }

    @Override
    public void getMoreData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SelectAblumAdapter_.super.getMoreData(objects);
                } catch (Throwable e) {
                    // Exceptions from the background step reach the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
