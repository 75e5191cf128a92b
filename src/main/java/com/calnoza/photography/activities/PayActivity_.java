/*
 * Wires PayActivity at runtime through AndroidAnnotations. It injects resources, singletons, prefs
 * and a REST client, reads the order number and IM message from the launching intent, binds views
 * and click handlers once the layout is set, and moves selected parent methods onto background or
 * UI threads. onCreate installs this activity's own view notifier before init_ so the listener
 * registration lands on it; setContentView then fires onViewChanged, which ends in afterView. A
 * connectivity receiver is live only between onResume and onPause. Results for request codes 1011
 * and 1000 are unpacked into typed arguments for the parent's handlers.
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
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.bean.Payment_;
import com.calnoza.photography.customview.CustomBottomSheetDialog_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.MediaMaterialDao_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CouponAndCount;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.calnoza.photography.wedgit.CollapsedTextView;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.squareup.otto.Subscribe;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayActivity_ extends PayActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while it is the current notifier; each setContentView
     * overload calls notifyViewChanged on it, so view binding follows every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before init_: registerOnViewChangedListener inside init_ attaches to whichever
        // notifier is current, so this swap makes it attach to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so injected fields and intent extras are already in place
        // when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so registrations made later elsewhere are not captured
        // by this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, so views are bound and afterView runs only
        // after the parent's onCreate has finished.
        setContentView(R.layout.activity_pay);
    }

    /**
     * Starts the launch chain; the returned builder carries extras and decides in startForResult
     * how the activity is started.
     */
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
        // Views are bound by id; a layout without an id leaves that field null, and the null
        // checks below then skip its click handler instead of throwing.
        nsc = hasViews.internalFindViewById(R.id.nsc);
        fl_title = hasViews.internalFindViewById(R.id.fl_title);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title = hasViews.internalFindViewById(R.id.title);
        txt_name = hasViews.internalFindViewById(R.id.txt_name);
        txt_category = hasViews.internalFindViewById(R.id.txt_category);
        txt_upload_count = hasViews.internalFindViewById(R.id.txt_upload_count);
        txt_upload_progress = hasViews.internalFindViewById(R.id.txt_upload_progress);
        has_pause_task = hasViews.internalFindViewById(R.id.has_pause_task);
        upload_fail_retry = hasViews.internalFindViewById(R.id.upload_fail_retry);
        sim_net_warn = hasViews.internalFindViewById(R.id.sim_net_warn);
        txt_enable_coupon_count = hasViews.internalFindViewById(R.id.txt_enable_coupon_count);
        txt_price = hasViews.internalFindViewById(R.id.txt_price);
        txt_pay_film = hasViews.internalFindViewById(R.id.txt_pay_film);
        txt_jia_ji = hasViews.internalFindViewById(R.id.txt_jia_ji);
        txt_describe = hasViews.internalFindViewById(R.id.txt_describe);
        media_upload_progress = hasViews.internalFindViewById(R.id.media_upload_progress);
        view_pause = hasViews.internalFindViewById(R.id.view_pause);
        ll_uploading = hasViews.internalFindViewById(R.id.ll_uploading);
        ll_upload_count = hasViews.internalFindViewById(R.id.ll_upload_count);
        img_photo = hasViews.internalFindViewById(R.id.img_photo);
        btn_pay = hasViews.internalFindViewById(R.id.btn_pay);
        // These four views are held only as locals because they are used solely to attach click
        // handlers.
        View view_rl_jia_ji = hasViews.internalFindViewById(R.id.rl_jia_ji);
        View view_rl_coupon = hasViews.internalFindViewById(R.id.rl_coupon);
        View view_title_back = hasViews.internalFindViewById(R.id.title_back);
        View view_rl_upload = hasViews.internalFindViewById(R.id.rl_upload);
        if (view_rl_jia_ji != null) {
            // Each listener forwards to the parent method of the same name, so click behaviour
            // lives entirely in the parent class.
            view_rl_jia_ji.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PayActivity_.this.rl_jia_ji();
                }
            });
        }
        if (view_rl_coupon != null) {
            view_rl_coupon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PayActivity_.this.rl_coupon();
                }
            });
        }
        if (btn_pay != null) {
            btn_pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PayActivity_.this.btn_pay();
                }
            });
        }
        if (txt_name != null) {
            txt_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PayActivity_.this.txt_name();
                }
            });
        }
        if (view_title_back != null) {
            view_title_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PayActivity_.this.title_back();
                }
            });
        }
        if (has_pause_task != null) {
            has_pause_task.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PayActivity_.this.has_pause_task();
                }
            });
        }
        if (view_pause != null) {
            view_pause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PayActivity_.this.view_pause();
                }
            });
        }
        if (view_rl_upload != null) {
            view_rl_upload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PayActivity_.this.rl_upload();
                }
            });
        }
        if (upload_fail_retry != null) {
            upload_fail_retry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PayActivity_.this.upload_fail_retry();
                }
            });
        }
        if (sim_net_warn != null) {
            sim_net_warn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PayActivity_.this.sim_net_warn();
                }
            });
        }
        // Called last, so afterView sees every view field above assigned, though any of them may
        // still be null.
        afterView();
    }

    /**
     * Unchecked cast: the type expected at the assignment decides T, so a view of the wrong class
     * surfaces as a ClassCastException at the caller.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Keys for intent and result extras. ORDER_NO_EXTRA and IM_MESSAGE_EXTRA are read from the
     * launching intent; the coupon, price and discount keys come from request 1011 results;
     * PIC_NUM, VIDEO_NUM and ORDER_MODEL come from request 1000 results.
     */
    public static final String COUPON_DESCRIPTION_EXTRA = "couponDescription";

    public static final String ORDER_NO_EXTRA = "orderNo";

    public static final String PRICE_EXTRA = "price";

    public static final String COUPON_CODE_EXTRA = "couponCode";

    public static final String DISCOUNT_AMOUNT_EXTRA = "discountAmount";

    public static final String COUPON_COUNT_EXTRA = "couponCount";

    public static final String PIC_NUM_EXTRA = "picNum";

    public static final String ORDER_MODEL_EXTRA = "orderModel";

    public static final String VIDEO_NUM_EXTRA = "videoNum";

    public static final String IS_USE_EXTRA = "isUse";

    public static final String IM_MESSAGE_EXTRA = "imMessage";

    /**
     * Fills injected fields in a fixed order: prefs, notifier registration, string and color
     * resources, singleton helpers, intent extras, the connectivity filter action and finally the
     * REST client.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        this.pre = new MyPrefs_(this);
        // Registers with the notifier installed in onCreate, which is what later routes
        // setContentView to onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.alipay = resources_.getString(R.string.alipay);
        this.wechat = resources_.getString(R.string.wechat);
        this.select_pay_type = resources_.getString(R.string.select_pay_type);
        this.text_upload_progress = resources_.getString(R.string.text_upload_progress);
        this.enable_coupon_count = resources_.getString(R.string.enable_coupon_count);
        this.pay_confirm_price = resources_.getString(R.string.pay_confirm_price);
        this.text_price = resources_.getString(R.string.text_price);
        this.picture_video_count = resources_.getString(R.string.picture_video_count);
        this.enable_coupon_money = resources_.getString(R.string.enable_coupon_money);
        this.app_do_color = ContextCompat.getColor(this, R.color.app_do_color);
        this.app = MyApplication_.getInstance();
        this.ottoBus = OttoBus_.getInstance_(this);
        this.customUploadDialog = CustomDialog_.getInstance_(this);
        this.userInfoDao = UserInfoDao_.getInstance_(this);
        this.mediaMaterialDao = MediaMaterialDao_.getInstance_(this);
        this.myErrorHandler = MyErrorHandler_.getInstance_(this);
        this.jiaJiBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(this);
        this.payment = Payment_.getInstance_(this);
        injectExtras_();
        // The filter gets its action here, before onResume first registers the receiver with it.
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Calls the parent's no-argument netStateChange on each connectivity broadcast; it only
     * receives while registered between onResume and onPause.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PayActivity_.this.netStateChange();
        }
    };

    /**
     * All three overloads notify after the parent has set the content, so lookups in onViewChanged
     * find the new views; calling setContentView again rebinds the fields and runs afterView
     * again.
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
     * Overwrites a field only when its key is present, so a missing key leaves orderNo or
     * imMessage at their current values. imMessage is read with getSerializable and cast, so the
     * sender must store it under the same key as a Serializable.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ORDER_NO_EXTRA)) {
                orderNo = extras_.getString(ORDER_NO_EXTRA);
            }
            if (extras_.containsKey(IM_MESSAGE_EXTRA)) {
                imMessage = ((IMMessage) extras_.getSerializable(IM_MESSAGE_EXTRA));
            }
        }
    }

    /**
     * Re-reads extras whenever the intent is replaced, so orderNo and imMessage follow the newest
     * intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause, so connectivity broadcasts reach this screen
        // only while it is in the foreground.
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, mirroring registration after super.onResume.
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    /**
     * Dispatches by request code; other codes reach only super. A null data or null extras is
     * replaced by an empty Bundle so the handler still runs with defaults: getInt gives 0,
     * getFloat 0.0, getBoolean false and getString null. A request 1011 result with no data
     * therefore calls onChangeCoupon(resultCode, 0, 0.0f, 0.0f, false, 0, null).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1011:
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onChangeCoupon(resultCode, extras_.getInt(COUPON_COUNT_EXTRA), extras_.getFloat(PRICE_EXTRA), extras_.getFloat(DISCOUNT_AMOUNT_EXTRA), extras_.getBoolean(IS_USE_EXTRA), extras_.getInt(COUPON_CODE_EXTRA), extras_.getString(COUPON_DESCRIPTION_EXTRA));
                break;
            case 1000:
                Bundle extras__ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                // On an empty bundle both count strings and the OrderModel from getParcelable come
                // back null, so onActivityResultChange can receive all three as null.
                onActivityResultChange(resultCode, extras__.getString(PIC_NUM_EXTRA), extras__.getString(VIDEO_NUM_EXTRA), ((OrderModel) extras__.getParcelable(ORDER_MODEL_EXTRA)));
                break;
        }
    }

    /**
     * Posts the parent's addPic to the UI thread 500 ms later; the caller returns at once, before
     * the picture is added.
     */
    @Override
    void addPic() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PayActivity_.super.addPic();
            }
        }
        , 500);
    }

    /**
     * Like afterGetPrice and afterGetMaterialNum, this hops onto the UI thread with no delay so
     * background results can touch views; it still runs after the caller returns.
     */
    @Override
    void afterGetOrderNoInfo(final BaseModelJson<OrderModel> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PayActivity_.super.afterGetOrderNoInfo(result);
            }
        }
        , 0);
    }

    @Override
    void afterGetPrice(final BaseModelJson<CouponAndCount> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PayActivity_.super.afterGetPrice(result);
            }
        }
        , 0);
    }

    @Override
    void afterGetMaterialNum(final BaseModelJson<Map<String, String>> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PayActivity_.super.afterGetMaterialNum(result);
            }
        }
        , 0);
    }

    /**
     * Runs the parent's changeOrder on a background thread. Any Throwable goes to the default
     * uncaught exception handler, so failures are not silently dropped inside the executor.
     */
    @Override
    void changeOrder(final int type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PayActivity_.super.changeOrder(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Same background pattern as changeOrder, started without delay.
     */
    @Override
    void getOrderNoInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PayActivity_.super.getOrderNoInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Same background pattern, started without delay.
     */
    @Override
    void getPrice() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PayActivity_.super.getPrice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void getMaterialNum() {
        // The second argument delays this task by 2000 ms before the parent's getMaterialNum runs
        // in the background.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 2000, "") {

            @Override
            public void execute() {
                try {
                    PayActivity_.super.getMaterialNum();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Receives Integer events from the Otto bus while this activity is registered on it; this is
     * separate from the connectivity receiver, which calls the no-argument netStateChange.
     */
    @Subscribe
    @Override
    public void netStateChange(Integer netState) {
        super.netStateChange(netState);
    }

    /**
     * Builds the launching intent and remembers the fragment it was created from, so a result goes
     * back to that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<PayActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in priority order: support fragment, platform fragment, Activity
         * context, then plain startActivity. A non-Activity context starts without a request code,
         * so no result comes back in that case.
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

        /**
         * Uses the same key as ORDER_NO_EXTRA, which injectExtras_ reads back on the receiving
         * side.
         */
        public PayActivity_.IntentBuilder_ orderNo(String orderNo) {
            return super.extra("orderNo", orderNo);
        }

        /**
         * Stored under the IM_MESSAGE_EXTRA key and read back with getSerializable in
         * injectExtras_.
         */
        public PayActivity_.IntentBuilder_ imMessage(IMMessage imMessage) {
            return super.extra("imMessage", imMessage);
        }
    }
}
