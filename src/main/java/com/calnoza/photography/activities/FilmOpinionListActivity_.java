/*
 * Extends FilmOpinionListActivity and supplies its dependencies, launch extras, view bindings and
 * threading. onCreate makes this activity's notifier current, then runs init_ to build prefs,
 * singletons, adapter and REST client and read the order model. It then calls the parent onCreate,
 * restores the previous notifier and sets the layout. Setting the layout fires onViewChanged,
 * which looks up views, attaches handlers and ends with afterView. A connectivity receiver is live
 * only between onResume and onPause. Opinion add and delete calls are sent to the UI thread or a
 * background executor before the parent logic runs, and IntentBuilder_ starts the screen with an
 * orderModel extra.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.OpinionAdapter_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.customview.MyVideoPlayer;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.Opinion;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.SampleFilm;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilmOpinionListActivity_ extends FilmOpinionListActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Key for the SampleFilm read from the result data of request 1000 in onActivityResult.
   */
  public static final String CURRENT_SAMPLE_FILM_EXTRA = "currentSampleFilm";
  /**
   * Must match the literal "orderModel" used by IntentBuilder_.orderModel, or injectExtras_ will
   * not find the value.
   */
  public static final String ORDER_MODEL_EXTRA = "orderModel";
  /**
   * This activity registers as a listener here during init_, and every setContentView overload
   * fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Gets its connectivity action in init_ and is used only by the registration in onResume.
   */
  private final IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Forwards each connectivity broadcast to netStateChange while the activity is resumed.
   */
  private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      netStateChange();
    }
  };

  public void onCreate(Bundle savedInstanceState) {
    // Making this notifier current means the registration in init_ attaches here. Restoring the
    // previous notifier afterwards keeps later registrations elsewhere off this activity.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so every injected field and the order model are set when the
    // parent's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the notifier is restored. Through the override below it triggers onViewChanged,
    // so views bind only after injection is done.
    setContentView(R.layout.activity_film_opinion_list);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked. Asking for the wrong view type fails with ClassCastException where
    // the caller assigns the result.
    return (T) findViewById(id);
  }

  /**
   * The adapter is set before extras are read. If the launch intent has no order model extra,
   * orderModel keeps whatever value it already had.
   */
  private void init_(Bundle savedInstanceState) {
    pre = new MyPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    line_color = ContextCompat.getColor(this, R.color.line_color);
    app = MyApplication_.getInstance();
    ottoBus = OttoBus_.getInstance_(this);
    customUploadDialog = CustomDialog_.getInstance_(this);
    userInfoDao = UserInfoDao_.getInstance_(this);
    myErrorHandler = MyErrorHandler_.getInstance_(this);
    setAdapter(OpinionAdapter_.getInstance_(this));
    injectExtras_();
    intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    myRestClient = new MyRestClient_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notification comes after the layout is in place, so the lookups in onViewChanged can
    // find the views. Each overload does this, so any later content change rebinds the fields.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FilmOpinionListActivity_.IntentBuilder_ intent(Context context) {
    return new FilmOpinionListActivity_.IntentBuilder_(context);
  }

  public static FilmOpinionListActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new FilmOpinionListActivity_.IntentBuilder_(fragment);
  }

  public static FilmOpinionListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new FilmOpinionListActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A field stays null when the current layout has no view with that id. Handlers below are
    // attached only to views that were found.
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
    video_play = (MyVideoPlayer) hasViews.internalFindViewById(R.id.video_play);
    view_cover = hasViews.internalFindViewById(R.id.view_cover);
    txt_submit = (TextView) hasViews.internalFindViewById(R.id.txt_submit);
    txt_time = (TextView) hasViews.internalFindViewById(R.id.txt_time);
    rl_publish = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_publish);
    edt_content = (EditText) hasViews.internalFindViewById(R.id.edt_content);
    cb_type = (CheckBox) hasViews.internalFindViewById(R.id.cb_type);
    // These views are held only in locals because they are needed just to attach click handlers.
    View view_txt_confirm = hasViews.internalFindViewById(R.id.txt_confirm);
    View view_fl_add_opinion = hasViews.internalFindViewById(R.id.fl_add_opinion);
    View view_img_close = hasViews.internalFindViewById(R.id.img_close);
    if (view_txt_confirm!=null) {
      view_txt_confirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          txt_confirm();
        }
      });
    }
    if (view_fl_add_opinion!=null) {
      view_fl_add_opinion.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          fl_add_opinion();
        }
      });
    }
    if (view_img_close!=null) {
      view_img_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          img_close();
        }
      });
    }
    if (view_cover!=null) {
      view_cover.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          view_cover();
        }
      });
    }
    if (cb_type!=null) {
      cb_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          // b is the new checked state of the box.
          cb_type(b);
        }
      });
    }
    // Called last, so afterView sees every bound field and attached handler.
    afterView();
  }

  private void injectExtras_() {
    // If there are no extras, nothing is changed.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(ORDER_MODEL_EXTRA)) {
        orderModel = ((OrderModel) extras_.getParcelable(ORDER_MODEL_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras so that a replacing intent updates orderModel. A missing key leaves the
    // previous value.
    injectExtras_();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with the unregister in onPause, so broadcasts reach the receiver only while the
    // screen is in the foreground.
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
    // Only request code 1000 is handled here. Other codes reach only the parent implementation.
    switch (requestCode) {
      case  1000 :{
        // A null result intent or null extras becomes an empty bundle, so onActivityResultChange
        // then gets a null SampleFilm instead of failing.
        Bundle extras = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
        onActivityResultChange(resultCode, ((SampleFilm) extras.getParcelable(CURRENT_SAMPLE_FILM_EXTRA)));
        break;
      }
    }
  }

  @Override
  void deleteOpinion(final BaseModel result, final int position) {
    // The BaseModel overload posts the parent's version to the main thread with zero delay, so it
    // can be called from a background thread and still touch views.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        FilmOpinionListActivity_.super.deleteOpinion(result, position);
      }
    }, 0L);
  }

  @Override
  void addOpinion(final BaseModel result) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        FilmOpinionListActivity_.super.addOpinion(result);
      }
    }, 0L);
  }

  @Override
  void deleteOpinion(final Opinion opinion, final int position) {
    // The Opinion overload runs the parent's version on the background executor. Any throwable is
    // passed to the default uncaught handler instead of staying inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          FilmOpinionListActivity_.super.deleteOpinion(opinion, position);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void addOpinion() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          FilmOpinionListActivity_.super.addOpinion();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Builds the launch intent for this screen from a Context, a framework Fragment or a support
   * Fragment. It remembers which fragment kind started it so results go back to that fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<FilmOpinionListActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, FilmOpinionListActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), FilmOpinionListActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), FilmOpinionListActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Chooses the starter in a fixed order: support fragment, then framework fragment, then an
     * Activity context. Only the last two pass lastOptions.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so requestCode is dropped and the
            // screen starts normally.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public FilmOpinionListActivity_.IntentBuilder_ orderModel(OrderModel orderModel) {
      // Stored as a Parcelable extra that injectExtras_ reads back under ORDER_MODEL_EXTRA.
      return super.extra("orderModel", orderModel);
    }

  }

}
