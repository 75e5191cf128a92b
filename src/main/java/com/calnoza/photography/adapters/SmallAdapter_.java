/*
 * Subclass of SmallAdapter that fills the adapter's fields from a Context and moves its loading
 * work between threads. The constructor, and rebind with a new Context, run init_. init_ creates
 * the preferences, event bus, error handler, DAO, Activity reference and REST client, then calls
 * afterBaseInject. When the views become available, onViewChanged binds the empty-state view and
 * calls afterBaseAfterView. loadData and loadMoreData run the parent logic on a background
 * executor, and the two afterLoad overrides queue the parent's handling onto the main thread, so
 * data fetched off the UI thread reaches the views on it.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.Log;

import com.velmelio.emptylayout.EmptyLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.CommemorateDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.model.SmallModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmallAdapter_
  extends SmallAdapter
  implements OnViewChangedListener
{
  /**
   * Context from construction or the last rebind; every dependency init_ creates is built from it.
   */
  private Context context_;

  private SmallAdapter_(Context context)
  {
    super(context);
    context_ = context;
    init_();
  }

  /**
   * The constructor is private, so instances are made only here, and each call returns a new
   * adapter.
   */
  public static SmallAdapter_ getInstance_(Context context) {
    return new SmallAdapter_(context);
  }

  private void init_() {
    pre = new MyPrefs_(context_);
    // Registers this adapter so that onViewChanged is called once the views can be looked up.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    ottoBus = OttoBus_.getInstance_(context_);
    myErrorHandler = MyErrorHandler_.getInstance_(context_);
    commemorateDao = CommemorateDao_.getInstance_(context_);
    // activity stays unset when the Context is not an Activity and only a warning is logged, so
    // code that reads activity must allow for that.
    if (context_ instanceof Activity) {
      activity = ((Activity) context_);
    } else {
      Log.w("SmallAdapter_", (("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext Activity won't be populated"));
    }
    myRestClient = new MyRestClient_(context_);
    // Runs last, so the parent's after-inject hook sees every field set above.
    afterBaseInject();
  }

  /**
   * Swaps the Context and repeats all of init_, recreating each dependency and registering again.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    el_empty = ((EmptyLayout) hasViews.internalFindViewById(R.id.el_empty));
    afterBaseAfterView();
  }

  @Override
  protected void afterLoadData(final BaseModelJson<List<SmallModel>> result) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SmallAdapter_.super.afterLoadData(result);
      }
    }, 0L);
  }

  @Override
  protected void afterLoadMoreData(final BaseModelJson<PagerResult<SmallModel>> result) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SmallAdapter_.super.afterLoadMoreData(result);
      }
    }, 0L);
  }

  @Override
  @CallSuper
  public void loadData(final Object... objects) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          SmallAdapter_.super.loadData(objects);
        } catch (Throwable e) {
          // Errors thrown on the background thread go to the default uncaught-exception handler
          // instead of staying inside the executor task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void loadMoreData(final int pageIndex, final int pageSize, final boolean refresh, final Object... objects) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          SmallAdapter_.super.loadMoreData(pageIndex, pageSize, refresh, objects);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

}
