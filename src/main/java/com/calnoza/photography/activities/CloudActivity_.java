/*
 * Extends CloudActivity to wire up its dependencies, launch extras, views and threading. onCreate
 * makes this instance's view notifier current and runs init_, which loads preferences, resources,
 * system services, singleton helpers, the adapter, the extras and the REST client, calls
 * afterRecyclerInject and registers a connectivity receiver; it then calls the superclass
 * onCreate, restores the previous notifier and inflates activity_cloud. Each setContentView
 * variant fires onViewChanged, which binds the title bar, list, address field and add-link click
 * before calling baseAfterView. Adding a link, saving the order and deleting a link run on
 * BackgroundExecutor, and each matching after* callback is posted back to the UI thread.
 * IntentBuilder_ builds launch intents that carry the order item and the submit flag.
 */
package com.calnoza.photography.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.CloudAdapter;
import com.calnoza.photography.adapters.CloudAdapter_;
import com.calnoza.photography.customview.ClearEditText;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.leo.lu.mytitlebar.MyTitleBar;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CloudActivity_
    extends CloudActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys read by injectExtras_; IntentBuilder_ writes the same literal strings, so renaming one
     * side alone breaks the pairing.
     */
    public final static String ORDER_ITEM_EXTRA = "orderItem";
    public final static String TO_SUBMIT_REQUIREMENT_EXTRA = "toSubmitRequirement";
    /**
     * Made current during init_ so that this activity is registered on it, and onViewChanged then
     * runs after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered at the end of init_ and unregistered in onDestroy; every connectivity broadcast
     * calls netStateChange.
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
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // this one must be swapped in first; restoring the previous notifier afterwards leaves
        // other components unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate so that fields such as pre, myRestClient and the
        // adapter are already set when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so views are bound only after init_ has set every
        // dependency that baseAfterView may use.
        setContentView(R.layout.activity_cloud);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; asking for the wrong view type fails with a ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Order matters: injectExtras_ runs before afterRecyclerInject, so that hook already sees
        // orderItem and toSubmitRequirement from the launch intent.
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_ok = resources_.getString(R.string.text_ok);
        line_color = ContextCompat.getColor(this, R.color.line_color);
        app_do_color = ContextCompat.getColor(this, R.color.app_do_color);
        app_bg = ContextCompat.getColor(this, R.color.app_bg);
        layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        clipboardManager = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
        app = MyApplication_.getInstance();
        customDialog = CustomDialog_.getInstance_(this);
        ottoBus = OttoBus_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        CloudAdapter myAdapter = CloudAdapter_.getInstance_(this);
        setAdapter(myAdapter);
        injectExtras_();
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
        afterRecyclerInject();
        // This registration lasts for the activity's lifetime and is paired with the unregister in
        // onDestroy.
        this.registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged after each setContentView overload, so view fields are rebound
        // whenever the content is replaced.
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
     * Entry points for IntentBuilder_; the fragment variants let startForResult deliver the result
     * to that fragment.
     */
    public static CloudActivity_.IntentBuilder_ intent(Context context) {
        return new CloudActivity_.IntentBuilder_(context);
    }

    public static CloudActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new CloudActivity_.IntentBuilder_(supportFragment);
    }

    public static CloudActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new CloudActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id; only the add-link view is
        // null-checked before use.
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        cloud_address = ((ClearEditText) hasViews.internalFindViewById(R.id.cloud_address));
        View view_txt_add_cloud_link = hasViews.internalFindViewById(R.id.txt_add_cloud_link);
        if (view_txt_add_cloud_link!= null) {
            view_txt_add_cloud_link.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_add_cloud_link();
                }

            }
            );
        }
        // Runs last so that every view it touches is already bound.
        baseAfterView();
    }

    private void injectExtras_() {
        // A null extras bundle skips both reads, and a missing key leaves its field unchanged.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ORDER_ITEM_EXTRA)) {
                orderItem = ((OrderItem) extras_.getParcelable(ORDER_ITEM_EXTRA));
            }
            if (extras_.containsKey(TO_SUBMIT_REQUIREMENT_EXTRA)) {
                toSubmitRequirement = extras_.getBoolean(TO_SUBMIT_REQUIREMENT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so that a replacement intent updates orderItem and
        // toSubmitRequirement.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in init_.
        this.unregisterReceiver(netStateChangeReceiver_);

        super.onDestroy();
    }

    @Override
    void afterDeleteCloudDiskLink(final RecyclerView.ViewHolder viewHolder, final BaseModel material, final UserMaterialDTO userMaterialDTO) {
        // Posts the superclass callback to the UI thread with no delay, so it can update views
        // even when it is called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CloudActivity_.super.afterDeleteCloudDiskLink(viewHolder, material, userMaterialDTO);
            }

        }
        , 0L);
    }

    @Override
    void afterSaveOrder(final BaseModelJson<Map<String, String>> result, final String cloudLink) {
        // Same UI-thread posting as the other after* callbacks.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CloudActivity_.super.afterSaveOrder(result, cloudLink);
            }

        }
        , 0L);
    }

    @Override
    void afterAddCloudLink(final BaseModelJson<UserMaterialDTO> orderMaterialUpload) {
        // Same UI-thread posting as the other after* callbacks.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CloudActivity_.super.afterAddCloudLink(orderMaterialUpload);
            }

        }
        , 0L);
    }

    @Override
    void deleteCloudDiskLink(final RecyclerView.ViewHolder viewHolder, final UserMaterialDTO userMaterialDTO) {
        // Runs the superclass request off the UI thread; any throwable goes to the default
        // uncaught handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CloudActivity_.super.deleteCloudDiskLink(viewHolder, userMaterialDTO);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void saveOrderDetail(final String cloudLink) {
        // Same background handling as deleteCloudDiskLink.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CloudActivity_.super.saveOrderDetail(cloudLink);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void addCloudLink(final String cloudLink) {
        // Same background handling as deleteCloudDiskLink.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CloudActivity_.super.addCloudLink(cloudLink);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an intent for CloudActivity_ from a context or a fragment; whichever fragment field
     * is set decides who receives the result in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CloudActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CloudActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CloudActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CloudActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then an Activity
            // context. A plain context cannot receive results, so it falls back to startActivity
            // and the request code is dropped; the support-fragment path also leaves out
            // lastOptions.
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
         * Key matches ORDER_ITEM_EXTRA, and toSubmitRequirement below matches
         * TO_SUBMIT_REQUIREMENT_EXTRA, both of which injectExtras_ reads.
         */
        public CloudActivity_.IntentBuilder_ orderItem(com.calnoza.photography.model.OrderItem orderItem) {
            return super.extra("orderItem", orderItem);
        }

        public CloudActivity_.IntentBuilder_ toSubmitRequirement(boolean toSubmitRequirement) {
            return super.extra("toSubmitRequirement", toSubmitRequirement);
        }

    }

}
