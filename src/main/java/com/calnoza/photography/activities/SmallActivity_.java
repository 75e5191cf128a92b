/*
 * Sets up a SmallActivity at runtime. During onCreate it fills the injected fields: prefs, line
 * colour, application, bus, dialog, DAO and adapter. It then inflates activity_small, and the
 * view-changed notification binds recyclerView and myTitleBar before calling afterView. While the
 * activity is resumed, a broadcast receiver forwards connectivity changes to netStateChange. The
 * nested IntentBuilder_ builds the launch Intent from a Context or from either kind of Fragment,
 * and starts it for a result through whichever was given.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.SmallAdapter_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.prefs.MyPrefs_;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmallActivity_
    extends SmallActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_ and is fired by each setContentView override, so
     * view lookups run only after a layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered in onResume and removed in onPause, so netStateChange runs only while the
     * activity is in the foreground; the intent's contents are not read.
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
        // The static notifier is swapped for this activity's own while init_ runs, so listeners
        // registered then, this activity included, go into onViewChangedNotifier_; the previous
        // notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so every injected field is already assigned when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and calls afterView, so
        // afterView always comes after init_ has set its fields.
        setContentView(R.layout.activity_small);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        pre =new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        line_color = ContextCompat.getColor(this, R.color.line_color);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        customUploadDialog = CustomDialog_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        setAdapter(SmallAdapter_.getInstance_(this));
        // Only the connectivity-change action is added, so the receiver is invoked for network
        // changes alone.
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent has attached the views lets the lookups in onViewChanged find
        // them; the other two overloads do the same.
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

    public static SmallActivity_ .IntentBuilder_ intent(Context context) {
        return new SmallActivity_ .IntentBuilder_(context);
    }

    public static SmallActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SmallActivity_ .IntentBuilder_(fragment);
    }

    public static SmallActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new SmallActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the current layout, so both fields
        // depend on activity_small containing these ids.
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        myTitleBar = hasViews.internalFindViewById(R.id.myTitleBar);
        afterView();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void onPause() {
        // Removing the receiver before super.onPause mirrors registering it after super.onResume;
        // each pause undoes exactly one resume, since unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SmallActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SmallActivity_ .class);
        }

        /**
         * The fragment's activity becomes the context, so the fragment must already be attached
         * when the builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SmallActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SmallActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starters are tried in order: support fragment, platform fragment, an Activity
            // context, then a plain start; a non-Activity context cannot receive a result, so
            // requestCode is dropped in that last case.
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
