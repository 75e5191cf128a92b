/*
 * Subclass of RefundListActivity that carries out its annotations. It fills the injected fields,
 * finds the views, runs deleteOrder on a background executor and afterDeleteOrder on the UI
 * thread, and re-declares the bus subscribers. onCreate sets up the beans in init_ before
 * super.onCreate; setContentView then fires the view-changed notification that binds the views and
 * calls afterView. A connectivity receiver is live between onResume and onPause. IntentBuilder_
 * starts the screen from a context, an activity or either kind of fragment.
 */
package com.calnoza.photography.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.OrderOngoingAdapter_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RefundListActivity_
        extends RefundListActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and notifies them each time a layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Forwards each connectivity broadcast to netStateChange; it is registered only while the
     * screen is resumed.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            RefundListActivity_.this.netStateChange();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The static current notifier is swapped for this screen's own, so the registration in
        // init_ lands here. It is restored after super.onCreate so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires notifyViewChanged through the override below, so
        // onViewChanged runs with every bean already assigned.
        setContentView(R.layout.activity_refund_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // The cast is unchecked; a view of the wrong type fails with ClassCastException at the
        // caller's own cast, as in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState)
    {
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        line_color = ContextCompat.getColor(this, R.color.line_color);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        customUploadDialog = CustomDialog_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        customDialog = CustomDialog_.getInstance_(this);
        // Goes through setAdapter, so setMatch(true) is applied before the adapter becomes
        // myAdapter.
        setAdapter(OrderOngoingAdapter_.getInstance_(this));
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Created last; its error handler is attached later, in afterBasePullToRefreshView.
        myRestClient = new MyRestClient_(this);

    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the views are bound whichever one is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        swipeLayout = ((PullRefreshLayout) hasViews.internalFindViewById(R.id.swipeLayout));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        // The views are assigned before afterView, so the base setup can use them.
        afterView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered on resume and removed on pause as a pair; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void onPause()
    {
        // Removed before super.onPause, so no broadcast reaches a paused screen.
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    @Override
    void afterDeleteOrder(final BaseModel result, final OrderModel orderModel, final int position)
    {
        // Posts the parent's handler to the main thread with no delay, so the toasts and list
        // changes happen there.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                RefundListActivity_.super.afterDeleteOrder(result, orderModel, position);
            }
        }, 0L);
    }

    @Override
    void deleteOrder(final OrderModel orderModel, final int position)
    {
        // Runs the REST call on the executor's worker thread; any Throwable is handed to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try {
                    RefundListActivity_.super.deleteOrder(orderModel, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Subscribe
    public void notifyUI(BaseModel message) {
        super.notifyUI(message);
    }

    @Subscribe
    public void toRefresh(String str) {
        super.toRefresh(str);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context)
        {
            super(context, RefundListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment)
        {
            super(fragment.getActivity(), RefundListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), RefundListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Precedence: a support fragment first, then a platform fragment, then an Activity
            // context, so the result returns to the fragment when one was given.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive a result, so the request code is dropped
                        // and the screen just starts.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context that was used to build the intent.
            return new PostActivityStarter(context);
        }

    }

}
