/*
 * Builds one shared NotificationUtil bound to the application context and fills its inherited
 * notification manager, notice DAO and context fields. The first getInstance_ call creates and
 * initialises it, and later calls return the same object.
 */
package com.calnoza.photography.notice;

import android.app.NotificationManager;
import android.content.Context;

import com.calnoza.photography.dao.SystemNoticeDao_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationUtil_ extends NotificationUtil {

    private Context appContext;
    private static NotificationUtil_ instance;

    private NotificationUtil_(Context context) {
        appContext = context;
    }

    public static NotificationUtil_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored instead of the caller's, so this long-lived object
            // does not keep an Activity alive.
            instance = new NotificationUtil_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        notificationManager = ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE));
        systemNoticeDao = SystemNoticeDao_.getInstance_(appContext);
        context = appContext;
    }

}
