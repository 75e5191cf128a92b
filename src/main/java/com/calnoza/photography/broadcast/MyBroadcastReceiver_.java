/*
 * Concrete subclass of the receiver that fills the injected fields on every broadcast and unpacks
 * the notice extra for the NOTICE_TYPE_ACTIVITY action. It also moves the status lookup onto a
 * background executor and the follow-up onto the UI thread.
 */
package com.calnoza.photography.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calnoza.photography.dao.ActivityBannerDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.SystemNotice;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public  final class MyBroadcastReceiver_ extends MyBroadcastReceiver {

	public final static String SYSTEM_NOTICE_EXTRA = "systemNotice";
	public final static String ACTIONS_ON_NOTIFICATION_RECIVER = "NOTICE_TYPE_ACTIVITY";

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Fields must be set before the base onReceive and the handler run, since both rely on
		// them.
		init_(context);
		super.onReceive(context, intent);
		if (ACTIONS_ON_NOTIFICATION_RECIVER.equals(intent.getAction())) {
			Bundle extras_ = intent.getExtras();
			// Missing extras give an empty bundle, so the notice comes back null and the handler
			// ignores it instead of throwing.
			if (extras_ == null) {
				extras_ = new Bundle();
			}
			SystemNotice systemNotice = extras_.getParcelable("systemNotice");
			onNotificationReciver(systemNotice, context);
		}
	}

	@Override
	void afterGetOrderStatus(final BaseModelJson<Integer> statusBaseModelJson, final SystemNotice systemNotice, final Context context) {
		// Posted with zero delay, so the base method runs on the main thread, never on the
		// background thread that called it.
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				MyBroadcastReceiver_.super.afterGetOrderStatus(statusBaseModelJson, systemNotice, context);
			}

		}, 0L);
	}

	@Override
	void getOrderStatus(final SystemNotice systemNotice, final Context context) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					MyBroadcastReceiver_.super.getOrderStatus(systemNotice, context);
				} catch (final Throwable e) {
					// Any failure is handed to the thread's default uncaught-exception handler
					// rather than dropped silently.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	private void init_(Context context) {
		// A new preferences wrapper and REST client are made on each call. afterInject must come
		// last because it needs both the client and the error handler.
		pre = new MyPrefs_(context);
		myErrorHandler = MyErrorHandler_.getInstance_(context);
		activityBannerDao = ActivityBannerDao_.getInstance_(context);
		ottoBus = OttoBus_.getInstance_(context);
		myRestClient = new MyRestClient_(context);
		afterInject();
	}

}
