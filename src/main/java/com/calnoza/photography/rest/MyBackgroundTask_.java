/*
 * Subclass that fills MyBackgroundTask's fields and gives its annotated methods their threads.
 * init_ sets the prefs, the application, the beans and the REST client from the context, then runs
 * afterInject so the error handler is in place before any call. Methods marked for the UI thread
 * are posted to the main thread through UiThreadExecutor. Background methods are handed to
 * BackgroundExecutor, so their callers return before the work is done.
 */
package com.calnoza.photography.rest;

import android.content.Context;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.dao.ImageCacheDao_;
import com.calnoza.photography.dao.MasterDataDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.prefs.MyPrefs_;
import com.tencent.tauth.IUiListener;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class MyBackgroundTask_
    extends MyBackgroundTask
{


    private Context context_;

    private MyBackgroundTask_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Not a singleton: each call builds and wires a fresh instance with its own beans and REST
     * client.
     */
    public static MyBackgroundTask_ getInstance_(Context context) {
        return new MyBackgroundTask_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        masterDataDao = MasterDataDao_.getInstance_(context_);
        imageCacheDao = ImageCacheDao_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    /**
     * Runs all the wiring again with the new context, so every dependency is replaced and
     * afterInject runs again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void afterGetBanners(final BaseModelJson<List<ActivityBanner>> result) {
        // Posted with no id and no delay to run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyBackgroundTask_.super.afterGetBanners(result);
            }
        }, 0L);
    }

    @Override
    public void shareToQQ(final IUiListener qZoneShareListener, final String webpageUrl, final String title, final String content, final String imageUrl, final boolean isLocalUrl) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyBackgroundTask_.super.shareToQQ(qZoneShareListener, webpageUrl, title, content, imageUrl, isLocalUrl);
            }
        }, 0L);
    }

    @Override
    public void shareToQzone(final IUiListener qZoneShareListener, final String webpageUrl, final String title, final String content, final String imageUrl) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyBackgroundTask_.super.shareToQzone(qZoneShareListener, webpageUrl, title, content, imageUrl);
            }
        }, 0L);
    }

    @Override
    void showToast(final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyBackgroundTask_.super.showToast(resId);
            }
        }, 0L);
    }

    @Override
    void getOrderTypes() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // Catching Throwable sends any failure, errors included, to the default
                // uncaught-exception handler, so it is not lost inside the executor.
                try {
                    MyBackgroundTask_.super.getOrderTypes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void getBanners() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyBackgroundTask_.super.getBanners();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Only the six-argument overload is wrapped here; the seven-argument one posts its own task.
     */
    @Override
    public void createWxShare(final int type, final String webpageUrl, final String title, final String content, final String imageUrl, final boolean isLocalUrl) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyBackgroundTask_.super.createWxShare(type, webpageUrl, title, content, imageUrl, isLocalUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
