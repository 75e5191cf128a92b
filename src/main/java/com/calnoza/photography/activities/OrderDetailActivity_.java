/*
 * Subclass of OrderDetailActivity that supplies the wiring its parent relies on. During onCreate
 * it fills resource, service, helper and adapter fields and reads the launch extras. It then
 * inflates the layout, which fires onViewChanged to bind views, attach click handlers and finally
 * call afterView. Parent methods that do network work are moved onto BackgroundExecutor, and their
 * matching after-callbacks are queued onto the main thread. A connectivity receiver is live only
 * between onResume and onPause, and activity and permission results are routed back into parent
 * methods. The nested IntentBuilder_ starts this screen with typed extras.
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
import android.os.Vibrator;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.MyMaterialCloudAdapter_;
import com.calnoza.photography.customview.CustomBottomSheetDialog_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.SampleFilm;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyBackgroundTask_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Declared final, so parent methods overridden here are the end of the chain; each override
 * reaches the parent body through OrderDetailActivity_.super.
 */
public final class OrderDetailActivity_
        extends OrderDetailActivity
        implements HasViews, OnViewChangedListener
{


    /**
     * Extra keys shared by injectExtras_, onActivityResult and IntentBuilder_; ORDER_MODEL_EXTRA
     * is read both from the launch intent and from the result bundle of request 1000, so the
     * sender and this class must agree on the same string.
     */
    public final static String ORDER_MODEL_EXTRA = "orderModel";
    public final static String SHOW_DOT_EXTRA = "showDot";
    public final static String CURRENT_SAMPLE_FILM_EXTRA = "currentSampleFilm";
    public final static String COVER_URL_EXTRA = "coverUrl";
    /**
     * Collects the listeners registered during init_ and is fired by every setContentView overload
     * to trigger view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Two-state toggle that decides whether checkPermissions goes through the permissions
     * dispatcher or straight to the parent body.
     */
    private boolean permissionDispatcherCalled_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier so that registerOnViewChangedListener
        // in init_ attaches this activity to it; the previous notifier is restored right after
        // super.onCreate so later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefs, helpers and the injected extras are already
        // assigned when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers notifyViewChanged, then onViewChanged, then afterView, so
        // afterView sees both the bound views and the extras read in init_.
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a caller assigning the result to the wrong view type gets a
        // ClassCastException at that assignment, not here.
        return ((T) findViewById(id));
    }

    /**
     * Fills only non-view fields; view fields stay null until setContentView fires onViewChanged.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        pre = new MyPrefs_(this);
        // Registers on whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in just before calling this method.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        category = resources_.getString(R.string.category);
        uploaded_and_uploading_count = resources_.getString(R.string.uploaded_and_uploading_count);
        take_name = resources_.getString(R.string.take_name);
        density_type = resources_.getString(R.string.density_type);
        dialog_refunds_title = resources_.getString(R.string.dialog_refunds_title);
        dialog_refunds_item = resources_.getString(R.string.dialog_refunds_item);
        change_thu = resources_.getString(R.string.change_thu);
        forward_rotation = AnimationUtils.loadAnimation(this, R.anim.forward_rotation);
        inverse_rotation = AnimationUtils.loadAnimation(this, R.anim.inverse_rotation);
        line_color = ContextCompat.getColor(this, R.color.line_color);
        layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        vibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        customUploadDialog = CustomDialog_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        customDialog = CustomDialog_.getInstance_(this);
        myBackgroundTask = MyBackgroundTask_.getInstance_(this);
        downloadBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(this);
        refundBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(this);
        shareBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(this);
        cameraBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(this);
        // The adapter is passed through the parent's setter rather than assigned to a field, so
        // any setup in setAdapter runs here, before the views exist.
        setAdapter(MyMaterialCloudAdapter_.getInstance_(this));
        // Extras are read last among the injections so orderModel and showDot are set before
        // super.onCreate and before view binding.
        injectExtras_();
        // intentFilter1_ is a field initializer, and those run before any constructor or lifecycle
        // code, so it is non-null when this action is added.
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after inflating, so a second setContentView call re-binds every
        // view field, re-attaches the click listeners and runs afterView again.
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
     * Static entry points; the Fragment variants make startForResult go through the fragment, so
     * the result is delivered to that fragment instead of its activity.
     */
    public static OrderDetailActivity_.IntentBuilder_ intent(Context context) {
        return new OrderDetailActivity_.IntentBuilder_(context);
    }

    public static OrderDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OrderDetailActivity_.IntentBuilder_(fragment);
    }

    public static OrderDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OrderDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the inflated layout; the listener
        // blocks below guard against that, but the assigned fields can still be null.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        view_cover = hasViews.internalFindViewById(R.id.view_cover);
        app_bar = ((AppBarLayout) hasViews.internalFindViewById(R.id.app_bar));
        scrollView = ((NestedScrollView) hasViews.internalFindViewById(R.id.scrollView));
        txt_category = ((TextView) hasViews.internalFindViewById(R.id.txt_category));
        txt_film_name = ((TextView) hasViews.internalFindViewById(R.id.txt_film_name));
        txt_uploaded_and_uploading_count = ((TextView) hasViews.internalFindViewById(R.id.txt_uploaded_and_uploading_count));
        txt_download = ((TextView) hasViews.internalFindViewById(R.id.txt_download));
        txt_accept = ((TextView) hasViews.internalFindViewById(R.id.txt_accept));
        txt_to_pay = ((TextView) hasViews.internalFindViewById(R.id.txt_to_pay));
        txt_comment = ((TextView) hasViews.internalFindViewById(R.id.txt_comment));
        txt_refund_state = ((TextView) hasViews.internalFindViewById(R.id.txt_refund_state));
        txt_delete = ((TextView) hasViews.internalFindViewById(R.id.txt_delete));
        txt_describe = ((TextView) hasViews.internalFindViewById(R.id.txt_describe));
        txt_pay = ((TextView) hasViews.internalFindViewById(R.id.txt_pay));
        txt_sample = ((TextView) hasViews.internalFindViewById(R.id.txt_sample));
        img_picture = ((ImageView) hasViews.internalFindViewById(R.id.img_picture));
        img_img = ((ImageView) hasViews.internalFindViewById(R.id.img_img));
        img_close = ((ImageView) hasViews.internalFindViewById(R.id.img_close));
        img_play = ((ImageView) hasViews.internalFindViewById(R.id.img_play));
        img_more = ((ImageView) hasViews.internalFindViewById(R.id.img_more));
        ll_ns_title = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_ns_title));
        ll_function = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_function));
        rl_anchor = ((LinearLayout) hasViews.internalFindViewById(R.id.rl_anchor));
        ll_manager = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_manager));
        ll_to_refund = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_to_refund));
        ll_chat = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_chat));
        btn_make = ((Button) hasViews.internalFindViewById(R.id.btn_make));
        cv_img = ((CardView) hasViews.internalFindViewById(R.id.cv_img));
        view_dot = hasViews.internalFindViewById(R.id.view_dot);
        // Camera and share views are kept only as locals because nothing beyond their click
        // handlers needs them.
        View view_img_camera = hasViews.internalFindViewById(R.id.img_camera);
        View view_txt_share = hasViews.internalFindViewById(R.id.txt_share);
        // Each listener is attached only when its view was found, so a layout lacking one of these
        // ids just has no handler for it.
        if (view_img_camera != null) {
            view_img_camera.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img_camera();
                }

            });
        }
        if (img_more!= null) {
            img_more.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img_more();
                }

            });
        }
        if (img_close!= null) {
            img_close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img_close();
                }

            });
        }
        if (cv_img!= null) {
            cv_img.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cv_img();
                }

            });
        }
        if (ll_chat!= null) {
            ll_chat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ll_chat();
                }

            });
        }
        if (txt_film_name!= null) {
            txt_film_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_film_name();
                }

            });
        }
        if (view_txt_share!= null) {
            view_txt_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_share();
                }

            });
        }
        if (rl_anchor!= null) {
            rl_anchor.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_anchor();
                }

            });
        }
        if (txt_delete!= null) {
            txt_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_delete();
                }

            });
        }
        if (ll_to_refund!= null) {
            ll_to_refund.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ll_to_refund();
                }

            });
        }
        if (btn_make!= null) {
            btn_make.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_make();
                }

            });
        }
        if (txt_comment!= null) {
            txt_comment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_comment();
                }

            });
        }
        if (img_play!= null) {
            img_play.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img_play();
                }

            });
        }
        if (txt_download!= null) {
            txt_download.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_download();
                }

            });
        }
        if (txt_to_pay!= null) {
            txt_to_pay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_to_pay();
                }

            });
        }
        if (txt_accept!= null) {
            txt_accept.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_accept();
                }

            });
        }
        // Called last, after every view field is assigned and every listener is attached.
        afterView();
    }

    /**
     * Only keys that are present overwrite their field; a missing key or a null extras bundle
     * leaves orderModel and showDot at their current values.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ORDER_MODEL_EXTRA)) {
                orderModel = ((OrderModel) extras_.getParcelable(ORDER_MODEL_EXTRA));
            }
            if (extras_.containsKey(SHOW_DOT_EXTRA)) {
                showDot = extras_.getBoolean(SHOW_DOT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Any setIntent call re-reads the extras, so orderModel and showDot follow the newest
        // intent; keys absent from it keep their earlier values.
        injectExtras_();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Calls netStateChange on every broadcast without inspecting the intent, so the parent method
     * must read the network state itself.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            netStateChange();
        }

    }
            ;

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so the pair stays balanced across
        // lifecycle cycles and no broadcasts arrive while the activity is paused.
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, so netStateChange cannot run during the parent's
        // pause work.
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1000 and 10103 are handled; any other code gets just the parent's
        // handling.
        switch (requestCode) {
            case 1000 :
                // A missing intent or extras bundle becomes an empty Bundle. For example, a result
                // of RESULT_CANCELED with null data reaches onActivityResultChange as
                // (RESULT_CANCELED, null, null, null) instead of throwing.
                Bundle data_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onActivityResultChange(resultCode, (SampleFilm) data_.getParcelable(CURRENT_SAMPLE_FILM_EXTRA), (OrderModel) data_.getParcelable(ORDER_MODEL_EXTRA), data_.getString(COVER_URL_EXTRA));
                break;
            case 10103 :
                // The raw intent, which may be null, is forwarded unchanged to the share-result
                // handler.
                onQQShareResult(resultCode, data);
                break;
        }
    }

    @Override
    void afterGetOrderNoInfo(final BaseModelJson<OrderModel> model) {
        // Queues the parent's body onto the main thread with no delay, so background request code
        // can call this and still touch views safely.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // OrderDetailActivity_.super targets the parent implementation; a plain call would
                // re-enter this override and queue itself again.
                OrderDetailActivity_.super.afterGetOrderNoInfo(model);
            }

        }
                , 0);
    }

    @Override
    void afterDeleteOrder(final BaseModel model) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderDetailActivity_.super.afterDeleteOrder(model);
            }

        }
                , 0);
    }

    @Override
    void afterStartMake(final BaseModel model) {
        // Same hand-off to the main thread, used as the completion step of startMake.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderDetailActivity_.super.afterStartMake(model);
            }

        }
                , 0);
    }

    /**
     * This overload takes a model and runs on the main thread; the no-argument overload below runs
     * in the background, so the two are distinguished only by their parameters.
     */
    @Override
    void handleOrderSample(final BaseModel model) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderDetailActivity_.super.handleOrderSample(model);
            }

        }
                , 0);
    }

    @Override
    void getOrderNoInfo() {
        // Runs the parent's request off the main thread; because nothing waits on the task, any
        // Throwable is passed to the default uncaught-exception handler rather than being lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderDetailActivity_.super.getOrderNoInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void deleteOrder() {
        // Same background wrapping as getOrderNoInfo; its result is expected to come back through
        // afterDeleteOrder, which returns to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderDetailActivity_.super.deleteOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void startMake() {
        // Background wrapper for the parent's startMake; afterStartMake is the main-thread
        // counterpart.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderDetailActivity_.super.startMake();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void handleOrderSample() {
        // Background wrapper for the no-argument handleOrderSample, distinct from the UI-thread
        // overload that takes a model.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderDetailActivity_.super.handleOrderSample();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void setRead(final int sampleId) {
        // sampleId is a final parameter so the anonymous task can capture it; the call returns
        // before the parent's setRead has run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderDetailActivity_.super.setRead(sampleId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Carries the bus annotation for the parent's handler and forwards each String event unchanged
     * to it.
     */
    @Subscribe
    @Override
    public void subscribeEvent(String event) {
        super.subscribeEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The parent sees the raw result first; the dispatcher then maps grantResults to the
        // matching permission callbacks for this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OrderDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // Reset after every permission result so the next checkPermissions call starts again on
        // the dispatcher path.
        permissionDispatcherCalled_ = (false);
    }

    @Override
    void checkPermissions() {
        // First call: the flag goes false to true and the dispatcher checks permissions. When it
        // calls back into this method (already granted, or granted after the prompt), the flag is
        // true, so it flips back to false and the parent body runs. One user action therefore runs
        // the parent's checkPermissions at most once per grant.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = (true);
            OrderDetailActivityPermissionsDispatcher.checkPermissionsWithCheck(this);
        } else {
            permissionDispatcherCalled_ = (false);
            super.checkPermissions();
        }
    }

    /**
     * Builds the launch intent with this activity's extras and chooses how to start it depending
     * on which constructor was used.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<OrderDetailActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the matching constructor; both stay null for
         * the Context constructor.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrderDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's current activity serves as the context, so the fragment should be
            // attached when the builder is created.
            super(fragment.getActivity(), OrderDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OrderDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: support fragment first, then framework fragment, then an Activity
            // context, and a plain startActivity otherwise. The support fragment path passes no
            // launch options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results, so requestCode
                        // is dropped and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under ORDER_MODEL_EXTRA, the key injectExtras_ reads on the receiving side.
         */
        public OrderDetailActivity_.IntentBuilder_ orderModel(OrderModel orderModel) {
            return super.extra(ORDER_MODEL_EXTRA, orderModel);
        }

        /**
         * Stored under SHOW_DOT_EXTRA; when it is omitted, showDot keeps its default after
         * injection.
         */
        public OrderDetailActivity_.IntentBuilder_ showDot(boolean showDot) {
            return super.extra(SHOW_DOT_EXTRA, showDot);
        }

    }

}
