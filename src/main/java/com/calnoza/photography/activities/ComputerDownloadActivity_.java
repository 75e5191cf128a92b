/*
 * Prepares ComputerDownloadActivity around its own onCreate. It fills the preference, clipboard,
 * application, bus, dialog and DAO fields and copies the sample URL extra before the parent's
 * onCreate. Then it sets the layout, whose notification binds the toolbar and URL text, hooks up
 * the copy button and calls afterView. A connectivity receiver forwards network changes to
 * netStateChange only between onResume and onPause. A nested builder starts this screen, carrying
 * the URL extra.
 */
package com.calnoza.photography.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComputerDownloadActivity_
        extends ComputerDownloadActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Shared by injectExtras_ and the builder's sampleUrl setter; both must use this key.
     */
    public final static String SAMPLE_URL_EXTRA = "sampleUrl";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the parent's netStateChange for every connectivity-change broadcast received while
     * registered.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ComputerDownloadActivity_.this.netStateChange();
        }

    }

            ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ and the parent's onCreate run, so
        // listener registration in that span attaches here; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after injection fires onViewChanged only once every field is ready.
        setContentView(R.layout.activity_computer_download);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The clipboard service is looked up once here, before the parent's onCreate, so later
        // copy actions reuse the same manager.
        clipboardManager = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE));
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        customUploadDialog = CustomDialog_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        // Extras are copied before the parent's onCreate, so sampleUrl is available there.
        injectExtras_();
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content in any way rebinds toolbar and txt_url
        // and runs afterView again.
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

    public static ComputerDownloadActivity_.IntentBuilder_ intent(Context context) {
        return new ComputerDownloadActivity_.IntentBuilder_(context);
    }

    public static ComputerDownloadActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ComputerDownloadActivity_.IntentBuilder_(supportFragment);
    }

    public static ComputerDownloadActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ComputerDownloadActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txt_url = ((TextView) hasViews.internalFindViewById(R.id.txt_url));
        // The copy button is not kept in a field; it only gets a listener, and only if the layout
        // contains its id.
        View view_copy = hasViews.internalFindViewById(R.id.btn_copy);
        if (view_copy!= null) {
            view_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComputerDownloadActivity_.this.btn_copy();
                }
            });
        }
        // Runs after the toolbar, URL text and copy listener are set up.
        afterView();
    }

    /**
     * sampleUrl changes only when the key is present, so a launch without it keeps the field's
     * current value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SAMPLE_URL_EXTRA)) {
                sampleUrl = extras_.getString(SAMPLE_URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces sampleUrl only if it carries the key.
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; an unbalanced unregister would throw
        // IllegalArgumentException.
        registerReceiver(netStateChangeReceiver_ , intentFilter1_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ComputerDownloadActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ComputerDownloadActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ComputerDownloadActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ComputerDownloadActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, platform fragment, Activity context; a
            // non-Activity context falls back to startActivity and ignores requestCode.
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
         * Stores the URL under the key injectExtras_ reads and returns the builder for chaining.
         */
        public ComputerDownloadActivity_.IntentBuilder_ sampleUrl(String sampleUrl) {
            return ((ComputerDownloadActivity_.IntentBuilder_) super.extra(SAMPLE_URL_EXTRA, sampleUrl));
        }

    }

}
