/*
 * Subclass of FindCategoryAdapter that fills its fields and views and moves work between threads.
 * init_ builds the prefs, error handler and rest client, copies an Activity Context into context
 * and activity, then calls afterBaseInject. Once the host's views exist, onViewChanged looks up
 * the layout, category name and pager and calls afterView. The two fetch methods run the parent's
 * code on a background thread, and the two result callbacks hand results back to the parent on the
 * UI thread.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindCategoryAdapter_
    extends FindCategoryAdapter
    implements OnViewChangedListener
{

    private Context context_;

    private FindCategoryAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new instance, so two calls with the same Context give two adapters with
     * their own prefs and rest clients.
     */
    public static FindCategoryAdapter_ getInstance_(Context context) {
        return new FindCategoryAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        // Registers for view changes so onViewChanged runs once the host's views can be found;
        // without this the view fields stay unset and afterView never runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        // context and activity are filled only when the Context is an Activity; for any other
        // Context both are left as they were and a warning is logged for each.
        if (context_ instanceof Activity) {
            context = ((Activity) context_);
        } else {
            Log.w("FindCategoryAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("FindCategoryAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        myRestClient = new MyRestClient_(context_);
        // Runs last, after every field above is assigned, so the code it runs can use them.
        afterBaseInject();
    }

    @SuppressWarnings("unchecked")
    public void rebind(Context context) {
        // Swaps the stored Context and reruns init_, which makes fresh dependencies and registers
        // for view changes again.
        context_ = ((Context) context);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_your_film = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_your_film));
        txt_category_name = ((TextView) hasViews.internalFindViewById(R.id.txt_category_name));
        pager_category = ((ViewPager) hasViews.internalFindViewById(R.id.pager_category));
        // Runs only after the three view fields are assigned, so afterView can use them.
        afterView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<RecommendFilm>> result) {
        // Queues the parent's handling on the UI thread, because this is called from the
        // background load and that handling may touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindCategoryAdapter_.super.afterLoadData(result);
            }

        }, 0L);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<RecommendFilm>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindCategoryAdapter_.super.afterGetMoreData(result);
            }

        }, 0L);
    }

    @Override
    public void loadData(final Object... objects) {
        // The parent's load runs in a background task with no delay, so a blocking call there does
        // not stall the UI; its call to afterLoadData comes back through the override above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @SuppressWarnings(value = { "unchecked" })
            public void execute() {
                try {
                    FindCategoryAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // Any Throwable, Errors included, goes to the process-wide default handler
                    // rather than ending silently in the background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getMoreData(final boolean isRefresh, final int pageIndex, final int pageSize, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @SuppressWarnings(value = { "unchecked" })
            public void execute() {
                try {
                    FindCategoryAdapter_.super.getMoreData(isRefresh, pageIndex, pageSize, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
