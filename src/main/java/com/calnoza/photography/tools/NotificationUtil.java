/*
 * A singleton bean whose one method stores the notice through SystemNoticeDao_ first, then makes
 * sure the notification channel exists, wraps a package-limited broadcast in a PendingIntent and
 * posts the notification. The notice's messageId is both the PendingIntent request code and the
 * notification id. Each message therefore gets its own tap action, and a repeated id replaces the
 * earlier notification.
 */
package com.calnoza.photography.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.calnoza.photography.dao.SystemNoticeDao_;
import com.calnoza.photography.model.NoticeModel;
import com.calnoza.photography.model.SystemNotice;
import com.calnoza.photography.rest.MyBackgroundTask;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

/**
 * Turns a pushed notice into a stored system notice and an Android notification. Tapping the
 * notification broadcasts NOTICE_TYPE_ACTIVITY with the notice, which MyBroadcastReceiver routes
 * to its screen.
 */
@EBean(scope = EBean.Scope.Singleton)
public class NotificationUtil {

    private static final String CHANNEL_ID = "system_notice";
    private static final String ACTION_NOTICE = "NOTICE_TYPE_ACTIVITY";
    private static final String EXTRA_NOTICE = "systemNotice";

    @SystemService
    NotificationManager notificationManager;
    @Bean
    MyBackgroundTask mMyBackgroundTask;
    @RootContext
    Context context;

    public void postNotification(NoticeModel noticeModel) {
        // A send time of 0 or less falls back to the current time, which also becomes the time the
        // notification shows.
        SystemNotice notice = new SystemNotice(noticeModel.getContent(), noticeModel.getTitle(), noticeModel.getType(),
                noticeModel.getUrl(), noticeModel.getSendTime() > 0 ? noticeModel.getSendTime() : System.currentTimeMillis(),
                0, noticeModel.getMessageId(), noticeModel.getUserId(), noticeModel.getPrimaryKey());
        // Stored before posting, so the notice is in the list even if the notification is
        // dismissed unread.
        SystemNoticeDao_.getInstance_(context).insertData(notice);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8. Creating one again with an existing id keeps the
            // existing channel.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "System notices", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(ACTION_NOTICE);
        // Limited to this package, so only the app's own receiver gets the broadcast.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTICE, notice);
        // FLAG_UPDATE_CURRENT puts the new notice into a PendingIntent that already has this
        // request code. FLAG_IMMUTABLE exists only from Android 6.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notice.getMessageId(), intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(notice.getTitle())
                .setContentText(notice.getContent())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notice.getContent()))
                .setWhen(notice.getSendTime())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notice.getMessageId(), builder.build());
    }
}
