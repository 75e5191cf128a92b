/*
 * Subclass that fills MyInterceptor's fields from a context and runs showLoading on the main
 * thread.
 */
package com.calnoza.photography.rest;

import android.content.Context;

import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.api.UiThreadExecutor;

public final class MyInterceptor_
    extends MyInterceptor
{


    private Context context_;

    private MyInterceptor_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new instance with its own prefs and token client.
     */
    public static MyInterceptor_ getInstance_(Context context) {
        return new MyInterceptor_(context);
    }

    /**
     * There is no after-inject step for this bean, so wiring ends once the fields are set.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        context = context_;
        accessTokenRestClient = new AccessTokenRestClient_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Posted to the main thread, so the dialog is shown from there even though intercept runs
     * elsewhere.
     */
    @Override
    void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyInterceptor_.super.showLoading();
            }
        }, 0L);
    }

}
