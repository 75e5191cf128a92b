/*
 * Supplies MyRestClientBean's dependencies by hand for one shared instance. The first getInstance_
 * call builds it on the application context, gives it its error handler and a new client, then
 * runs afterInject.
 */
package com.calnoza.photography.rest;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyRestClientBean_ extends MyRestClientBean {

    private Context appContext;
    private static MyRestClientBean_ instance;

    private MyRestClientBean_(Context context) {
        appContext = context;
    }

    public static MyRestClientBean_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new MyRestClientBean_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        // Both fields must be assigned before afterInject, which reads them to register the
        // handler on the client.
        myErrorHandler = MyErrorHandler_.getInstance_(appContext);
        myRestClient = new MyRestClient_(appContext);
        afterInject();
    }

}
