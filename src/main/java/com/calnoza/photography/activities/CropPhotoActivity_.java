/*
 * Prepares CropPhotoActivity around its own onCreate. Before the parent's onCreate, it fills the
 * preference, application, bus, dialog, DAO, error-handler and REST-client fields, and copies a
 * material bean, order number and avatar flag from the intent. Setting the layout binds the crop
 * view and title bar and then calls afterView. The cover and avatar updates run on a background
 * executor, and their completion callbacks are moved back to the UI thread with the same
 * arguments. A nested builder launches the screen with these extras.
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

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.customview.cropper.CropImageView;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.MaterialBean;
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

public final class CropPhotoActivity_ extends CropPhotoActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Each key is shared with the builder setter of the same name; injectExtras_ reads only what
     * those setters wrote.
     */
    public final static String IS_AVATAR_EXTRA = "isAvatar";
    public final static String MATERIAL_BEAN_EXTRA = "materialBean";
    public final static String ORDER_NO_EXTRA = "orderNo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards connectivity-change broadcasts to netStateChange while the activity is resumed.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CropPhotoActivity_.this.netStateChange();
        }

    }

            ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current during init_ and the parent's onCreate, so listener
        // registration then attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last runs onViewChanged, and thus afterView, after all fields and
        // extras are in place.
        setContentView(R.layout.activity_crop_photo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        pre = new MyPrefs_(this);
        // Must run while the swapped-in notifier is current, or this activity would never get
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        customUploadDialog = CustomDialog_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        // Extras are copied before the parent's onCreate, so orderNo, isAvatar and materialBean
        // can be used there.
        injectExtras_();
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content rebinds photo_thumb and myTitleBar and
        // reruns afterView.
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

    public static CropPhotoActivity_.IntentBuilder_ intent(Context context) {
        return new CropPhotoActivity_.IntentBuilder_(context);
    }

    public static CropPhotoActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CropPhotoActivity_.IntentBuilder_(supportFragment);
    }

    public static CropPhotoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new CropPhotoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are null if the layout lacks the id; there are no click handlers here, so
        // afterView follows directly.
        photo_thumb = ((CropImageView) hasViews.internalFindViewById(R.id.photo_thumb));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // getParcelable returns whatever Parcelable was stored, so a different type under this
            // key fails here with ClassCastException.
            if (extras_.containsKey(MATERIAL_BEAN_EXTRA)) {
                materialBean = ((MaterialBean) extras_.getParcelable(MATERIAL_BEAN_EXTRA));
            }
            if (extras_.containsKey(ORDER_NO_EXTRA)) {
                orderNo = extras_.getString(ORDER_NO_EXTRA);
            }
            // Only overwritten when present; a key holding a non-boolean makes getBoolean return
            // false.
            if (extras_.containsKey(IS_AVATAR_EXTRA)) {
                isAvatar = extras_.getBoolean(IS_AVATAR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent overwrites only the extras it contains; the rest keep their earlier values.
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered after super.onResume and removed in onPause, keeping register and unregister
        // paired.
        registerReceiver(netStateChangeReceiver_ , intentFilter1_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    @Override
    void afterChangeCover(final BaseModel result, final String ossMaterialPath) {
        // Hands both arguments to the parent's cover callback on the main thread with zero delay,
        // so it can update views after the background call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CropPhotoActivity_.super.afterChangeCover(result, ossMaterialPath);
            }
        }, 0);
    }

    @Override
    void afterChangeAvatar(final BaseModel result, final String url) {
        // Same hand-off for the avatar callback, passing the result and the URL through unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CropPhotoActivity_.super.afterChangeAvatar(result, url);
            }
        }, 0);
    }

    @Override
    void changeCover(final String coverPage) {
        // Runs the parent's cover update off the main thread; any Throwable goes to the default
        // uncaught exception handler rather than staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CropPhotoActivity_.super.changeCover(coverPage);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateAvatar(final String url) {
        // Runs the parent's avatar update in the background, with the same forwarding of failures.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CropPhotoActivity_.super.updateAvatar(url);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CropPhotoActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CropPhotoActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), CropPhotoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CropPhotoActivity_.class);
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
         * materialBean is stored as a Parcelable, which is why injectExtras_ reads it back with
         * getParcelable and a cast.
         */
        public CropPhotoActivity_.IntentBuilder_ materialBean(MaterialBean materialBean) {
            return ((CropPhotoActivity_.IntentBuilder_) super.extra(MATERIAL_BEAN_EXTRA, materialBean));
        }

        public CropPhotoActivity_.IntentBuilder_ orderNo(String orderNo) {
            return ((CropPhotoActivity_.IntentBuilder_) super.extra(ORDER_NO_EXTRA, orderNo));
        }

        /**
         * Each setter returns this builder with its own type, so several extras can be chained
         * before starting.
         */
        public CropPhotoActivity_.IntentBuilder_ isAvatar(boolean isAvatar) {
            return ((CropPhotoActivity_.IntentBuilder_) super.extra(IS_AVATAR_EXTRA, isAvatar));
        }

    }

}
