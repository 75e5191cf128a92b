/*
 * Subclass of MyOrdersActivity that carries out its annotations. It fills beans, string resources
 * and intent extras before the parent's onCreate, binds the tab and pager views once the content
 * view is set, then runs the parent's after-view setup. It moves getOrderNoInfo onto a background
 * executor with a one-second delay and afterGetOrderNoInfo onto the UI thread. It listens for
 * connectivity broadcasts for the life of the activity. The nested builder creates intents
 * carrying the five extras and starts the screen from a context, a platform fragment or a support
 * fragment.
 */
package com.calnoza.photography.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.FragmentPagerAdapter;
import com.calnoza.photography.adapters.FragmentPagerAdapter_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.customview.PaySuccessDialog_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrdersActivity_
        extends MyOrdersActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These key names are the same strings MyOrdersActivity.onNewIntent reads, so the builder,
     * injectExtras_ and onNewIntent agree on them.
     */
    public final static String WHICH_FRAGMENT_EXTRA = "whichFragment";
    public final static String BID_PRICE_EXTRA = "bidPrice";
    public final static String AVATAR_EXTRA = "avatar";
    public final static String ORDER_NO_EXTRA = "orderNo";
    public final static String IS_REFRESH_EXTRA = "isRefresh";
    /**
     * Collects the listeners registered during init_ and notifies them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each connectivity-change broadcast to netStateChange on this activity.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyOrdersActivity_.this.netStateChange();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier while init_ runs makes
        // registerOnViewChangedListener land in onViewChangedNotifier_; the previous notifier is
        // put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Fields and extras are injected before the parent's onCreate runs, so the parent already
        // sees them set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, which binds the views and starts the
        // after-view setup.
        setContentView(R.layout.activity_my_orders);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        this.pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.order_all = resources_.getString(R.string.order_all);
        this.order_pending = resources_.getString(R.string.order_pending);
        this.order_ongoing = resources_.getString(R.string.order_ongoing);
        this.order_finish = resources_.getString(R.string.order_finish);
        this.layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.app = MyApplication_.getInstance();
        this.customDialog = CustomDialog_.getInstance_(this);
        this.ottoBus = OttoBus_.getInstance_(this);
        this.paySuccessDialog = PaySuccessDialog_.getInstance_(this);
        this.myErrorHandler = MyErrorHandler_.getInstance_(this);
        // Passed through setFragmentPagerAdapter instead of assigned directly so the parent can
        // attach its fragment manager first.
        FragmentPagerAdapter fragmentPagerAdapter = FragmentPagerAdapter_.getInstance_(this);
        setFragmentPagerAdapter(fragmentPagerAdapter);
        // Extras are read after the beans exist and before the parent's onCreate.
        injectExtras_();
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.myRestClient = new MyRestClient_(this);
        // Registered here for the whole life of the activity and unregistered in onDestroy.
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so views are rebound whichever one is
        // used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyOrdersActivity_.IntentBuilder_ intent(Context context) {
        return new MyOrdersActivity_.IntentBuilder_(context);
    }

    public static MyOrdersActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MyOrdersActivity_.IntentBuilder_(fragment);
    }

    public static MyOrdersActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyOrdersActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up in the newly set layout, and baseAfterView is called only once both
        // are bound.
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabLayout);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        baseAfterView();
    }

    /**
     * Only keys present in the bundle overwrite fields, so absent extras keep earlier values; with
     * no extras at all nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(WHICH_FRAGMENT_EXTRA)) {
                whichFragment = extras_.getString(WHICH_FRAGMENT_EXTRA);
            }
            if (extras_.containsKey(BID_PRICE_EXTRA)) {
                bidPrice = extras_.getString(BID_PRICE_EXTRA);
            }
            if (extras_.containsKey(AVATAR_EXTRA)) {
                avatar = extras_.getString(AVATAR_EXTRA);
            }
            if (extras_.containsKey(ORDER_NO_EXTRA)) {
                orderNo = extras_.getString(ORDER_NO_EXTRA);
            }
            if (extras_.containsKey(IS_REFRESH_EXTRA)) {
                isRefresh = extras_ .getBoolean(IS_REFRESH_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent rereads its extras through injectExtras_.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in init_ before the parent tears down.
        unregisterReceiver(netStateChangeReceiver_);
        super.onDestroy();
    }

    @Override
    void afterGetOrderNoInfo(final BaseModelJson<Map<String, String>> result) {
        // Posts the parent's handler to the main thread with no delay, so the background task can
        // pass its result straight in.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyOrdersActivity_.super.afterGetOrderNoInfo(result);
            }
        }, 0L);
    }

    @Override
    void getOrderNoInfo() {
        // Schedules the parent's method on a background executor with a 1000 ms delay; any
        // Throwable it throws is handed to the default uncaught-exception handler instead of being
        // lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1000L, "") {
            @Override
            public void execute() {
                try {
                    MyOrdersActivity_.super.getOrderNoInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MyOrdersActivity_.IntentBuilder_> {

        /**
         * At most one of these two is set, by the matching constructor; startForResult uses it to
         * route the result back to that fragment.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyOrdersActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment itself is kept so the
            // result is delivered to it.
            super(fragment.getActivity(), MyOrdersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyOrdersActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order is support fragment, then platform fragment, then Activity context;
            // the support fragment call takes no options, and a plain context can only start the
            // screen, so no result comes back there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }

            // The returned starter is built on the context held by the builder.
            return new PostActivityStarter(context);
        }


        /**
         * Each setter stores its value under the matching key constant and returns the builder for
         * chaining.
         */
        public MyOrdersActivity_.IntentBuilder_ whichFragment(String whichFragment) {
            return super.extra(WHICH_FRAGMENT_EXTRA, whichFragment);
        }

        public MyOrdersActivity_.IntentBuilder_ bidPrice(String bidPrice) {
            return super.extra(BID_PRICE_EXTRA, bidPrice);
        }

        public MyOrdersActivity_.IntentBuilder_ avatar(String avatar) {
            return super.extra(AVATAR_EXTRA, avatar);
        }

        public MyOrdersActivity_.IntentBuilder_ orderNo(String orderNo) {
            return super.extra(ORDER_NO_EXTRA, orderNo);
        }

        public MyOrdersActivity_.IntentBuilder_ isRefresh(boolean isRefresh) {
            return super.extra(IS_REFRESH_EXTRA, isRefresh);
        }
    }
}
