/*
 * Wires FindAdapter's dependencies, binds its two views and hooks up the retry click. The loading
 * methods run on BackgroundExecutor, and their results come back through afterLoadData, which is
 * reposted to the UI thread. So a retry tap goes: click handler, background DAO read, then the
 * UI-thread update in FindAdapter.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.FindModelDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FindModel;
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

public final class FindAdapter_ extends FindAdapter
    implements OnViewChangedListener
{
private Context context_;

/**
 * Private, so instances come only from getInstance_.
 */
private FindAdapter_(Context context) {
    super(context);
    context_ = context;
    init_();
}

public static FindAdapter_ getInstance_(Context context) {
    // Builds a new adapter on each call rather than sharing one.
    return new FindAdapter_(context);
}

/**
 * Sets every injected field, including the DAO, before afterBaseInject runs.
 */
private void init_() {
    pre = new MyPrefs_(context_);
    // Registers for view binding, so onViewChanged later fills txt_no_data and swipe_layout.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    ottoBus = OttoBus_.getInstance_(context_);
    myErrorHandler = MyErrorHandler_.getInstance_(context_);
    findModelDao = FindModelDao_.getInstance_(context_);
    // Without an Activity context the activity field stays unset, and FindItemView_ would be built
    // from it.
    if (context_ instanceof Activity) {
        activity = ((Activity) context_);
    } else {
        Log.w("FindAdapter_", ("Due to Context class " + context_.getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
    }
    myRestClient = new MyRestClient_(context_);
    afterBaseInject();
}

/**
 * Replaces the context and rebuilds all dependencies from it.
 */
public void rebind(Context context) {
    context_ = context;
    init_();
}

@Override
public void onViewChanged(HasViews hasViews) {
    // These two views must be bound before any load finishes, because notifyUI uses both.
    txt_no_data = ((TextView) hasViews.internalFindViewById(R.id.txt_no_data));
    swipe_layout = ((PullRefreshLayout) hasViews.internalFindViewById(R.id.swipe_layout));
    // The retry click is attached only when the layout contains the text view.
    if (txt_no_data != null) {
        txt_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FindAdapter_.this.txt_no_data();
            }
        }
        );
    }
}

protected void afterLoadData(final BaseModelJson<List<FindModel>> result) {
    // Results come from background tasks, so the parent's handling is posted to the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
            FindAdapter_.super.afterLoadData(result);
        }
    }
    , 0);
}

protected void afterLoadMoreData(final BaseModelJson<PagerResult<FindModel>> result) {
    UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
            FindAdapter_.super.afterLoadMoreData(result);
        }
    }
    , 0);
}

public void loadData(final Object... objects) {
    // Runs the DAO read off the calling thread, which includes the read started by the retry
    // click.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        @Override
        public void execute() {
            try {
                FindAdapter_.super.loadData(objects);
            } catch (Throwable e) {
                // Failures go to the default uncaught exception handler and do not reach the
                // caller.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }
    );
}

public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
    // Queues the parent's loadMoreData, which does nothing in FindAdapter.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        @Override
        public void execute() {
            try {
                FindAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }
    );
}

}
