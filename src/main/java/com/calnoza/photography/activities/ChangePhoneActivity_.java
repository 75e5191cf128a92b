/*
 * ChangePhoneActivity_ is the concrete class that wires ChangePhoneActivity together. During
 * onCreate, init_ fills the injected and inherited fields before super.onCreate runs.
 * setContentView then fires onViewChanged, which binds the views and click listeners and finally
 * calls afterView. The background overrides queue the parent's network methods on
 * BackgroundExecutor, and the result overrides pass the parent's handlers to UiThreadExecutor. A
 * connectivity receiver is registered only between onResume and onPause. IntentBuilder_ starts the
 * screen from a Context, a platform Fragment or a support Fragment.
 */
package com.calnoza.photography.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePhoneActivity_
    extends ChangePhoneActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered in init_ and fires them after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each connectivity broadcast to the inherited netStateChange.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ChangePhoneActivity_.this.netStateChange();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so that registrations made during init_ land on it.
        // The previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the inherited fields are already set when the
        // base class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which triggers onViewChanged and therefore the view
        // binding.
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // pre, app, ottoBus, customUploadDialog and userInfoDao are not declared in this class or
        // its direct parent, so they are inherited from BaseActivity.
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        customUploadDialog = CustomDialog_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        // The filter is filled here, but it takes effect only when onResume registers the
        // receiver.
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Each activity instance gets its own REST client; ChangePhoneActivity attaches the error
        // handler to it later.
        myRestClient = new MyRestClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each of the three setContentView forms notifies after inflating, so views are bound
        // whichever form is used.
        super.setContentView(layoutResID);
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
     * Entry points that return a builder for this class, taking a Context or either kind of
     * Fragment.
     */
    public static ChangePhoneActivity_.IntentBuilder_ intent(Context context) {
        return new ChangePhoneActivity_.IntentBuilder_(context);
    }

    public static ChangePhoneActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ChangePhoneActivity_.IntentBuilder_(fragment);
    }

    public static ChangePhoneActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChangePhoneActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the parent's view fields by id. A view missing from the layout leaves its field
        // null.
        viewFlipper = ((ViewFlipper) hasViews.internalFindViewById(R.id.viewFlipper));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        txt_phone = ((TextView) hasViews.internalFindViewById(R.id.txt_phone));
        txt_get_code = ((TextView) hasViews.internalFindViewById(R.id.txt_get_code));
        txt_get_new_code = ((TextView) hasViews.internalFindViewById(R.id.txt_get_new_code));
        edt_new_phone = ((EditText) hasViews.internalFindViewById(R.id.edt_new_phone));
        edt_code = ((EditText) hasViews.internalFindViewById(R.id.edt_code));
        edt_new_code = ((EditText) hasViews.internalFindViewById(R.id.edt_new_code));
        // Both buttons only need click listeners, so they are kept as locals rather than fields.
        View view_btn_verify = hasViews.internalFindViewById(R.id.btn_verify);
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        // Each listener is attached only when the view exists, and it forwards to the parent's
        // @Click method.
        if (txt_get_code!= null) {
            txt_get_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePhoneActivity_.this.txt_get_code();
                }

            }
            );
        }
        if (view_btn_verify!= null) {
            view_btn_verify.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePhoneActivity_.this.btn_verify();
                }

            }
            );
        }
        if (txt_get_new_code!= null) {
            txt_get_new_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePhoneActivity_.this.txt_get_new_code();
                }

            }
            );
        }
        if (view_btn_confirm!= null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePhoneActivity_.this.btn_confirm();
                }

            }
            );
        }
        // Called last, after every view field and listener is in place.
        afterView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here and unregistration in onPause must stay paired, because Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    @Override
    void afterGetCode(final BaseModel baseModel) {
        // Schedules the parent's handler on the UI thread with no delay, so the background caller
        // does not touch views directly. The three overrides below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneActivity_. super.afterGetCode(baseModel);
            }

        }
        , 0);
    }

    @Override
    void afterVerifyCodeByOldPhone(final BaseModel baseModel) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneActivity_. super.afterVerifyCodeByOldPhone(baseModel);
            }

        }
        , 0);
    }

    @Override
    void afterNewGetCode(final BaseModel baseModel) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneActivity_. super.afterNewGetCode(baseModel);
            }

        }
        , 0);
    }

    @Override
    void afterChangePhone(final BaseModel baseModel) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneActivity_. super.afterChangePhone(baseModel);
            }

        }
        , 0);
    }

    @Override
    void getCode() {
        // Queues the parent's request on BackgroundExecutor with an empty id, no delay and an
        // empty serial. The three overrides below follow the same pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChangePhoneActivity_. super.getCode();
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler instead of
                    // disappearing on the pool thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void verifyCodeByOldPhone() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChangePhoneActivity_. super.verifyCodeByOldPhone();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getNewCode() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChangePhoneActivity_. super.getNewCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void changePhone() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChangePhoneActivity_. super.changePhone();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Remembers an optional fragment so the result of startForResult is delivered to that fragment
     * rather than to its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangePhoneActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangePhoneActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), ChangePhoneActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChangePhoneActivity_.class);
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

    }

}
