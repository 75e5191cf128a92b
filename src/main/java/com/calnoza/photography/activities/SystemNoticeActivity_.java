/*
 * Wires SystemNoticeActivity to the AndroidAnnotations runtime. It injects prefs, DAOs, the rest
 * client, the line colour and a notice adapter before the superclass's onCreate runs. Setting the
 * layout then fires onViewChanged, which binds the RecyclerView and the back button and calls
 * afterView. While resumed, the activity receives connectivity broadcasts. Order status is fetched
 * on a background executor and handed back to the UI thread. Any String posted on the Otto bus
 * reaches refreshData.
 */
package com.calnoza.photography.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.SystemNoticeAdapter_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.ActivityBannerDao_;
import com.calnoza.photography.dao.SystemNoticeDao_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemNoticeActivity_
  extends SystemNoticeActivity
  implements HasViews, OnViewChangedListener
{
  
  /**
   * Notifier fired by each setContentView override; onViewChanged is registered with it inside
   * init_.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's notifier the current one so that init_ registers onViewChanged with
    // it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // Called after init_ so the adapter, DAOs and colour are ready when the superclass's onCreate
    // runs.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, which triggers onViewChanged and so afterView.
    setContentView(R.layout.activity_system_nocie);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    this.pre = new MyPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Resolved once from resources at startup; ContextCompat keeps this working on API levels
    // without Context.getColor.
    line_color = ContextCompat.getColor(this, R.color.line_color);
    app = MyApplication_.getInstance();
    ottoBus = OttoBus_.getInstance_(this);
    customUploadDialog = CustomDialog_.getInstance_(this);
    userInfoDao = UserInfoDao_.getInstance_(this);
    systemNoticeDao = SystemNoticeDao_.getInstance_(this);
    myErrorHandler = MyErrorHandler_.getInstance_(this);
    activityBannerDao = ActivityBannerDao_.getInstance_(this);
    // The adapter is supplied through the setter before any view exists; recyclerView is still
    // unset at this point.
    setAdapter(SystemNoticeAdapter_.getInstance_(this));
    intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    myRestClient = new MyRestClient_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Replacing the layout re-runs onViewChanged, which reassigns recyclerView and calls afterView
    // again.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SystemNoticeActivity_.IntentBuilder_ intent(Context context) {
    return new SystemNoticeActivity_.IntentBuilder_(context);
  }

  public static SystemNoticeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new SystemNoticeActivity_.IntentBuilder_(fragment);
  }

  public static SystemNoticeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new SystemNoticeActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Assigned even if null: a layout without this id leaves recyclerView null, and the cast of
    // null does not throw.
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    View view_txt_back = hasViews.internalFindViewById(R.id.txt_back);
    // A missing back view means no listener is set, not an exception.
    if (view_txt_back!= null) {
      view_txt_back.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          SystemNoticeActivity_.this.txt_back();
        }

      }
      );
    }
    // Runs after recyclerView is assigned and the back handler is attached.
    afterView();
  }

  private final IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Calls netStateChange for every connectivity broadcast while registered.
   */
  private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


    @Override
    public void onReceive(Context context, Intent intent) {
      SystemNoticeActivity_.this.netStateChange();
    }

  }
  ;

  @Override
  public void onResume() {
    super.onResume();
    // Paired with the unregister in onPause, so broadcasts are only delivered while the activity
    // is in the foreground.
    registerReceiver(netStateChangeReceiver_, intentFilter1_);
  }

  @Override
  public void onPause() {
    unregisterReceiver(netStateChangeReceiver_);
    super.onPause();
  }

  @Override
  void afterGetOrderStatus(final BaseModelJson<Integer> result, final String ordersNo) {
    // Hands the order status result and its order number to the superclass on the main thread with
    // no delay.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SystemNoticeActivity_.super.afterGetOrderStatus(result, ordersNo);
      }

    }
    , 0);
  }

  @Override
  void getOrderStatus(final String ordersNo) {
    // With an empty serial name, calls are not queued under a shared key, so several status
    // requests may run at once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          SystemNoticeActivity_.super.getOrderStatus(ordersNo);
        } catch (Throwable e) {
          // Errors from the request are passed to the default uncaught-exception handler instead
          // of being dropped.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Otto dispatches by parameter type, so every String posted on the bus calls this method while
   * the activity is registered.
   */
  @Subscribe
  @Override
  public void refreshData(String bean) {
    super.refreshData(bean);
  }

  /**
   * Builds the intent for this activity and keeps the fragment, if given, that should receive the
   * result.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<SystemNoticeActivity_.IntentBuilder_>
  {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SystemNoticeActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // Takes its context from the fragment's host activity, which must be attached at this point.
      super(fragment.getActivity(), SystemNoticeActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), SystemNoticeActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A support fragment is checked first, then a platform fragment, then an Activity context;
      // lastOptions is dropped on the support fragment path.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity gets a plain start, so no result comes back and
            // requestCode has no effect.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
