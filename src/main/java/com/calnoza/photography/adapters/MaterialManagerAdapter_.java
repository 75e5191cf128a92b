/*
 * Supplies MaterialManagerAdapter with preferences, the application object, an error handler and a
 * rest client taken from one Context, then calls afterInject. getMoreData runs the base loader on
 * a BackgroundExecutor thread and returns at once. afterGetMoreData posts the base handler to the
 * UI thread, so list changes happen there. rebind repeats the wiring for a new Context.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class MaterialManagerAdapter_
    extends MaterialManagerAdapter
{

    private Context context_;

    private MaterialManagerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MaterialManagerAdapter_ getInstance_(Context context) {
        return new MaterialManagerAdapter_(context);
    }

    /**
     * context is set before afterInject, which comes last so it can use every field.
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
    protected void afterGetMoreData(final BaseModelJson<List<MaterialBean>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MaterialManagerAdapter_.super.afterGetMoreData(result);
            }

        }, 0L);
    }

    @Override
    public void getMoreData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MaterialManagerAdapter_.super.getMoreData(objects);
                } catch (Throwable e) {
                    // Exceptions thrown by the background load are handed to the default uncaught
                    // exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
