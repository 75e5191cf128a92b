/*
 * Supplies PhotoPickerAdapter with prefs, the application object, an error handler and a rest
 * client from one Context, then calls afterInject. getMoreData runs the base version on a
 * BackgroundExecutor thread. So even the in-memory wrap of the caller's list goes to a worker
 * thread, and afterGetMoreData then posts it back to the UI thread. The list therefore changes
 * some time after the call returns.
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

public final class PhotoPickerAdapter_
    extends PhotoPickerAdapter
{

    private Context context_;

    private PhotoPickerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PhotoPickerAdapter_ getInstance_(Context context) {
        return new PhotoPickerAdapter_(context);
    }

    /**
     * afterInject runs last, after every field it might read has been set.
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
                PhotoPickerAdapter_.super.afterGetMoreData(result);
            }

        }, 0L);
    }

    @Override
    public void getMoreData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PhotoPickerAdapter_.super.getMoreData(objects);
                } catch (Throwable e) {
                    // Any exception from the background step is passed to the default uncaught
                    // exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
