/*
 * Wires the annotated CommemorateDetailActivity to its layout, injected objects, intent extras and
 * broadcast receiver. onCreate runs init_ before the base onCreate, so prefs, singletons and
 * extras are set when the base class starts. It then calls setContentView, whose overrides fire
 * onViewChanged; that binds views, attaches click handlers and finally calls afterView. Callers
 * build the launching intent with IntentBuilder_, whose extras injectExtras_ reads back under the
 * same keys. The network-change receiver is live only between onResume and onPause, and
 * onActivityResult routes two request codes to handlers in the base class.
 */
package com.calnoza.photography.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.BaozhangAdapter_;
import com.calnoza.photography.adapters.FragmentPagerAdapter_;
import com.calnoza.photography.bean.HighEnd_;
import com.calnoza.photography.customview.CustomBottomSheetDialog_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyBackgroundTask_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommemorateDetailActivity_
    extends CommemorateDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_ writes extras under these constants and injectExtras_ reads them back, so
     * both sides use the same key strings.
     */
    public final static String COMMEMORATE_EXTRA = "commemorate";
    public final static String IS_HIGH_END_EXTRA = "isHighEnd";
    public final static String ORDER_TYPE_EXTRA = "orderType";
    /**
     * Holds the listeners registered during init_ and tells them about the new views each time a
     * setContentView overload runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Starts empty; init_ gives it its one action, and onResume registers the receiver with it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every connectivity broadcast to netStateChange; registerReceiver is called without
     * a Handler, so onReceive runs on the main thread.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            netStateChange();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one so that
        // registerOnViewChangedListener in init_ registers with it; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before super.onCreate so that fields and extras are already set when the base
        // class's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate; the override below fires onViewChanged, so views are bound
        // and afterView runs only once injection has finished.
        setContentView(R.layout.activity_commemorate_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected view type; findViewById returns null when the
        // layout has no view with that id.
        return ((T) findViewById(id));
    }

    /**
     * Fills prefs and singleton beans first, then reads the extras, then adds the filter action;
     * each getInstance_ is handed this activity as its context.
     */
    private void init_(Bundle savedInstanceState) {
        {
            pre = new MyPrefs_(this);
        }
        {
            // Registers with the notifier installed in onCreate, which is this instance's own, so
            // onViewChanged is called on later setContentView calls.
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        customUploadDialog = CustomDialog_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        baozhangAdapter = BaozhangAdapter_.getInstance_(this);
        shareBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(this);
        myBackgroundTask = MyBackgroundTask_.getInstance_(this);
        highEnd = HighEnd_.getInstance_(this);
        setFragmentPagerAdapter(FragmentPagerAdapter_.getInstance_(this));
        injectExtras_();
        // init_ runs once per onCreate, so the filter ends up with exactly one action.
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content view by any route rebinds all view
        // fields and runs afterView again.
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

    /**
     * With the Fragment overloads, startForResult sends the result to that fragment's
     * onActivityResult instead of the host activity's.
     */
    public static CommemorateDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new CommemorateDetailActivity_ .IntentBuilder_(context);
    }

    public static CommemorateDetailActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CommemorateDetailActivity_ .IntentBuilder_(fragment);
    }

    public static CommemorateDetailActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CommemorateDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id; the handlers below are attached only
        // to views that were found.
        txt_service = hasViews.internalFindViewById(R.id.txt_service);
        txt_describe = hasViews.internalFindViewById(R.id.txt_describe);
        txt_title = hasViews.internalFindViewById(R.id.txt_title);
        txt_chat = hasViews.internalFindViewById(R.id.txt_chat);
        nsc = hasViews.internalFindViewById(R.id.nsc);
        fl_title = hasViews.internalFindViewById(R.id.fl_title);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        fm_root = hasViews.internalFindViewById(R.id.fm_root);
        fl_consultation = hasViews.internalFindViewById(R.id.fl_consultation);
        title = hasViews.internalFindViewById(R.id.title);
        title_back = hasViews.internalFindViewById(R.id.title_back);
        btn_make_it = hasViews.internalFindViewById(R.id.btn_make_it);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        // Kept in a local variable because it is needed only to attach the share click handler.
        View view_btn_share = hasViews.internalFindViewById(R.id.txt_share);

        if (title_back!= null) {
            title_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    title_back();
                }

            }
            );
        }
        if (btn_make_it!= null) {
            btn_make_it.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_make_it();
                }

            }
            );
        }
        if (view_btn_share!= null) {
            view_btn_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_share();
                }

            }
            );
        }
        if (txt_chat!= null) {
            txt_chat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_chat();
                }

            }
            );
        }
        // Called last so that every view field and click handler is in place first; it runs again
        // on every setContentView.
        afterView();
    }

    private void injectExtras_() {
        // With no extras bundle at all, the three fields keep whatever values they already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only if present, so a replacement intent that lacks a key leaves
            // the earlier value in place instead of resetting it.
            if (extras_.containsKey(COMMEMORATE_EXTRA)) {
                commemorate = ((Commemorate) extras_.getParcelable(COMMEMORATE_EXTRA));
            }
            if (extras_.containsKey(IS_HIGH_END_EXTRA)) {
                isHighEnd = extras_.getBoolean(IS_HIGH_END_EXTRA);
            }
            if (extras_.containsKey(ORDER_TYPE_EXTRA)) {
                orderType = extras_.getString(ORDER_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow whichever intent was set last.
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause; unregistering a receiver that is not registered throws
        // IllegalArgumentException, so the two calls must stay balanced.
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base class handles the result, code 1000 goes to loginSuccess and 10103 goes
        // to onQQShareResult; any other code gets no further handling.
        switch (requestCode) {
            case  1000 :
                loginSuccess(resultCode);
                break;
            case  10103 :
                onQQShareResult(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommemorateDetailActivity_ .IntentBuilder_>
    {

        /**
         * Only one of these is set, depending on which constructor ran, and startForResult checks
         * them to decide who launches the activity.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommemorateDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), CommemorateDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CommemorateDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context; the support-fragment call does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // With a non-Activity context, the request code is dropped and no result
                        // comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching key and returns the builder so calls can
         * be chained.
         */
        public CommemorateDetailActivity_ .IntentBuilder_ commemorate(Commemorate commemorate) {
            return super.extra(COMMEMORATE_EXTRA, commemorate);
        }

        public CommemorateDetailActivity_ .IntentBuilder_ isHighEnd(boolean isHighEnd) {
            return super.extra(IS_HIGH_END_EXTRA, isHighEnd);
        }

        public CommemorateDetailActivity_ .IntentBuilder_ orderType(String orderType) {
            return super.extra(ORDER_TYPE_EXTRA, orderType);
        }

    }

}
