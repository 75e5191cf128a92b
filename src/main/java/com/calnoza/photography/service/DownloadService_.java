/*
 * Extends DownloadService to wire its dependencies and route incoming intents. onCreate fills in
 * the notification manager and the image cache DAO before the parent's onCreate runs.
 * onHandleIntent reads the action and the URL extra and calls the matching download method.
 * downloadFinished is overridden so the parent's notification update runs on the UI thread one
 * second later. IntentBuilder_ builds the intents that onHandleIntent expects.
 */
package com.calnoza.photography.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calnoza.photography.dao.ImageCacheDao_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class DownloadService_ extends DownloadService {

    public final static String ACTION_DOWNLOAD_MOVIE = "downloadMovie";
    public final static String ACTION_DOWNLOAD_IMAGE = "downloadImage";
    public final static String DOWNLOAD_URL_EXTRA = "downloadUrl";


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void init_() {
        // "notification" is the Context.NOTIFICATION_SERVICE key.
        notificationManager = ((NotificationManager) getSystemService("notification"));
        imageCacheDao = ImageCacheDao_.getInstance_(this);
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate so the injected fields are already set when the parent
        // initialises.
        init_();
        super.onCreate();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        String action = intent.getAction();
        // An intent without extras is ignored; a missing URL extra reaches the download method as
        // null, which its empty check skips.
        if (ACTION_DOWNLOAD_MOVIE.equals(action)) {
            Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String downloadUrl = extras_.getString(DOWNLOAD_URL_EXTRA);
                super.downloadMovie(downloadUrl);
            }
        }
        if (ACTION_DOWNLOAD_IMAGE.equals(action)) {
            Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String downloadUrl = extras_.getString(DOWNLOAD_URL_EXTRA);
                super.downloadImage(downloadUrl);
            }
        }
    }

    @Override
    void downloadFinished(final boolean isVideo,final String filePath) {
        // Posts the parent's notification update to the UI thread with a 1000 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DownloadService_.super.downloadFinished(isVideo,filePath);
            }
        }, 1000);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, com.calnoza.photography.service.DownloadService_.class);
        }

        /**
         * Each builder method sets the action that onHandleIntent matches and stores the URL under
         * the extra key it reads back.
         */
        public IntentBuilder_ downloadMovie(String downloadUrl) {
            action(com.calnoza.photography.service.DownloadService_.ACTION_DOWNLOAD_MOVIE);
            return super.extra(com.calnoza.photography.service.DownloadService_.DOWNLOAD_URL_EXTRA, downloadUrl);
        }

        public IntentBuilder_ downloadImage(String downloadUrl) {
            action(com.calnoza.photography.service.DownloadService_.ACTION_DOWNLOAD_IMAGE);
            return super.extra(com.calnoza.photography.service.DownloadService_.DOWNLOAD_URL_EXTRA, downloadUrl);
        }

    }
}
