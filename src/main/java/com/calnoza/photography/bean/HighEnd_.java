/*
 * Subclass of HighEnd that supplies the bean's dependencies from a Context and routes its work to
 * the right threads. init_ sets preferences, error handler, both DAOs, the Activity and the REST
 * client. onViewChanged binds the image and the two text views, attaches the fl_consultation
 * click, and then runs afterView. loadData runs the parent's DAO query on a background executor.
 * The parent's call to afterLoadData reaches the override here, which queues the display step onto
 * the main thread.
 */
package com.calnoza.photography.bean;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.dao.CommemorateDao_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.model.CommemorateAndOriginality;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HighEnd_
  extends HighEnd
  implements OnViewChangedListener
{

  /**
   * Context from construction or the last rebind; init_ builds everything from it.
   */
  private Context context_;

  /**
   * HighEnd's no-argument constructor runs first; the Context is kept only in this subclass.
   */
  private HighEnd_(Context context)
  {
    context_ = context;
    init_();
  }

  public static HighEnd_ getInstance_(Context context) {
    return new HighEnd_(context);
  }

  private void init_() {
    pre = new MyPrefs_(context_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    myErrorHandler = MyErrorHandler_.getInstance_(context_);
    userInfoDao = UserInfoDao_.getInstance_(context_);
    commemorateDao = CommemorateDao_.getInstance_(context_);
    // Without an Activity Context, activity stays unset, and fl_consultation would use it for
    // analytics and to start the detail screen.
    if (context_ instanceof Activity) {
      activity = ((Activity) context_);
    } else {
      Log.w("HighEnd_", (("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext Activity won't be populated"));
    }
    // Created before any view binding, so afterView can safely set its error handler.
    myRestClient = new MyRestClient_(context_);
  }

  /**
   * Swaps the Context and reruns init_, recreating each dependency.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    img_high_end = ((ImageView) hasViews.internalFindViewById(R.id.img_high_end));
    txt_high_end = ((TextView) hasViews.internalFindViewById(R.id.txt_high_end));
    txt_high_end_des = ((TextView) hasViews.internalFindViewById(R.id.txt_high_end_des));
    View view = hasViews.internalFindViewById(R.id.fl_consultation);
    // The click is wired only when the layout contains fl_consultation; otherwise taps never reach
    // the handler.
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HighEnd_.this.fl_consultation();
        }
      });
    }
    // Called after all lookups, so afterView runs with the views already bound.
    afterView();
  }

  @Override
  void afterLoadData(final List<CommemorateAndOriginality> data) {
    // Posted to the main thread with no delay, because the parent method writes to views and
    // starts image loading.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        HighEnd_.super.afterLoadData(data);
      }
    }, 0L);
  }

  @Override
  public void loadData() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          HighEnd_.super.loadData();
        } catch (Throwable e) {
          // Failures in the background query go to the default uncaught-exception handler instead
          // of staying inside the executor task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

}
