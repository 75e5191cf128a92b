/*
 * Final subclass of CloudAdapter that is built through getInstance_ and sets up all of its
 * dependencies from the given context. It sends getMoreData to a background executor and
 * afterGetMoreData back to the UI thread, so the fetch never blocks the main thread.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class CloudAdapter_ extends CloudAdapter {
  private Context context_;

  private CloudAdapter_(Context context) {
    super();
    context_ = context;
    init_();
  }

  /**
   * Each call builds a new adapter; the constructor is private.
   */
  public static CloudAdapter_ getInstance_(Context context) {
    return new CloudAdapter_(context);
  }

  /**
   * Dependencies are assigned first and afterInject runs last, because afterInject needs both
   * myRestClient and myErrorHandler.
   */
  private void init_() {
    pre = new MyPrefs_(context_);
    app = MyApplication_.getInstance();
    myErrorHandler = MyErrorHandler_.getInstance_(context_);
    context = context_;
    myRestClient = new MyRestClient_(context_);
    afterInject();
  }

  /**
   * Re-runs init_ with the new context, creating new prefs, error handler and REST client.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  protected void afterGetMoreData(final BaseModelJson<List<UserMaterialDTO>> restResult) {
    // Posts the parent's afterGetMoreData to the main thread with no delay, so a reply from the
    // background thread can update the adapter.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CloudAdapter_.super.afterGetMoreData(restResult);
      }
    }, 0L);
  }

  @Override
  public void getMoreData(final Object... objects) {
    // Runs the parent's getMoreData, and so the blocking REST call, on the background executor
    // with no delay.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          CloudAdapter_.super.getMoreData(objects);
        } catch (Throwable e) {
          // Any throwable is passed to the default uncaught-exception handler, so it is reported
          // as if it had escaped this thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
