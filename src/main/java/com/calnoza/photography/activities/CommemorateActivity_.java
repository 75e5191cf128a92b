/*
 * Wires the commemorate list screen into AndroidAnnotations. It fills the parent's fields with
 * services, a resolved line color and an adapter, passes the filmType extra to the parent, and
 * binds the recycler view and title bar once the layout is set. onCreate runs init_ under this
 * activity's own view notifier, then the parent's onCreate, then sets the layout, which triggers
 * onViewChanged and then afterView. Activity results for request code 1000 are routed to
 * loginSuccess, and IntentBuilder_ writes the filmType extra that injectExtras_ reads.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.CommemorateAndOriginalityAdapter_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.CommemorateDao_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.prefs.MyPrefs_;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommemorateActivity_
    extends CommemorateActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Key shared by IntentBuilder_.filmType and injectExtras_.
   */
  public static final String FILM_TYPE_EXTRA = "filmType";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Receives connectivity broadcasts only while the activity is resumed and forwards each one to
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
    // This notifier is current while init_ registers the listener; the previous one is restored
    // after the parent's onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.commemorate_recycler_view);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    pre = new MyPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The color is resolved once at creation and kept in line_color for later use.
    line_color = ContextCompat.getColor(this, R.color.line_color);
    app = MyApplication_.getInstance();
    ottoBus = OttoBus_.getInstance_(this);
    customUploadDialog = CustomDialog_.getInstance_(this);
    userInfoDao = UserInfoDao_.getInstance_(this);
    commemorateDao = CommemorateDao_.getInstance_(this);
    // The adapter is handed to setAdapter during init_, before any view is bound.
    setAdapter(CommemorateAndOriginalityAdapter_.getInstance_(this));
    injectExtras_();
    intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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

  public static CommemorateActivity_.IntentBuilder_ intent(Context context) {
    return new CommemorateActivity_.IntentBuilder_(context);
  }

  public static CommemorateActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new CommemorateActivity_.IntentBuilder_(fragment);
  }

  public static CommemorateActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new CommemorateActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Only two views are bound and no listeners are attached; afterView runs right after.
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
    afterView();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // When a bundle exists, filmType always gets a value: the extra if present, otherwise 0. For
    // example, an intent with other extras but no filmType calls filmType(0), while an intent with
    // no extras at all never calls filmType.
    if (extras_!= null) {
      if (extras_.containsKey(FILM_TYPE_EXTRA)) {
        filmType(((int) extras_.getInt(FILM_TYPE_EXTRA)));
      } else {
        filmType(0);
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
    // Paired with the unregister in onPause; an unmatched unregister throws
    // IllegalArgumentException.
    registerReceiver(netStateChangeReceiver_, intentFilter1_);
  }

  @Override
  public void onPause() {
    unregisterReceiver(netStateChangeReceiver_);
    super.onPause();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1000 passes the result code to loginSuccess after the parent has seen the
    // result; any other code gets only the parent's handling.
    switch (requestCode) {
      case 1000:
        loginSuccess(resultCode);
        break;
      default:
        break;
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<CommemorateActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CommemorateActivity_.class);
    }

    /**
     * The fragment's activity is used as the context, so the fragment must be attached.
     */
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CommemorateActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), CommemorateActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Support fragment, then platform fragment, then an Activity context; any other context
      // starts the activity without a result.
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
     * Writes an int under FILM_TYPE_EXTRA, which injectExtras_ reads back with getInt.
     */
    public CommemorateActivity_.IntentBuilder_ filmType(int filmType) {
      return super.extra(FILM_TYPE_EXTRA, filmType);
    }

  }

}
