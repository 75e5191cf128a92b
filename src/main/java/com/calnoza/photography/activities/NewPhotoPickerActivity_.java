/*
 * Supplies the picker activity's wiring. onCreate injects preferences, the application, bus,
 * dialog, DAOs, the privacy string and the intent extras; then each setContentView call notifies
 * the registered listener, so onViewChanged binds views, attaches click and check handlers that
 * forward to the parent's methods, renders the lock text and calls afterView. A
 * connectivity-change receiver that calls netStateChange is registered only between onResume and
 * onPause. IntentBuilder_ carries the three extras and starts the activity for a result from a
 * support fragment, a platform fragment or a context.
 */
package com.calnoza.photography.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.MediaMaterialDao_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewPhotoPickerActivity_ extends NewPhotoPickerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are used both by IntentBuilder_ when writing extras and by injectExtras_ when
     * reading them, so both sides stay in step.
     */
    public final static String ORDER_NO_EXTRA = "orderNo";
    public final static String START_MATERIAL_MANAGER_EXTRA = "startMaterialManager";
    public final static String IS_TO_ONGOING_EXTRA = "isToOngoing";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            netStateChange();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registerOnViewChangedListener call inside
        // init_ attach to it, and the previous notifier is put back afterwards. init_ runs before
        // super.onCreate so the injected fields already exist when the base class's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so views are bound and afterView runs
        // only after all injection has finished.
        setContentView(R.layout.activity_photo_picker_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Must run before any view binding, since the click handlers and afterView rely on the app,
     * preferences and extras being set here.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        privacy = resources_.getString(R.string.privacy);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        customUploadDialog = CustomDialog_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        mediaMaterialDao = MediaMaterialDao_.getInstance_(this);
        injectExtras_();
        // With only this action in the filter, the receiver reacts to connectivity changes alone.
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    /**
     * All three overloads notify after the content is set, so views get bound whichever one is
     * used.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    public static NewPhotoPickerActivity_.IntentBuilder_ intent(Context context) {
        return new NewPhotoPickerActivity_.IntentBuilder_(context);
    }

    public static NewPhotoPickerActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NewPhotoPickerActivity_.IntentBuilder_(supportFragment);
    }

    public static NewPhotoPickerActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new NewPhotoPickerActivity_.IntentBuilder_(fragment);
    }

    /**
     * Views missing from the layout come back null, and each listener is attached only when its
     * view exists, so a layout without txt_back simply loses that handler. The rg_locale view is
     * cast to CompoundButton, so it must be one.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_upload = ((Button) hasViews.internalFindViewById(R.id.btn_upload));
        app_bar = ((AppBarLayout) hasViews.internalFindViewById(R.id.app_bar));
        txt_lock = ((TextView) hasViews.internalFindViewById(R.id.txt_lock));
        rg_all = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_all));
        View view_txt_back = hasViews.internalFindViewById(R.id.txt_back);
        View view_rg_locale = hasViews.internalFindViewById(R.id.rg_locale);
        if (txt_lock!= null) {
            txt_lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewPhotoPickerActivity_.this.txt_lock();
                }
            }
            );
        }
        if (view_txt_back!= null) {
            view_txt_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewPhotoPickerActivity_.this.txt_back();
                }
            }
            );
        }
        if (btn_upload!= null) {
            btn_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewPhotoPickerActivity_.this.btn_upload();
                }
            }
            );
        }
        if (view_rg_locale!= null) {
            ((CompoundButton) view_rg_locale).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    NewPhotoPickerActivity_.this.rg_locale(b);
                }
            }
            );
        }
        if (txt_lock!= null) {
            // Html.fromHtml turns the string resource's markup into styled text before it is
            // shown.
            txt_lock.setText(Html.fromHtml(getString(R.string.lock_content)));
        }
        afterView();
    }

    /**
     * A null extras bundle or an absent key leaves the field unchanged: on first launch that means
     * null for orderNo and false for the two booleans.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ORDER_NO_EXTRA)) {
                orderNo = extras_.getString(ORDER_NO_EXTRA);
            }
            if (extras_.containsKey(START_MATERIAL_MANAGER_EXTRA)) {
                startMaterialManager = extras_.getBoolean(START_MATERIAL_MANAGER_EXTRA);
            }
            if (extras_.containsKey(IS_TO_ONGOING_EXTRA)) {
                isToOngoing = extras_.getBoolean(IS_TO_ONGOING_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injecting after setIntent lets a new intent overwrite the fields, while keys it lacks
        // keep their earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the receiver live only while the
        // activity is in the foreground.
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    /**
     * Builds the launch intent; each extra setter stores its value under the shared key and
     * returns the builder for chaining.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, NewPhotoPickerActivity_.class);
        }

        /**
         * The context comes from getActivity(), so the fragment has to be attached when the
         * builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewPhotoPickerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NewPhotoPickerActivity_.class);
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

        public NewPhotoPickerActivity_.IntentBuilder_ orderNo(String orderNo) {
            return super.extra(ORDER_NO_EXTRA, orderNo);
        }

        public NewPhotoPickerActivity_.IntentBuilder_ startMaterialManager(boolean startMaterialManager) {
            return super.extra(START_MATERIAL_MANAGER_EXTRA, startMaterialManager);
        }

        public NewPhotoPickerActivity_.IntentBuilder_ isToOngoing(boolean isToOngoing) {
            return super.extra(IS_TO_ONGOING_EXTRA, isToOngoing);
        }

    }

}
