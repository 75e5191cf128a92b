/*
 * Sets up the payment screen by wiring fields, views, click handlers and threading around the
 * screen logic it extends. During onCreate it fills in preferences, string resources, shared
 * helpers and the order item from the launch intent, and registers a connectivity receiver. It
 * then inflates the layout, binds views and click handlers, and calls baseAfterView. Request and
 * pay methods run on BackgroundExecutor, and each after* callback is passed back to the main
 * thread through UiThreadExecutor. A coupon picker started with request code 1000 reports back
 * through onActivityResult, and IntentBuilder_ starts the screen with an OrderItem extra.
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
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.EditorFilmAdapter_;
import com.calnoza.photography.customview.CustomBottomSheetDialog_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.items.SelectPaopaoLayout;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CouponAndCount;
import com.calnoza.photography.model.FilmEditor;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.model.PayModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentActivity_
    extends PaymentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the coupon result read in onActivityResult and the order-item extra
     * written by IntentBuilder_ and read by injectExtras_; both sides must use the same strings or
     * the values arrive as defaults.
     */
    public final static String DISCOUNT_AMOUNT_EXTRA = "discountAmount";
    public final static String COUPON_CODE_EXTRA = "couponCode";
    public final static String PRICE_EXTRA = "price";
    public final static String COUPON_COUNT_EXTRA = "couponCount";
    public final static String IS_USE_EXTRA = "isUse";
    public final static String ORDER_ITEM_EXTRA = "orderItem";
    /**
     * Per-instance notifier that collects this activity as a view listener, so onViewChanged fires
     * once a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the single connectivity action added in init_; it stays empty until then, so
     * registering it any earlier would match nothing.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every connectivity broadcast to netStateChange on the main thread, since
     * Context.registerReceiver delivers there by default.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            PaymentActivity_.this.netStateChange();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in before init_ so that registerOnViewChangedListener inside
        // init_ attaches this activity to its own notifier, not to whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The previous notifier is restored only after super.onCreate, so listeners registered
        // during the base onCreate also land on this activity's notifier.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the view fields are still null while the base
        // onCreate runs; this call triggers onViewChanged, which binds them.
        setContentView(R.layout.activity_payment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type only fails with a ClassCastException at the
        // typed cast in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    /**
     * Fills every non-view field before super.onCreate runs, so the base class can use prefs,
     * strings, helpers and orderItem in its own onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_price = resources_.getString(R.string.text_price);
        limit_free = resources_.getString(R.string.limit_free);
        alipay = resources_.getString(R.string.alipay);
        wechat = resources_.getString(R.string.wechat);
        limit_free_content = resources_.getString(R.string.limit_free_content);
        enable_coupon_count = resources_.getString(R.string.enable_coupon_count);
        enable_coupon_money = resources_.getString(R.string.enable_coupon_money);
        layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        customDialog = CustomDialog_.getInstance_(this);
        ottoBus = OttoBus_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        customBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(this);
        myAdapter = EditorFilmAdapter_.getInstance_(this);
        // Reads the order item from the launching intent; if the key is absent, orderItem keeps
        // whatever value it already had.
        injectExtras_();
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
        // This registration is paired with unregisterReceiver in onDestroy; dropping either side
        // leaks the receiver or throws when unregistering.
        registerReceiver(netStateChangeReceiver_,intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the parent has attached the views, so
        // lookups in onViewChanged can find them.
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
     * Entry points for launching this screen; the fragment forms record the fragment so that
     * startForResult routes the result back to it.
     */
    public static PaymentActivity_.IntentBuilder_ intent(Context context) {
        return new PaymentActivity_.IntentBuilder_(context);
    }

    public static PaymentActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PaymentActivity_.IntentBuilder_(fragment);
    }

    public static PaymentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PaymentActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup can return null if the layout lacks that id; the fields are then left null
        // and only the click wiring below guards against it.
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        img_avatar = ((ImageView) hasViews.internalFindViewById(R.id.img_avatar));
        txt_star = ((TextView) hasViews.internalFindViewById(R.id.txt_star));
        txt_name = ((TextView) hasViews.internalFindViewById(R.id.txt_name));
        txt_describe = ((TextView) hasViews.internalFindViewById(R.id.txt_describe));
        money_num = ((TextView) hasViews.internalFindViewById(R.id.money_num));
        go_to_pay = ((TextView) hasViews.internalFindViewById(R.id.go_to_pay));
        txt_enable_coupon_count = ((TextView) hasViews.internalFindViewById(R.id.txt_enable_coupon_count));
        paopao = ((SelectPaopaoLayout) hasViews.internalFindViewById(R.id.paopao));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        rb_score = ((RatingBar) hasViews.internalFindViewById(R.id.rb_score));
        View view_ll_coupon = hasViews.internalFindViewById(R.id.ll_coupon);
        View view_ll_to_editor = hasViews.internalFindViewById(R.id.ll_to_editor);
        View view_txt_more = hasViews.internalFindViewById(R.id.txt_more);
        // Click handlers are attached only to views that exist, so a layout without one of these
        // ids simply has no handler for it.
        if (view_ll_coupon!= null) {
            view_ll_coupon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.ll_coupon();
                }
            }
            );
        }
        // go_to_pay serves both as a bound field and as the click target, unlike the other three
        // clickable views, which are only local.
        if (go_to_pay!= null) {
            go_to_pay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.go_to_pay();
                }
            }
            );
        }
        if (view_ll_to_editor!= null) {
            view_ll_to_editor.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.ll_to_editor();
                }
            }
            );
        }
        if (view_txt_more!= null) {
            view_txt_more.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.txt_more();
                }
            }
            );
        }
        // Runs last, after every view field is bound and every handler attached, so baseAfterView
        // can rely on all of them.
        baseAfterView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Null extras or a missing key leave orderItem untouched rather than clearing it.
        if (extras_!= null) {
            if (extras_.containsKey(ORDER_ITEM_EXTRA)) {
                orderItem = ((OrderItem) extras_.getParcelable(ORDER_ITEM_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that orderItem follows the replacement intent whenever setIntent
        // is called.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in init_.
        unregisterReceiver(netStateChangeReceiver_);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handled here, turning the returned bundle into typed arguments
        // for onChangeCoupon; other codes get only the parent's handling.
        switch (requestCode) {
            case  1000 :
                Bundle extras_;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_ = data.getExtras();
                } else {
                    // A cancelled result or one with no extras still reaches onChangeCoupon, using
                    // an empty bundle so every value falls back to its default: couponCount 0,
                    // price 0.0, discountAmount 0.0, isUse false, couponCode 0.
                    extras_ = new Bundle();
                }
                int couponCount = extras_.getInt(COUPON_COUNT_EXTRA);
                float price = extras_.getFloat(PRICE_EXTRA);
                float discountAmount = extras_.getFloat(DISCOUNT_AMOUNT_EXTRA);
                boolean isUse = extras_.getBoolean(IS_USE_EXTRA);
                int couponCode = extras_.getInt(COUPON_CODE_EXTRA);
                // resultCode is passed through unchanged, so onChangeCoupon must itself tell a
                // confirmed choice from a cancellation.
                onChangeCoupon(resultCode, couponCount, price, discountAmount, isUse, couponCode);
                break;
            default:
        }
    }

    @Override
    void afterFindEditors(final BaseModelJson<PagerResult<FilmEditor>> result) {
        // Each after* override queues the parent's handling on the main thread with no delay, so
        // these callbacks may be called from a background task and still touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaymentActivity_.super.afterFindEditors(result);
            }
        }, 0L);
    }

    @Override
    void afterGetCouponForTakeOrder(final BaseModelJson<CouponAndCount> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaymentActivity_.super.afterGetCouponForTakeOrder(result);
            }
        }, 0L);
    }

    @Override
    void afterGetAliRequest(final BaseModelJson<PayModel> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaymentActivity_.super.afterGetAliRequest(result);
            }
        }, 0L);
    }

    @Override
    void afterAliPay(final Map<String, String> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaymentActivity_.super.afterAliPay(result);
            }
        }, 0L);
    }

    @Override
    void afterGetWechatPay(final BaseModelJson<PayModel> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaymentActivity_.super.afterGetWechatPay(result);
            }
        }, 0L);
    }

    /**
     * payFinished takes no result but is moved to the main thread in the same way as the other
     * callbacks.
     */
    @Override
    void payFinished() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaymentActivity_.super.payFinished();
            }
        }, 0L);
    }

    @Override
    void afterGetPayStatus(final BaseModelJson<Boolean> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaymentActivity_.super.afterGetPayStatus(result);
            }
        }, 0L);
    }

    @Override
    void afterFreePay(final BaseModel result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PaymentActivity_.super.afterFreePay(result);
            }
        }, 0L);
    }

    @Override
    void findEditors() {
        // Each request method runs the parent's body on a background thread and returns at once;
        // results must come back through the matching after* callback.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PaymentActivity_.super.findEditors();
                } catch (Throwable e) {
                    // Anything thrown in the background body is handed to the thread's default
                    // uncaught-exception handler, so it is not lost silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getCouponForTakeOrder() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PaymentActivity_.super.getCouponForTakeOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getAliOrWechatRequest(final int type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PaymentActivity_.super.getAliOrWechatRequest(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Public so it can be called from outside the screen; payInfo is captured and passed unchanged
     * to the parent's Alipay call on a background thread.
     */
    @Override
    public void aliPay(final String payInfo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PaymentActivity_.super.aliPay(payInfo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getPayStatus() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PaymentActivity_.super.getPayStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void freePay() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PaymentActivity_.super.freePay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Subscribe
    @Override
    public void toFinished(String data) {
        super.toFinished(data);
    }

    @Subscribe
    @Override
    public void NotifyUI(PayResp data) {
        super.NotifyUI(data);
    }

    /**
     * Builds the launch intent for this screen; the only extra it exposes is the order item.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PaymentActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used; both stay
         * null when starting from a plain Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaymentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() is used as the context, so the fragment must already be
            // attached or the builder gets a null context.
            super(fragment.getActivity(), PaymentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PaymentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch targets are tried in this order: support fragment, then platform fragment,
            // then Activity context; the support-fragment call does not pass lastOptions.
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
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is started normally and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public PaymentActivity_.IntentBuilder_ orderItem(OrderItem orderItem) {
            // Stores the OrderItem under ORDER_ITEM_EXTRA, the key that injectExtras_ reads when
            // the screen starts.
            return super.extra(ORDER_ITEM_EXTRA, orderItem);
        }

    }

}
