/*
 * Subclass of `ChangeNameAfterLoginActivity` that wires its fields and threading. Before
 * `super.onCreate`, it creates the preferences, application, bus, dialog, DAO, error handler and
 * REST client. Each `setContentView` call binds the views and click listeners and then calls
 * `afterView`. `updateNickname` runs on a background executor, and `afterUpdateNickname` is posted
 * to the UI thread. A connectivity receiver is registered only between resume and pause, and
 * `IntentBuilder_` starts this screen.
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
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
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

public final class ChangeNameAfterLoginActivity_ extends ChangeNameAfterLoginActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while `init_` runs, then notifies them once a content view
     * is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final IntentFilter intentFilter_ = new IntentFilter();

    /**
     * Forwards every connectivity-change broadcast to `netStateChange`.
     */
    private final BroadcastReceiver netStateChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeNameAfterLoginActivity_.this.netStateChange();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that `registerOnViewChangedListener` in `init_`
        // lands here, and restores the previous notifier after `super.onCreate`; the fields are
        // therefore set before the superclass's `onCreate` runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_change_name_after_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with `ClassCastException`
        // where the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        customUploadDialog = CustomDialog_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        // The receiver is registered with this filter, so it hears only connectivity-change
        // broadcasts.
        intentFilter_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each `setContentView` overload notifies after the layout is set, so the views are bound
        // however the content is supplied.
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

    public static ChangeNameAfterLoginActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeNameAfterLoginActivity_.IntentBuilder_(context);
    }

    public static ChangeNameAfterLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChangeNameAfterLoginActivity_.IntentBuilder_(fragment);
    }

    public static ChangeNameAfterLoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChangeNameAfterLoginActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * A view that is missing from the layout simply gets no click listener; `afterView` runs only
     * after the fields and listeners are set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        edt_name = hasViews.internalFindViewById(R.id.edt_name);
        View view_txt_ship = hasViews.internalFindViewById(R.id.txt_ship);
        View view_btn_next = hasViews.internalFindViewById(R.id.btn_next);
        if (view_txt_ship != null) {
            view_txt_ship.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangeNameAfterLoginActivity_.this.txt_ship();
                }
            });
        }
        if (view_btn_next != null) {
            view_btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangeNameAfterLoginActivity_.this.btn_next();
                }
            });
        }
        afterView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in `onResume` and unregistered in `onPause`, so the pair stays balanced and
        // broadcasts arrive only while the screen is in the foreground.
        registerReceiver(netStateChangeReceiver, intentFilter_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(netStateChangeReceiver);
        super.onPause();
    }

    @Override
    void afterUpdateNickname(final BaseModel result, final String username) {
        // Posts the superclass logic to the UI thread with no delay, whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangeNameAfterLoginActivity_.super.afterUpdateNickname(result, username);
            }
        }, 0L);
    }

    @Override
    void updateNickname() {
        // Runs the superclass request on the background executor with no delay, and any throwable
        // goes to the default uncaught exception handler instead of being lost inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ChangeNameAfterLoginActivity_.super.updateNickname();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the start intent from a context, a platform fragment or a support fragment, so the
     * result goes back to whoever started the screen.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ChangeNameAfterLoginActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeNameAfterLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangeNameAfterLoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeNameAfterLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, then platform fragment, then Activity
            // context; a context that is not an Activity starts the screen without a result, and
            // the support-fragment path does not pass `lastOptions`.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
