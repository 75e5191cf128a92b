/*
 * Wires SuggestLoginActivity to the AndroidAnnotations runtime: dependencies are set before the
 * superclass's onCreate runs, and click listeners are bound once the layout is set. onCreate swaps
 * in this activity's view notifier so that init_ registers the activity as its listener. The later
 * setContentView then fires onViewChanged, which binds the three click targets and calls
 * afterView. While resumed, the activity gets connectivity broadcasts. WeChat auth runs on a
 * background executor and its result goes back to the UI thread, and request code 1000 is routed
 * to loginSuccess.
 */
package com.calnoza.photography.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.SubscribeModel;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyBackgroundTask_;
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

public final class SuggestLoginActivity_
  extends SuggestLoginActivity
  implements HasViews, OnViewChangedListener
{
  
  /**
   * Per-instance notifier that the setContentView overrides fire; onViewChanged is registered with
   * it during onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState) {
    // Installs this activity's notifier as the current one so the registerOnViewChangedListener
    // call inside init_ attaches to it rather than to another activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so prefs, DAOs, the bus and the rest client are already set when
    // the superclass's onCreate uses them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restores the previous notifier so later registrations elsewhere are not captured by this
    // activity.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here goes through the override below, which fires onViewChanged, so views
    // are bound only after dependency injection and super.onCreate.
    setContentView(R.layout.activity_suggest_login);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lookup hook used by onViewChanged; returns null when the current layout has no view with
    // that id.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    this.pre = new MyPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = MyApplication_.getInstance();
    ottoBus = OttoBus_.getInstance_(this);
    customUploadDialog = CustomDialog_.getInstance_(this);
    userInfoDao = UserInfoDao_.getInstance_(this);
    myErrorHandler = MyErrorHandler_.getInstance_(this);
    myBackgroundTask = MyBackgroundTask_.getInstance_(this);
    // The filter is filled once per instance; onResume registers the receiver with it.
    intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    myRestClient = new MyRestClient_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView call re-runs onViewChanged, so listeners are rebound and afterView runs
    // again every time the layout is replaced.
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

  public static SuggestLoginActivity_.IntentBuilder_ intent(Context context) {
    return new SuggestLoginActivity_.IntentBuilder_(context);
  }

  public static SuggestLoginActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new SuggestLoginActivity_.IntentBuilder_(fragment);
  }

  public static SuggestLoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new SuggestLoginActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Looks up all three targets first; any may be null if the layout lacks that id.
    View view_fl_phone = hasViews.internalFindViewById(R.id.fl_phone);
    View view_fl_wechat_login = hasViews.internalFindViewById(R.id.fl_wechat_login);
    View view_img_close = hasViews.internalFindViewById(R.id.img_close);
    // Missing views are skipped silently instead of throwing, so a layout without a target just
    // has no handler for it.
    if (view_fl_phone!= null) {
      view_fl_phone.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          SuggestLoginActivity_.this.fl_phone();
        }

      }
      );
    }
    if (view_fl_wechat_login!= null) {
      view_fl_wechat_login.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          SuggestLoginActivity_.this.fl_wechat_login();
        }

      }
      );
    }
    if (view_img_close!= null) {
      view_img_close.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          SuggestLoginActivity_.this.img_close();
        }

      }
      );
    }
    // Called last so afterView sees views that already have their click handlers.
    afterView();
  }

  private final IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Forwards every matching broadcast to netStateChange with no check of the intent contents.
   */
  private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


    @Override
    public void onReceive(Context context, Intent intent) {
      SuggestLoginActivity_.this.netStateChange();
    }

  }
  ;

  @Override
  public void onResume() {
    super.onResume();
    // Registering here and unregistering in onPause keep the two calls paired, so netStateChange
    // only runs while the activity is in the foreground.
    registerReceiver(netStateChangeReceiver_, intentFilter1_);
  }

  @Override
  public void onPause() {
    // Unregistered before super.onPause to mirror the registration order in onResume.
    unregisterReceiver(netStateChangeReceiver_);
    super.onPause();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1000 is handled, and loginSuccess gets the raw result code; any other code
    // is left to the superclass alone.
    switch (requestCode) {
      case 1000:
        loginSuccess(resultCode);
        break;
    }
  }

  @Override
  void afterWechatAuth(final BaseModelJson<UserInfo> result) {
    // Posts the superclass body to the main thread with no delay, so it may touch views even when
    // called from the background auth task.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SuggestLoginActivity_.super.afterWechatAuth(result);
      }

    }
    , 0);
  }

  @Override
  void wehcatAuth(final String code) {
    // The serial name "wehcatAuth" makes repeated auth calls queue and run one after another
    // instead of in parallel.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "wehcatAuth") {


      @Override
      public void execute() {
        try {
          SuggestLoginActivity_.super.wehcatAuth(code);
        } catch (Throwable e) {
          // Any failure, including a runtime exception, is passed to the thread's default
          // uncaught-exception handler instead of being swallowed.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Subscribe
  @Override
  public void weixinLoginResult(SubscribeModel bean) {
    super.weixinLoginResult(bean);
  }

  /**
   * Builds the intent for this activity and remembers which fragment, if any, should receive the
   * result.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<SuggestLoginActivity_.IntentBuilder_>
  {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SuggestLoginActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // Uses the fragment's host activity as the context, so the fragment must be attached when
      // the builder is created.
      super(fragment.getActivity(), SuggestLoginActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), SuggestLoginActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment takes precedence, then the platform fragment, then an Activity
      // context; the support path does not pass lastOptions.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot receive results, so requestCode is ignored
            // and the activity is just started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
