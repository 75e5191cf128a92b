package com.calnoza.photography.listener;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.androidannotations.annotations.EBean;

/**
 * The app's one event bus. Events may be posted from any thread (the WeChat callbacks post from a
 * thread of their own); they are always delivered on the main thread.
 */
@EBean(scope = EBean.Scope.Singleton)
public class OttoBus extends Bus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OttoBus() {
        // ANY disables Otto's thread check; post below moves delivery onto the main thread
        // instead.
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(final Object event) {
        // Main-thread posts deliver before returning; posts from other threads return at once and
        // deliver later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(() -> OttoBus.super.post(event));
        }
    }
}
