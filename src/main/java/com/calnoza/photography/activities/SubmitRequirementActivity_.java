/*
 * Extends SubmitRequirementActivity with the wiring it declares: it loads resources and helper
 * instances, copies launch extras into fields, binds views and click listeners once the layout is
 * set, and moves selected superclass methods onto the main thread or a background executor.
 * Startup order matters: init_ runs before super.onCreate, and setContentView then triggers
 * onViewChanged, which finishes by calling baseAfterView. A connectivity receiver is registered in
 * init_ and unregistered in onDestroy. Results from launched screens are unpacked from their
 * extras in onActivityResult. IntentBuilder_ builds the launch Intent using the same extra keys
 * that injectExtras_ reads.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.EditorFilmAdapter_;
import com.calnoza.photography.customview.CustomBottomSheetDialog_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.MovieSimpleDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CouponAndCount;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.MovieSimple;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.PayModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyBackgroundTask_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubmitRequirementActivity_
    extends SubmitRequirementActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by both sides: the builder writes ORDER_ITEM_EXTRA, IS_NEW_EXTRA and
     * IS_CANT_ADD_EXTRA and injectExtras_ reads them, while the remaining keys are read only from
     * result Intents in onActivityResult.
     */
    public final static String COUPON_DESCRIPTION_EXTRA = "couponDescription";
    public final static String COUPON_CODE_EXTRA = "couponCode";
    public final static String PRICE_EXTRA = "price";
    public final static String IS_NEW_EXTRA = "isNew";
    public final static String IS_CANT_ADD_EXTRA = "isCantAdd";
    public final static String DISCOUNT_AMOUNT_EXTRA = "discountAmount";
    public final static String MATERIAL_NUM_EXTRA = "materialNum";
    public final static String COUPON_COUNT_EXTRA = "couponCount";
    public final static String FILM_NAME_EXTRA = "filmName";
    public final static String IS_USE_EXTRA = "isUse";
    public final static String ORDER_ITEM_EXTRA = "orderItem";
    /**
     * Per-instance notifier; listeners registered during init_ land here because onCreate installs
     * it as the current notifier first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Filled with the connectivity action in init_ and used once to register
     * netStateChangeReceiver_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            netStateChange();
        }

    }
    ;

    /**
     * Installs this instance's notifier before init_ so that the registerOnViewChangedListener
     * call there attaches this activity to it, then restores the previous one. init_ runs before
     * super.onCreate, so injected fields and extras are already set when the superclass onCreate
     * runs. The layout is set last, and that call fires onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.submit_requirement);
    }

    /**
     * The cast is unchecked, so a view id whose view has a different class fails with
     * ClassCastException in the caller's assignment, not here.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Resolves strings and colors once, obtains helper instances and the REST client, and injects
     * extras. It then registers the connectivity receiver, which must be balanced by the
     * unregisterReceiver call in onDestroy.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_upload_progress = resources_.getString(R.string.text_upload_progress);
        text_cloud_num = resources_.getString(R.string.text_cloud_num);
        text_material_num = resources_.getString(R.string.text_material_num);
        enable_coupon_count = resources_.getString(R.string.enable_coupon_count);
        enable_coupon_money = resources_.getString(R.string.enable_coupon_money);
        payment_amount = resources_.getString(R.string.payment_amount);
        alipay = resources_.getString(R.string.alipay);
        wechat = resources_.getString(R.string.wechat);
        limit_free_content = resources_.getString(R.string.limit_free_content);
        app_do_color = ContextCompat.getColor(this, R.color.app_do_color);
        app_font_color = ContextCompat.getColor(this, R.color.app_font_color);
        layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        customDialog = CustomDialog_.getInstance_(this);
        ottoBus = OttoBus_.getInstance_(this);
        customBottomSheetDialogFoliationTime = CustomBottomSheetDialog_.getInstance_(this);
        // The three bottom-sheet fields are filled from three separate getInstance_ calls; whether
        // they share one object depends on that factory.
        customBottomSheetDialogDeliverTime = CustomBottomSheetDialog_.getInstance_(this);
        customBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(this);
        myBackgroundTask = MyBackgroundTask_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        myAdapter = EditorFilmAdapter_.getInstance_(this);
        movieSimpleDao = MovieSimpleDao_.getInstance_(this);
        // Extras are injected here, before super.onCreate, so orderItem, isNew and isCantAdd are
        // already available in the superclass onCreate.
        injectExtras_();
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    /**
     * Each setContentView overload notifies after the superclass call, so view fields are looked
     * up in the new hierarchy. Calling it a second time rebinds every field and listener and runs
     * baseAfterView again.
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
     * Entry points for launching this activity; each returns a builder whose setters add extras
     * before start or startForResult.
     */
    public static SubmitRequirementActivity_.IntentBuilder_ intent(Context context) {
        return new SubmitRequirementActivity_.IntentBuilder_(context);
    }

    public static SubmitRequirementActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SubmitRequirementActivity_.IntentBuilder_(fragment);
    }

    public static SubmitRequirementActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SubmitRequirementActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Looks up every view by id and stores it in the superclass fields. Each click handler is
     * attached only when its view exists, so a layout without one of these ids leaves that field
     * null and has no click for it, with no error. baseAfterView runs last, so it can rely on
     * every lookup above being done.
     */
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        upload_progress = ((LinearLayout) hasViews.internalFindViewById(R.id.upload_progress));
        media_upload_progress = ((ProgressBar) hasViews.internalFindViewById(R.id.media_upload_progress));
        has_pause_task = ((TextView) hasViews.internalFindViewById(R.id.has_pause_task));
        sim_net_warn = ((TextView) hasViews.internalFindViewById(R.id.sim_net_warn));
        upload_fail_retry = ((TextView) hasViews.internalFindViewById(R.id.upload_fail_retry));
        txt_upload_progress = ((TextView) hasViews.internalFindViewById(R.id.txt_upload_progress));
        txt_video_name = ((TextView) hasViews.internalFindViewById(R.id.txt_video_name));
        txt_video_type = ((TextView) hasViews.internalFindViewById(R.id.txt_video_type));
        txt_video_time = ((TextView) hasViews.internalFindViewById(R.id.txt_video_time));
        txt_deliver_time = ((TextView) hasViews.internalFindViewById(R.id.txt_deliver_time));
        txt_material_manager = ((TextView) hasViews.internalFindViewById(R.id.txt_material_manager));
        txt_enable_coupon_count = ((TextView) hasViews.internalFindViewById(R.id.txt_enable_coupon_count));
        txt_payment_amount = ((TextView) hasViews.internalFindViewById(R.id.txt_payment_amount));
        txt_coupon_money = ((TextView) hasViews.internalFindViewById(R.id.txt_coupon_money));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // These clickable views are only given listeners; they are not kept in fields.
        View view_fl_meiqia = hasViews.internalFindViewById(R.id.fl_meiqia);
        View view_rl_video_type = hasViews.internalFindViewById(R.id.rl_video_type);
        View view_rl_video_time = hasViews.internalFindViewById(R.id.rl_video_time);
        View view_rl_deliver_time = hasViews.internalFindViewById(R.id.rl_deliver_time);
        View view_btn_submit = hasViews.internalFindViewById(R.id.btn_submit);
        View view_rl_video_name = hasViews.internalFindViewById(R.id.rl_video_name);
        View view_rl_cloud_manager = hasViews.internalFindViewById(R.id.rl_cloud_manager);
        if (view_fl_meiqia != null) {
            view_fl_meiqia.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fl_meiqia();
                }

            }
            );
        }
        // txt_enable_coupon_count is both a stored field and a click target.
        if (txt_enable_coupon_count!= null) {
            txt_enable_coupon_count.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_enable_coupon_count();
                }

            }
            );
        }
        if (view_rl_video_type!= null) {
            view_rl_video_type.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_video_type();
                }

            }
            );
        }
        if (view_rl_video_time!= null) {
            view_rl_video_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_video_time();
                }

            }
            );
        }
        if (view_rl_deliver_time!= null) {
            view_rl_deliver_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_deliver_time();
                }

            }
            );
        }
        if (view_btn_submit!= null) {
            view_btn_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_submit();
                }

            }
            );
        }
        if (view_rl_video_name!= null) {
            view_rl_video_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_video_name();
                }

            }
            );
        }
        if (view_rl_cloud_manager!= null) {
            view_rl_cloud_manager.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_cloud_manager();
                }

            }
            );
        }
        // upload_progress, has_pause_task, upload_fail_retry and sim_net_warn are likewise both
        // stored and clickable, so they are null-checked through their fields.
        if (upload_progress != null) {
            upload_progress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    upload_progress();
                }

            }
            );
        }
        if (has_pause_task != null) {
            has_pause_task.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    has_pause_task();
                }

            }
            );
        }
        if (upload_fail_retry != null) {
            upload_fail_retry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    upload_fail_retry();
                }

            }
            );
        }
        if (sim_net_warn != null) {
            sim_net_warn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sim_net_warn();
                }

            }
            );
        }
        // Must stay after all bindings and listener setup, since it runs the superclass's
        // view-dependent setup.
        baseAfterView();
    }

    /**
     * Copies a value only when its key is present, so a missing key leaves the field at whatever
     * value it already had. A null bundle, as with an Intent that has no extras, changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ORDER_ITEM_EXTRA)) {
                orderItem = ((OrderItem) extras_.getParcelable(ORDER_ITEM_EXTRA));
            }
            if (extras_.containsKey(IS_NEW_EXTRA)) {
                isNew = extras_.getBoolean(IS_NEW_EXTRA);
            }
            if (extras_.containsKey(IS_CANT_ADD_EXTRA)) {
                isCantAdd = extras_.getBoolean(IS_CANT_ADD_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps orderItem, isNew and isCantAdd in step with the replacement
        // Intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(netStateChangeReceiver_);
        super.onDestroy();
    }

    /**
     * Dispatches on the request code and forwards resultCode unchanged, so the called handlers
     * decide how to treat a cancelled result. Codes other than 1011 and 1000 get only the
     * superclass handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  1011 :
                Bundle extras2;
                // With null data or no extras an empty Bundle is used, so the reads below fall
                // back to defaults. For example, a cancelled result with null data calls
                // onChangeCoupon(resultCode, 0, 0.0f, 0.0f, false, 0, null).
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras2 = data.getExtras();
                } else {
                    extras2 = new Bundle();
                }
                int couponCount = extras2 .getInt(COUPON_COUNT_EXTRA);
                float price = extras2 .getFloat(PRICE_EXTRA);
                float discountAmount = extras2 .getFloat(DISCOUNT_AMOUNT_EXTRA);
                boolean isUse = extras2 .getBoolean(IS_USE_EXTRA);
                int couponCode = extras2 .getInt(COUPON_CODE_EXTRA);
                String couponDescription = extras2 .getString(COUPON_DESCRIPTION_EXTRA);
                onChangeCoupon(resultCode, couponCount, price, discountAmount, isUse, couponCode, couponDescription);
                break;
            case  1000 :
                Bundle extras;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = new Bundle();
                }
                // With no extras, materialNum is 0 and filmName is null.
                int materialNum = extras.getInt(MATERIAL_NUM_EXTRA);
                String filmName = extras.getString(FILM_NAME_EXTRA);
                onActivityResultChange(resultCode, materialNum, filmName);
                break;
            default:
                break;
        }
    }

    /**
     * The after* methods and payFinished post the superclass body to the main thread with no delay
     * and return at once. They can therefore be called from a background task while the view work
     * in the body still runs on the UI thread. The parameters are final because the Runnable
     * captures them.
     */
    @Override
    void afterGetAliRequest(final BaseModelJson<PayModel> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitRequirementActivity_ .super.afterGetAliRequest(result);
            }

        }, 0L);
    }

    /**
     * Same main-thread handoff, carrying the map passed in from the payment call.
     */
    @Override
    void afterAliPay(final Map<String, String> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitRequirementActivity_ .super.afterAliPay(result);
            }

        }, 0L);
    }

    @Override
    void afterGetWechatPay(final BaseModelJson<PayModel> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitRequirementActivity_ .super.afterGetWechatPay(result);
            }

        }, 0L);
    }

    /**
     * Has no argument but is still moved onto the main thread, so callers on any thread reach the
     * UI safely.
     */
    @Override
    void payFinished() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitRequirementActivity_ .super.payFinished();
            }

        }, 0L);
    }

    @Override
    void afterGetPayStatus(final BaseModelJson<Boolean> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitRequirementActivity_ .super.afterGetPayStatus(result);
            }

        }, 0L);
    }

    @Override
    void afterFreePay(final BaseModel result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitRequirementActivity_ .super.afterFreePay(result);
            }

        }, 0L);
    }

    /**
     * Runs the superclass handling of the fetched order details on the main thread.
     */
    @Override
    void afterGetOrderNoInfo(final BaseModelJson<OrderItem> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitRequirementActivity_ .super.afterGetOrderNoInfo(result);
            }

        }, 0L);
    }

    @Override
    void afterGetPrice(final BaseModelJson<CouponAndCount> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitRequirementActivity_ .super.afterGetPrice(result);
            }

        }, 0L);
    }

    @Override
    void afterGetSample(final BaseModelJson<List<MovieSimple>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitRequirementActivity_ .super.afterGetSample(result);
            }

        }, 0L);
    }

    /**
     * Both the result and the isSubmit flag are captured so the superclass can tell which kind of
     * save finished.
     */
    @Override
    void afterSaveOrder(final BaseModelJson<Map<String, String>> result, final boolean isSubmit) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitRequirementActivity_ .super.afterSaveOrder(result, isSubmit);
            }

        }, 0L);
    }

    /**
     * The request methods run their superclass body through BackgroundExecutor with an empty id,
     * zero delay and an empty serial, and return at once. Any Throwable is handed to the thread's
     * default uncaught-exception handler, so failures are not silently swallowed. Results come
     * back through the matching after* methods, which return to the main thread.
     */
    @Override
    void getAliOrWechatRequest(final int type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SubmitRequirementActivity_ .super.getAliOrWechatRequest(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Unlike its neighbors this one is public, but it is moved off the main thread in the same
     * way.
     */
    @Override
    public void aliPay(final String payInfo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SubmitRequirementActivity_ .super.aliPay(payInfo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getPayStatus() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SubmitRequirementActivity_ .super.getPayStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void freePay() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SubmitRequirementActivity_ .super.freePay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getOrderNoInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SubmitRequirementActivity_ .super.getOrderNoInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * filmTime is captured for the background task and passed unchanged to the superclass request.
     */
    @Override
    void getPrice(final int filmTime) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SubmitRequirementActivity_ .super.getPrice(filmTime);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getSample() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SubmitRequirementActivity_ .super.getSample();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The isSubmit flag passes through to the superclass request; the matching afterSaveOrder
     * receives a flag of the same name.
     */
    @Override
    void requestUpdateOrders(final boolean isSubmit) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SubmitRequirementActivity_ .super.requestUpdateOrders(isSubmit);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Subscribe
    @Override
    public void NotifyUI(PayResp resp) {
        super.NotifyUI(resp);
    }

    /**
     * This Integer overload is reached through the bus; the connectivity receiver above calls the
     * no-argument overload instead.
     */
    @Subscribe
    @Override
    public void netStateChange(Integer state) {
        super.netStateChange(state);
    }

    @Subscribe
    @Override
    public void uploadingFail(MaterialBean task) {
        super.uploadingFail(task);
    }

    @Subscribe
    @Override
    public void toFinished(String finished) {
        super.toFinished(finished);
    }

    /**
     * Holds the source fragment, if any, so startForResult can deliver the result to that fragment
     * rather than to the hosting activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SubmitRequirementActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SubmitRequirementActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context, so the fragment must already be attached
         * when the builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SubmitRequirementActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SubmitRequirementActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch paths in priority order: support fragment, then platform fragment, then an
         * Activity context via ActivityCompat. A non-Activity context falls back to plain
         * startActivity, where requestCode is dropped and no result comes back. The
         * support-fragment path does not pass lastOptions.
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its extra under the key read by injectExtras_ and returns the builder
         * for chaining.
         */
        public SubmitRequirementActivity_.IntentBuilder_ orderItem(OrderItem orderItem) {
            return super.extra(ORDER_ITEM_EXTRA, orderItem);
        }

        public SubmitRequirementActivity_.IntentBuilder_ isNew(boolean isNew) {
            return super.extra(IS_NEW_EXTRA, isNew);
        }

        public SubmitRequirementActivity_.IntentBuilder_ isCantAdd(boolean isCantAdd) {
            return super.extra(IS_CANT_ADD_EXTRA, isCantAdd);
        }

    }

}
