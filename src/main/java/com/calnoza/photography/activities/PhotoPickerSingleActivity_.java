/*
 * Wires PhotoPickerSingleActivity at runtime through AndroidAnnotations. It injects prefs, a
 * color, singletons, two adapters and a REST client, reads the order number and avatar flag from
 * the launching intent, and binds the recycler view and title bar before afterView runs. onCreate
 * installs this activity's own notifier before init_ so setContentView reaches onViewChanged. A
 * connectivity receiver is live between onResume and onPause, and request 1000 results are passed
 * on to onChangeAvatar.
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
import com.calnoza.photography.adapters.PhotoPickerAdapter_;
import com.calnoza.photography.adapters.PopupDirectoryListAdapter_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoPickerSingleActivity_ extends PhotoPickerSingleActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must precede init_ so the registration inside it attaches to this activity's notifier;
        // the old one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, so binding and afterView happen only after
        // the parent's onCreate.
        setContentView(R.layout.activity_photo_picker_single);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment_) {
        return new IntentBuilder_(fragment_);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment_) {
        return new IntentBuilder_(fragment_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        myTitleBar = hasViews.internalFindViewById(R.id.myTitleBar);
        // Runs after both fields are assigned; either may be null if the layout lacks that id.
        afterView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so a view of the wrong class fails with ClassCastException at the
        // assignment.
        return (T) findViewById(id);
    }

    public static final String ORDER_NO_EXTRA = "orderNo";

    public static final String IS_AVATAR_EXTRA = "isAvatar";

    /**
     * Fills all injected fields before super.onCreate, ending with extras, the filter action and
     * the REST client.
     */
    private void init_(Bundle savedInstanceState) {
        this.pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.line_color = ContextCompat.getColor(this, R.color.line_color);
        this.app = MyApplication_.getInstance();
        this.ottoBus = OttoBus_.getInstance_(this);
        this.customUploadDialog = CustomDialog_.getInstance_(this);
        this.userInfoDao = UserInfoDao_.getInstance_(this);
        this.listAdapter = PopupDirectoryListAdapter_.getInstance_(this);
        this.myErrorHandler = MyErrorHandler_.getInstance_(this);
        // The photo adapter goes through the parent's setAdapter instead of a direct field
        // assignment, so that setter runs during init_, before onCreate.
        setAdapter(PhotoPickerAdapter_.getInstance_(this));
        injectExtras_();
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Calls the parent's no-argument netStateChange on each connectivity broadcast received while
     * registered.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PhotoPickerSingleActivity_.this.netStateChange();
        }
    };

    /**
     * Each overload notifies after the parent sets the content, so a repeated call rebinds the
     * views and runs afterView again.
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

    /**
     * A field changes only when its key is present; a missing isAvatar key keeps the current value
     * instead of forcing false.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ORDER_NO_EXTRA)) {
                orderNo = extras_.getString(ORDER_NO_EXTRA);
            }
            if (extras_.containsKey(IS_AVATAR_EXTRA)) {
                isAvatar = extras_.getBoolean(IS_AVATAR_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras whenever the intent is replaced.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause, so broadcasts arrive only while the screen is
        // in the foreground.
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    /**
     * Here data is passed through unchanged and may be null, so onChangeAvatar gets the raw result
     * rather than unpacked extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                onChangeAvatar(resultCode, data);
                break;
        }
    }

    /**
     * Builds the launching intent and remembers the fragment it came from so results return there.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<PhotoPickerSingleActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PhotoPickerSingleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PhotoPickerSingleActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PhotoPickerSingleActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment, the platform fragment and an Activity context in turn; any
         * other context falls back to startActivity, and no result is then delivered.
         */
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

        public PhotoPickerSingleActivity_.IntentBuilder_ orderNo(String orderNo) {
            return super.extra("orderNo", orderNo);
        }

        /**
         * Uses the same key as IS_AVATAR_EXTRA, read back with getBoolean in injectExtras_.
         */
        public PhotoPickerSingleActivity_.IntentBuilder_ isAvatar(boolean isAvatar) {
            return super.extra("isAvatar", isAvatar);
        }
    }
}
