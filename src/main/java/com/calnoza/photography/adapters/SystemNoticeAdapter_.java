/*
 * Subclass of SystemNoticeAdapter that supplies the adapter's dependencies from a Context and
 * splits its work across threads. init_ runs from the constructor and from rebind. It sets
 * preferences, event bus, error handler, notice DAO, Activity and REST client, then calls
 * afterBaseInject. onViewChanged binds the empty-state view and then calls afterBaseAfterView.
 * loadData and loadMoreData run on a background executor, and afterLoadData and afterLoadMoreData
 * hand their results to the parent on the main thread.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.Log;

import com.velmelio.emptylayout.EmptyLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.SystemNoticeDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.model.SystemNotice;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemNoticeAdapter_
  extends SystemNoticeAdapter
  implements OnViewChangedListener
{
  /**
   * Context used to build every dependency in init_; replaced by rebind.
   */
  private Context context_;

  private SystemNoticeAdapter_(Context context)
  {
    super(context);
    context_ = context;
    init_();
  }

  /**
   * The constructor is private, so this is the only way to create one; each call returns a new
   * instance.
   */
  public static SystemNoticeAdapter_ getInstance_(Context context) {
    return new SystemNoticeAdapter_(context);
  }

  private void init_() {
    pre = new MyPrefs_(context_);
    pre = new MyPrefs_(context_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    ottoBus = OttoBus_.getInstance_(context_);
    myErrorHandler = MyErrorHandler_.getInstance_(context_);
    // Must be set before any loadData call, because the parent's loadData queries this DAO for the
    // user's notices.
    systemNoticeDao = SystemNoticeDao_.getInstance_(context_);
    // Without an Activity Context, activity stays unset and getItemView would build rows from it
    // anyway.
    if (context_ instanceof Activity) {
      activity = ((Activity) context_);
    } else {
      Log.w("SystemNoticeAdapter_", (("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext Activity won't be populated"));
    }
    myRestClient = new MyRestClient_(context_);
    // Called only after every field is assigned, so the parent's hook can rely on them.
    afterBaseInject();
  }

  /**
   * Points the adapter at a new Context and redoes all of init_, including the listener
   * registration.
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
  protected void afterLoadData(final BaseModelJson<List<SystemNotice>> result) {
    // Queued on the main thread with no delay, so the parent's handling of the notice list touches
    // views only from the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SystemNoticeAdapter_.super.afterLoadData(result);
      }
    }, 0L);
  }

  @Override
  protected void afterLoadMoreData(final BaseModelJson<PagerResult<SystemNotice>> result) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SystemNoticeAdapter_.super.afterLoadMoreData(result);
      }
    }, 0L);
  }

  @Override
  @CallSuper
  public void loadData(final Object... objects) {
    // Trace: loadData queues a task. On the background thread, SystemNoticeAdapter.loadData reads
    // the notices, and its afterLoadData call lands in the override above, which posts the list to
    // the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          SystemNoticeAdapter_.super.loadData(objects);
        } catch (Throwable e) {
          // Any failure in the background load is passed to the default uncaught-exception handler
          // rather than lost inside the executor.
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
          SystemNoticeAdapter_.super.loadMoreData(pageIndex, pageSize, refresh, objects);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

}
