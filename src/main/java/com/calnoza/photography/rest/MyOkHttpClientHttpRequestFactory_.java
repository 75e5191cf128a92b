/*
 * Keeps the single MyOkHttpClientHttpRequestFactory instance, created on first request with the
 * application context.
 */
package com.calnoza.photography.rest;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOkHttpClientHttpRequestFactory_
    extends MyOkHttpClientHttpRequestFactory
{

    private static MyOkHttpClientHttpRequestFactory_ instance_;
    private Context context_;

    private MyOkHttpClientHttpRequestFactory_(Context context) {
        context_ = context;
    }

    /**
     * Later calls return the same instance whatever context they pass. The view-change notifier is
     * set to null while the bean is initialized, then restored.
     */
    public static MyOkHttpClientHttpRequestFactory_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MyOkHttpClientHttpRequestFactory_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Sets the context before afterInject, which applies the timeouts.
     */
    private void init_() {
        context = context_;
        afterInject();
    }

}
