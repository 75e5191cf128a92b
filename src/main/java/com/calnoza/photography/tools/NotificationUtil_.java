/*
 * Supplies one shared NotificationUtil built on the application context. getInstance_ creates it
 * on the first call only. While init_ fills the inherited notification manager, background task
 * and context fields, the view-change notifier is switched off, and the caller's notifier is
 * restored afterwards.
 */
package com.calnoza.photography.tools;

import android.app.NotificationManager;
import android.content.Context;

import com.calnoza.photography.rest.MyBackgroundTask_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationUtil_
    extends NotificationUtil {

  private Context context_;
  private static NotificationUtil_ instance_;

  private NotificationUtil_(Context context) {
    context_ = context;
  }

  public static NotificationUtil_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      // Later calls return this instance and ignore their context argument.
      instance_ = new NotificationUtil_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
    notificationManager = ((NotificationManager) context_.getSystemService(Context.NOTIFICATION_SERVICE));
    mMyBackgroundTask = MyBackgroundTask_.getInstance_(context_);
    context = context_;
  }

}
