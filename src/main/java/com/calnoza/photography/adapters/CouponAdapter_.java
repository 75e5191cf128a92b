/*
 * Final subclass of CouponAdapter, built through getInstance_, that sets up its dependencies from
 * a context. It also registers for view-changed callbacks so that empty_view is looked up once a
 * view holding it is available. Like the cloud adapter, it runs getMoreData on a background
 * executor and afterGetMoreData on the UI thread.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Coupon;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponAdapter_ extends CouponAdapter implements OnViewChangedListener {
  private Context context_;

  private CouponAdapter_(Context context) {
    super();
    context_ = context;
    init_();
  }

  /**
   * Each call builds a new adapter; the constructor is private.
   */
  public static CouponAdapter_ getInstance_(Context context) {
    return new CouponAdapter_(context);
  }

  /**
   * afterInject runs last, after myRestClient and myErrorHandler are both set.
   */
  private void init_() {
    pre = new MyPrefs_(context_);
    // Registering here lets onViewChanged fill empty_view when views are attached to the notifier.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = MyApplication_.getInstance();
    myErrorHandler = MyErrorHandler_.getInstance_(context_);
    context = context_;
    myRestClient = new MyRestClient_(context_);
    afterInject();
  }

  /**
   * Re-runs init_ with the new context, so the adapter registers for view changes again and gets
   * new prefs, error handler and REST client.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    empty_view = ((TextView) hasViews.internalFindViewById(R.id.empty_view));
  }

  @Override
  protected void afterGetMoreData(final BaseModelJson<List<Coupon>> restResult) {
    // Posts the parent's afterGetMoreData to the main thread with no delay.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CouponAdapter_.super.afterGetMoreData(restResult);
      }
    }, 0L);
  }

  @Override
  public void getMoreData(final Object... objects) {
    // Runs the parent's getMoreData on the background executor, so the server call for "my_coupon"
    // stays off the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          CouponAdapter_.super.getMoreData(objects);
        } catch (Throwable e) {
          // Any throwable, such as a missing objects[1] for "enable_coupon", goes to the default
          // uncaught-exception handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
