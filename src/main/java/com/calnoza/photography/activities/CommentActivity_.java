/*
 * Prepares CommentActivity around its own onCreate. Before the parent's onCreate runs, it fills
 * the parent's preference, application, bus, dialog, DAO, error-handler and REST-client fields,
 * and copies the order number, sample id and evaluation flag from the launching intent. Setting
 * the layout fires onViewChanged, which binds the rating bar, texts and submit button, attaches
 * click handlers and then calls afterView. The two request methods are moved onto a background
 * executor, and their two completion callbacks are moved back onto the UI thread. A nested builder
 * puts together the intent that launches this screen.
 */
package com.calnoza.photography.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CommentModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The parent's logic is reached through super calls: lifecycle hooks, view binding and thread
 * switching wrap it, and nothing here replaces it.
 */
public final class CommentActivity_ extends CommentActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Each key is read by injectExtras_ and written by the builder setter of the same name; if a
     * key differs on one side, the field silently keeps its earlier value.
     */
    public final static String IS_EVALUATE_EXTRA = "isEvaluate";
    public final static String ORDER_NO_EXTRA = "orderNo";
    public final static String SAMPLE_ID_EXTRA = "sampleId";
    /**
     * Collects the listeners registered during init_ and is fired by every setContentView overload
     * below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each connectivity-change broadcast to the parent's netStateChange; it only receives
     * them between onResume and onPause.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CommentActivity_.this.netStateChange();
        }

    }

            ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ and the parent's onCreate run, this activity's notifier is the current one,
        // so any registerOnViewChangedListener call in that window lands on it; the previous
        // notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so injected fields and extras are already set when the
        // parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last: the notification it triggers runs onViewChanged and afterView
        // only after all injection is done.
        setContentView(R.layout.activity_comment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type only fails, with ClassCastException, at the
        // caller's cast, as in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        pre = new MyPrefs_(this);
        // Must happen while the notifier swapped in by onCreate is current, or onViewChanged would
        // never be called.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        customUploadDialog = CustomDialog_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        injectExtras_();
        // The filter gets its action here once, and onResume registers the receiver with it.
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying from each overload means any content replacement rebinds the view fields and
        // runs afterView again.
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

    public static CommentActivity_.IntentBuilder_ intent(Context context) {
        return new CommentActivity_.IntentBuilder_(context);
    }

    public static CommentActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CommentActivity_.IntentBuilder_(supportFragment);
    }

    public static CommentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new CommentActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field bound here is null if the layout lacks its id; click handlers below are only
        // attached to views that were found.
        rb_score = ((RatingBar) hasViews.internalFindViewById(R.id.rb_score));
        txt_great = ((TextView) hasViews.internalFindViewById(R.id.txt_great));
        txt_title = ((TextView) hasViews.internalFindViewById(R.id.txt_title));
        edt_des = ((EditText) hasViews.internalFindViewById(R.id.edt_des));
        btn_submit = ((Button) hasViews.internalFindViewById(R.id.btn_submit));
        View view_close = hasViews.internalFindViewById(R.id.img_close);
        View view_back = hasViews.internalFindViewById(R.id.txt_back);
        if (view_close!= null) {
            view_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentActivity_.this.img_close();
                }
            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentActivity_.this.txt_back();
                }
            });
        }
        if (btn_submit!= null) {
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentActivity_.this.btn_submit();
                }
            });
        }
        // Called last, so afterView can rely on every bound field and listener.
        afterView();
    }

    /**
     * A field is written only when its key is present, so a missing extra or a null Bundle leaves
     * the current value in place; a key holding another type makes getInt return 0.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ORDER_NO_EXTRA)) {
                orderNo = extras_.getString(ORDER_NO_EXTRA);
            }
            if (extras_.containsKey(SAMPLE_ID_EXTRA)) {
                sampleId = extras_.getInt(SAMPLE_ID_EXTRA);
            }
            if (extras_.containsKey(IS_EVALUATE_EXTRA)) {
                isEvaluate = extras_.getInt(IS_EVALUATE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new intent; keys it lacks keep their values from the previous
        // intent.
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered after super.onResume and removed before super.onPause, so each register has
        // one matching unregister; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        registerReceiver(netStateChangeReceiver_ , intentFilter1_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    @Override
    void afterGetOrderSampleComment(final BaseModelJson<CommentModel> result) {
        // Posts the parent's completion logic to the main thread with zero delay, so it may touch
        // views even when the background task calls it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommentActivity_.super.afterGetOrderSampleComment(result);
            }
        }, 0);
    }

    @Override
    void afterComment(final BaseModel result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommentActivity_.super.afterComment(result);
            }
        }, 0);
    }

    @Override
    void getOrderSampleComment() {
        // Runs the parent's request off the main thread; any Throwable goes to the default
        // uncaught exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CommentActivity_.super.getOrderSampleComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void comment() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CommentActivity_.super.comment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds an intent aimed at this activity; which object starts it depends on the constructor
     * used.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<CommentActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, each by its fragment constructor; when both are null the
         * start goes through the context.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CommentActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as context, so the fragment should be attached
            // when the builder is created.
            super(fragment.getActivity(), CommentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CommentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the key injectExtras_ reads and returns this builder
         * with its own type, so calls can be chained.
         */
        public CommentActivity_.IntentBuilder_ orderNo(String orderNo) {
            return ((CommentActivity_.IntentBuilder_) super.extra(ORDER_NO_EXTRA, orderNo));
        }

        public CommentActivity_.IntentBuilder_ sampleId(int sampleId) {
            return ((CommentActivity_.IntentBuilder_) super.extra(SAMPLE_ID_EXTRA, sampleId));
        }

        public CommentActivity_.IntentBuilder_ isEvaluate(int isEvaluate) {
            return ((CommentActivity_.IntentBuilder_) super.extra(IS_EVALUATE_EXTRA, isEvaluate));
        }

    }

}
