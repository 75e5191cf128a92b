/*
 * Subclass that injects MVAdapter's fields (prefs, application, error handler, DAO, context,
 * activity, REST client) from a Context and then calls afterBaseInject. When views become
 * available it binds the five views by id and calls afterView, which sizes and attaches the pager.
 * loadData and getMoreData run the parent's versions on BackgroundExecutor, so the DAO read
 * happens off the UI thread. The calls they make back into afterLoadData, afterGetMoreData and
 * initUI are posted to the UI thread. Instances come from getInstance_, and rebind reruns
 * injection for a new Context.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.CommemorateDao_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.model.CommemorateAndOriginality;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MVAdapter_
    extends MVAdapter
    implements OnViewChangedListener
{

    private Context context_;

    /**
     * init_ runs from the constructor, so the fields are filled as soon as getInstance_ returns.
     */
    private MVAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MVAdapter_ getInstance_(Context context) {
        return new MVAdapter_(context);
    }

    /**
     * The DAO and other fields are set before afterBaseInject, and the listener is registered so
     * onViewChanged can bind views later.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        commemorateDao = CommemorateDao_.getInstance_(context_);
        // The base class's context is set only from an Activity. createView builds each page from
        // it, so a non-Activity Context leaves pages without one and just logs a warning.
        if (context_ instanceof Activity) {
            context = ((Activity) context_);
        } else {
            Log.w("MVAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        if (context_ instanceof Activity) {
            // activity, used for screen size, dp conversion and string lookup, follows the same
            // Activity-only rule.
            activity = ((Activity) context_);
        } else {
            Log.w("MVAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Swaps the Context and repeats all injection, including a new REST client and another
     * listener registration.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All five views must exist in the notified hierarchy before afterView runs, because
        // afterView and the UI methods use them directly.
        ll_mv = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_mv));
        fm_mv = ((FrameLayout) hasViews.internalFindViewById(R.id.fm_mv));
        vp_mv = ((ViewPager) hasViews.internalFindViewById(R.id.vp_mv));
        txt_mv_title = ((TextView) hasViews.internalFindViewById(R.id.txt_mv_title));
        txt_mv_sub_title = ((TextView) hasViews.internalFindViewById(R.id.txt_mv_sub_title));
        // afterView is called only after every view field is bound.
        afterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<Commemorate>> result) {
        // The parent's loadData calls this from a background thread; posting to the UI thread lets
        // the pager data change safely.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MVAdapter_.super.afterLoadData(result);
            }
        }, 0L);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<Commemorate>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Same UI-thread hop for paged results.
                MVAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    void initUI(final CommemorateAndOriginality commemorate) {
        // initUI sets TextView text, so the call made from background loadData is moved to the UI
        // thread before the parent runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MVAdapter_.super.initUI(commemorate);
            }
        }, 0L);
    }

    @Override
    public void loadData(final Object... objects) {
        // The DAO query inside the parent's loadData runs on a background thread, off the UI
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MVAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // Failures go to the default uncaught-exception handler. Nothing is published
                    // when the DAO read throws.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getMoreData(final boolean isRefresh, final int pageIndex, final int pageSize, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    // The parent's getMoreData is empty; it is still run through the same
                    // background task.
                    MVAdapter_.super.getMoreData( isRefresh,  pageIndex,  pageSize,  objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
