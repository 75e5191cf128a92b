/*
 * Injects RecommendFilmAdapter's dependencies and moves its loading between threads. init_ sets
 * prefs, the application, the error handler, context and the REST client, then calls
 * afterBaseInject. When a view holding the five widgets is reported, onViewChanged binds them and
 * then runs afterBaseView. loadData and getMoreData run the parent's versions on a background
 * task, so the REST request stays off the main thread. afterLoadData and afterGetMoreData post the
 * parent's handling back to the UI thread, where pages and widgets change.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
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

public final class RecommendFilmAdapter_
    extends RecommendFilmAdapter
    implements OnViewChangedListener
{

    /**
     * Holds the context that init_ derives the prefs, error handler, context field and REST client
     * from.
     */
    private Context context_;

    /**
     * Private, so instances come only from getInstance_ and always pass through init_.
     */
    private RecommendFilmAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static RecommendFilmAdapter_ getInstance_(Context context) {
        return new RecommendFilmAdapter_(context);
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        // Only context is filled here. With a non-Activity context, a warning is logged and
        // context keeps its previous value, although afterBaseView and notifyEmpty both use it.
        if (context_ instanceof Activity) {
            context = ((Activity) context_);
        } else {
            Log.w("RecommendFilmAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        myRestClient = new MyRestClient_(context_);
        // Runs after every field above is assigned, so the hook sees the REST client and error
        // handler in place.
        afterBaseInject();
    }

    /**
     * Rebinding rebuilds the prefs and REST client from the new context and registers the listener
     * again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All five views are bound before afterBaseView, which needs fm_root, viewPager and
        // tabLayout. notifyEmpty later also needs txt_no_data and btn_make.
        fm_root = ((FrameLayout) hasViews.internalFindViewById(R.id.fm_root));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        btn_make = ((Button) hasViews.internalFindViewById(R.id.btn_make));
        txt_no_data = ((TextView) hasViews.internalFindViewById(R.id.txt_no_data));
        afterBaseView();
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<RecommendFilm>> result) {
        // Posts with zero delay, so clearing and inserting pages, notifyDataSetChanged and the tab
        // changes run on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecommendFilmAdapter_.super.afterLoadData(result);
            }
        }, 0);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<RecommendFilm>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecommendFilmAdapter_.super.afterGetMoreData(result);
            }
        }, 0);
    }

    @Override
    public void loadData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The parent's getSample request runs here, off the UI thread. Its
                    // this.afterLoadData call then reaches the override above.
                    RecommendFilmAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getMoreData(final boolean isRefresh, final int pageIndex, final int pageSize, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    RecommendFilmAdapter_.super.getMoreData(isRefresh, pageIndex, pageSize, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
