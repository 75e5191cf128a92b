/*
 * Wires the requirement-change screen into AndroidAnnotations. It puts the parent's services and
 * the order extra into fields, binds views and click handlers when the layout is set, and splits
 * makeOrder from its result handler across threads. onCreate runs init_ under this activity's own
 * view notifier, then the parent's onCreate, then sets the layout, which triggers onViewChanged
 * and finally afterView. makeOrder runs the parent's body on a background executor, and
 * afterMakeOrder runs the parent's handler on the UI thread with both the response and the
 * parameter map. IntentBuilder_ writes the single orderModel extra that injectExtras_ reads back.
 */
package com.calnoza.photography.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeRequirementActivity_
    extends ChangeRequirementActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Key used by both IntentBuilder_.orderModel and injectExtras_; the two must match for the order
   * to arrive.
   */
  public static final String ORDER_MODEL_EXTRA = "orderModel";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Active only between onResume and onPause; forwards each connectivity broadcast to
   * netStateChange.
   */
  private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      netStateChange();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping notifiers around init_ makes the listener registration inside init_ land on this
    // activity's notifier; the previous notifier is restored once the parent's onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the parent's onCreate, so the parent's onCreate runs while the view
    // fields are still null.
    setContentView(R.layout.activity_change_requirement);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    pre = new MyPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = MyApplication_.getInstance();
    ottoBus = OttoBus_.getInstance_(this);
    customUploadDialog = CustomDialog_.getInstance_(this);
    userInfoDao = UserInfoDao_.getInstance_(this);
    myErrorHandler = MyErrorHandler_.getInstance_(this);
    injectExtras_();
    // The filter is filled once here and reused at every registration in onResume.
    intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    myRestClient = new MyRestClient_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each content change rebinds the view fields and runs afterView again.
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

  public static ChangeRequirementActivity_.IntentBuilder_ intent(Context context) {
    return new ChangeRequirementActivity_.IntentBuilder_(context);
  }

  public static ChangeRequirementActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new ChangeRequirementActivity_.IntentBuilder_(fragment);
  }

  public static ChangeRequirementActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new ChangeRequirementActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    nsc = ((NestedScrollView) hasViews.internalFindViewById(R.id.nsc));
    fl_title = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_title));
    toolbar = ((FrameLayout) hasViews.internalFindViewById(R.id.toolbar));
    title = ((TextView) hasViews.internalFindViewById(R.id.title));
    edt_describe = ((EditText) hasViews.internalFindViewById(R.id.edt_describe));
    edt_film_name = ((EditText) hasViews.internalFindViewById(R.id.edt_film_name));
    btn_finish = ((Button) hasViews.internalFindViewById(R.id.btn_finish));
    View view_title_back = hasViews.internalFindViewById(R.id.title_back);
    // Handlers are attached only when the view exists in the layout; title_back gets a click
    // handler but no field.
    if (btn_finish!= null) {
      btn_finish.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          btn_finish();
        }
      });
    }
    if (view_title_back!= null) {
      view_title_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          title_back();
        }
      });
    }
    // afterView runs only after every view field is bound.
    afterView();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // A missing bundle or key leaves orderModel unchanged; e.g. a setIntent call with an intent
    // that lacks orderModel keeps the order from the earlier intent.
    if (extras_!= null) {
      if (extras_.containsKey(ORDER_MODEL_EXTRA)) {
        orderModel = ((OrderModel) extras_.getParcelable(ORDER_MODEL_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Must stay paired with the unregister in onPause; an unmatched unregister throws
    // IllegalArgumentException.
    registerReceiver(netStateChangeReceiver_, intentFilter1_);
  }

  @Override
  public void onPause() {
    unregisterReceiver(netStateChangeReceiver_);
    super.onPause();
  }

  @Override
  void afterMakeOrder(final BaseModelJson<Map<String, String>> result, final Map<String, Object> params) {
    // Posted to the UI thread with no delay, so the parent's handler can touch views whichever
    // thread delivers the result.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ChangeRequirementActivity_.super.afterMakeOrder(result, params);
      }
    }, 0L);
  }

  @Override
  void makeOrder() {
    // The parent's request runs off the UI thread; any Throwable is passed to the default
    // uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      public void execute() {
        try {
          ChangeRequirementActivity_.super.makeOrder();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ChangeRequirementActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ChangeRequirementActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's activity as the context, so the fragment needs to be attached at this
      // point.
      super(fragment.getActivity(), ChangeRequirementActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ChangeRequirementActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Support fragment first, then platform fragment, then an Activity context; any other
      // context uses startActivity and gets no result back.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Writes the order as a Parcelable under ORDER_MODEL_EXTRA, which injectExtras_ reads with
     * getParcelable.
     */
    public ChangeRequirementActivity_.IntentBuilder_ orderModel(OrderModel orderModel) {
      return super.extra(ORDER_MODEL_EXTRA, orderModel);
    }

  }

}
