/*
 * Subclass of PhotoPickerActivity that fills in the base class's fields, views and intent extras
 * at run time. init_ sets up resources, preferences, helper instances and extras before
 * super.onCreate runs. setContentView then triggers onViewChanged, which binds the views and click
 * handlers and ends with baseAfterView. A connectivity receiver registered in init_ calls
 * netStateChange on each network change and is unregistered in onDestroy. saveOrderDetail runs the
 * base method on a background executor, afterSaveOrder reposts the base method to the UI thread,
 * and IntentBuilder_ writes extras under the same keys injectExtras_ reads.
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
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.PopupDirectoryListAdapter_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.MediaMaterialDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyRestClient_;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import java.io.Serializable;
import java.util.HashMap;

public final class PhotoPickerActivity_ extends PhotoPickerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them.
     * If one string changes on only one side, that value silently keeps its field default.
     */
    public final static String ORDER_ITEM_EXTRA = "orderItem";
    public final static String TO_SUBMIT_REQUIREMENT_EXTRA = "toSubmitRequirement";
    public final static String IS_ACTIVITY_EXTRA = "isActivity";
    public final static String IS_FROM_CHAT_EXTRA = "isFromChat";
    public final static String TOTAL_SIZE_EXTRA = "totalSize";
    public final static String CURRENT_SIZE_EXTRA = "currentSize";
    public final static String IS_TO_ONGOING_EXTRA = "isToOngoing";
    public final static String START_MATERIAL_MANAGER_EXTRA = "startMaterialManager";
    public final static String MAP_EXTRA = "map";
    /**
     * Collects the view listeners registered during init_. Each setContentView variant notifies
     * it, so onViewChanged runs only once a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Gets the connectivity action in init_ just before the receiver is registered with it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Calls netStateChange for every matching broadcast. The registerReceiver in init_ and the
     * unregisterReceiver in onDestroy must stay paired.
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
        // Makes this activity's notifier the current one, so the registerOnViewChangedListener
        // call inside init_ attaches to it. The previous notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so fields and extras are already set when the base class's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here goes through the overridden setContentView, so view binding happens at
        // the end of onCreate.
        setContentView(R.layout.activity_photo_picker);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the assignment target in onViewChanged decides T, so a view of the wrong
        // type fails there with ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        select_count = resources_.getString(R.string.select_count);
        later_upload = resources_.getString(R.string.later_upload);
        layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        customDialog = CustomDialog_.getInstance_(this);
        ottoBus = OttoBus_.getInstance_(this);
        listAdapter = PopupDirectoryListAdapter_.getInstance_(this);
        mediaMaterialDao = MediaMaterialDao_.getInstance_(this);
        // Extras are read after the helpers exist and before the receiver and rest client are set
        // up. A key that is absent leaves its field at the default.
        injectExtras_();
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
        // Registered on every onCreate and balanced by the unregister in onDestroy.
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has attached the content, so lookups in onViewChanged can find
        // the views.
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
     * The three factories differ only in where the launch starts: a plain context, a framework
     * fragment or a support fragment, as chosen in startForResult.
     */
    public static PhotoPickerActivity_ .IntentBuilder_ intent(Context context) {
        return new PhotoPickerActivity_ .IntentBuilder_(context);
    }

    public static PhotoPickerActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PhotoPickerActivity_ .IntentBuilder_(fragment);
    }

    public static PhotoPickerActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PhotoPickerActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null if the layout lacks that id. Null checks guard only the two views
        // that get click listeners.
        btn_show = ((RadioButton) hasViews.internalFindViewById(R.id.btn_show));
        btn_friend = ((RadioButton) hasViews.internalFindViewById(R.id.btn_friend));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        picker_group = ((RadioGroup) hasViews.internalFindViewById(R.id.picker_group));
        btn_upload = ((Button) hasViews.internalFindViewById(R.id.btn_upload));
        if (btn_upload!= null) {
            btn_upload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_upload();
                }

            }
            );
        }
        if (btn_show!= null) {
            btn_show.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_show();
                }

            }
            );
        }
        // Called last so the base class sees every bound view and listener.
        baseAfterView();
    }

    private void injectExtras_() {
        // getExtras is null when the intent has no extras; then every field keeps its current
        // value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ORDER_ITEM_EXTRA)) {
                orderItem = ((OrderItem) extras_.getParcelable(ORDER_ITEM_EXTRA));
            }
            if (extras_.containsKey(TO_SUBMIT_REQUIREMENT_EXTRA)) {
                toSubmitRequirement = extras_.getBoolean(TO_SUBMIT_REQUIREMENT_EXTRA);
            }
            if (extras_.containsKey(IS_ACTIVITY_EXTRA)) {
                isActivity = extras_.getBoolean(IS_ACTIVITY_EXTRA);
            }
            if (extras_.containsKey(IS_FROM_CHAT_EXTRA)) {
                isFromChat = extras_.getBoolean(IS_FROM_CHAT_EXTRA);
            }
            if (extras_.containsKey(TOTAL_SIZE_EXTRA)) {
                totalSize = extras_.getLong(TOTAL_SIZE_EXTRA);
            }
            if (extras_.containsKey(CURRENT_SIZE_EXTRA)) {
                currentSize = extras_.getLong(CURRENT_SIZE_EXTRA);
            }
            if (extras_.containsKey(IS_TO_ONGOING_EXTRA)) {
                isToOngoing = extras_.getBoolean(IS_TO_ONGOING_EXTRA);
            }
            if (extras_.containsKey(START_MATERIAL_MANAGER_EXTRA)) {
                startMaterialManager = extras_.getBoolean(START_MATERIAL_MANAGER_EXTRA);
            }
            if (extras_.containsKey(MAP_EXTRA)) {
                // Unchecked cast: a map extra stored under another Serializable type would fail
                // here with ClassCastException.
                map = ((HashMap<String, Object>) extras_.getSerializable(MAP_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so the fields follow the new intent. Keys absent from it leave earlier
        // values in place.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Balances registerReceiver in init_; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(netStateChangeReceiver_);
        super.onDestroy();
    }

    @Override
    void afterSaveOrder(final BaseModelJson<Map<String, String>> result) {
        // Posts the base implementation to the main thread with a 0 ms delay, so this method may
        // be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PhotoPickerActivity_.super.afterSaveOrder(result);
            }

        }
        , 0L);
    }

    @Override
    void saveOrderDetail() {
        // Runs the base implementation on BackgroundExecutor, off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PhotoPickerActivity_.super.saveOrderDetail();
                } catch (Throwable e) {
                    // A failure on the worker thread goes to the default uncaught-exception
                    // handler, not silently lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    @Subscribe
    public void changeStatue(MaterialBean changeSelect) {
        super.changeStatue(changeSelect);
    }

    /**
     * Builds the launch intent through typed setters, one per extra key. The constructor used
     * records which fragment, if any, should receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhotoPickerActivity_ .IntentBuilder_ >
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PhotoPickerActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), PhotoPickerActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PhotoPickerActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then an Activity context. A
            // non-Activity context cannot receive results, so it falls back to startActivity and
            // requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
            // Returned so the caller can chain follow-up calls on the launching context.
            return new PostActivityStarter(context);
        }

        public PhotoPickerActivity_ .IntentBuilder_ orderItem(OrderItem orderItem) {
            return super.extra(ORDER_ITEM_EXTRA, orderItem);
        }

        public PhotoPickerActivity_ .IntentBuilder_ toSubmitRequirement(boolean toSubmitRequirement) {
            return super.extra(TO_SUBMIT_REQUIREMENT_EXTRA, toSubmitRequirement);
        }

        public PhotoPickerActivity_ .IntentBuilder_ isActivity(boolean isActivity) {
            return super.extra(IS_ACTIVITY_EXTRA, isActivity);
        }

        public PhotoPickerActivity_ .IntentBuilder_ isFromChat(boolean isFromChat) {
            return super.extra(IS_FROM_CHAT_EXTRA, isFromChat);
        }

        public PhotoPickerActivity_ .IntentBuilder_ totalSize(long totalSize) {
            return super.extra(TOTAL_SIZE_EXTRA, totalSize);
        }

        public PhotoPickerActivity_ .IntentBuilder_ currentSize(long currentSize) {
            return super.extra(CURRENT_SIZE_EXTRA, currentSize);
        }

        public PhotoPickerActivity_ .IntentBuilder_ isToOngoing(boolean isToOngoing) {
            return super.extra(IS_TO_ONGOING_EXTRA, isToOngoing);
        }

        public PhotoPickerActivity_ .IntentBuilder_ startMaterialManager(boolean startMaterialManager) {
            return super.extra(START_MATERIAL_MANAGER_EXTRA, startMaterialManager);
        }

        /**
         * HashMap is Serializable; the cast selects the Serializable overload of extra.
         */
        public PhotoPickerActivity_ .IntentBuilder_ map(HashMap<String, Object> map) {
            return super.extra(MAP_EXTRA, ((Serializable) map));
        }

    }

}
