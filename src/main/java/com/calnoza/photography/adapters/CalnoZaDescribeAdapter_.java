/*
 * Supplies CalnoZaDescribeAdapter's dependencies and moves its work onto the right threads.
 * getMoreData runs the parent's fetch on a background executor. When that fetch calls
 * afterGetMoreData, dispatch lands on the override here, which posts the parent's version to the
 * UI thread so the list changes there. Instances come from getInstance_, because the constructor
 * is private and runs init_ before returning.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CalnoZaDescribe;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class CalnoZaDescribeAdapter_ extends CalnoZaDescribeAdapter {

    private Context context_;

    private CalnoZaDescribeAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CalnoZaDescribeAdapter_ getInstance_(Context context) {
        return new CalnoZaDescribeAdapter_(context);
    }

    /**
     * Every injected field is assigned from context_ before afterInject is called, so all of them
     * are set by the time it runs.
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
     * Swaps the context and repeats the whole injection, building new prefs and a new REST client
     * from it and calling afterInject again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<List<CalnoZaDescribe>> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CalnoZaDescribeAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void getMoreData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    CalnoZaDescribeAdapter_.super.getMoreData(objects);
                } catch (Throwable e) {
                    // An exception from the fetch goes to the default uncaught handler instead of
                    // vanishing on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
