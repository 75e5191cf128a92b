/*
 * Wires the dependencies IndexAdapter needs from one Context and moves its data loading off the UI
 * thread. getInstance_ builds the object, and init_ fills pre, app, myErrorHandler, context and
 * myRestClient before calling afterInject. getData and getMoreData return at once and run the base
 * versions on a BackgroundExecutor thread. afterGetData and afterGetMoreData post the base
 * versions to the UI thread, so any result reported through them reaches the views only there.
 * onViewChanged looks up tabLayout once views can be found.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.support.design.widget.TabLayout;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.model.ADModel;
import com.calnoza.photography.model.BaseModelJson;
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

public final class IndexAdapter_
    extends IndexAdapter
    implements OnViewChangedListener
{

    private Context context_;

    private IndexAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static IndexAdapter_ getInstance_(Context context) {
        return new IndexAdapter_(context);
    }

    /**
     * afterInject is called last, so anything it does can rely on every field assigned above.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        // Registers with the OnViewChangedNotifier so onViewChanged runs to resolve tabLayout;
        // each rebind registers again.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    /**
     * Replaces the context and reruns init_, which creates new prefs and rest client objects and
     * calls afterInject a second time.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
    }

    @Override
    protected void afterGetData(final BaseModelJson<List<ADModel>> result) {
        // With a delay of 0 the base handler is queued on the UI thread right away, and the
        // calling thread does not wait for it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IndexAdapter_.super.afterGetData(result);
            }

        }, 0L);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<ADModel>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IndexAdapter_.super.afterGetMoreData(result);
            }

        }, 0L);
    }

    @Override
    public void getData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    IndexAdapter_.super.getData(objects);
                } catch (Throwable e) {
                    // A failure in the base load goes to the default uncaught exception handler
                    // instead of vanishing with the worker task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getMoreData(final boolean isRefresh, final int pageIndex, final int pageSize, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    IndexAdapter_.super.getMoreData(isRefresh, pageIndex, pageSize, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
