/*
 * Backs the film editor info screen by filling the FilmEditorInfoActivity base fields with
 * resources, helper beans, preferences, a REST client, launch extras and views, and by routing its
 * work onto the right threads. onCreate calls init_ before super.onCreate, so fields and extras
 * are set before afterInject. setContentView then fires onViewChanged, which binds views and click
 * handlers before calling baseAfterView. The request methods run their base versions on a
 * background executor, and the after… callbacks and payFinished post theirs to the main thread.
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads back.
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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.EditorFilmAdapter_;
import com.calnoza.photography.adapters.WorkExperienceAdapter_;
import com.calnoza.photography.customview.CustomBottomSheetDialog_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.customview.FontTextView;
import com.calnoza.photography.items.SelectPaopaoLayout;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CouponAndCount;
import com.calnoza.photography.model.FilmEditor;
import com.calnoza.photography.model.OrderItem;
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

public final class FilmEditorInfoActivity_
        extends FilmEditorInfoActivity
        implements HasViews, OnViewChangedListener {
    /**
     * The same keys are used by the IntentBuilder_ setters, injectExtras_ and onActivityResult.
     * The coupon, price, discount and isUse keys are read only from a returned result in
     * onActivityResult and never from the launch intent.
     */
    public static final String BID_PRICE_EXTRA = "bidPrice";
    public static final String COUPON_CODE_EXTRA = "couponCode";
    public static final String COUPON_COUNT_EXTRA = "couponCount";
    public static final String DISCOUNT_AMOUNT_EXTRA = "discountAmount";
    public static final String EDITOR_ID_EXTRA = "editorId";
    public static final String FILM_EDITOR_EXTRA = "filmEditor";
    public static final String IS_FREE_EXTRA = "isFree";
    public static final String IS_SELECT_EXTRA = "isSelect";
    public static final String IS_USE_EXTRA = "isUse";
    public static final String ORDER_ITEM_EXTRA = "orderItem";
    public static final String ORDER_NO_EXTRA = "orderNo";
    public static final String PRICE_EXTRA = "price";
    /**
     * Holds the listeners registered during init_ and notifies them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Starts empty; init_ adds the connectivity action before the receiver is registered with it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Every broadcast matching intentFilter1_ is passed to netStateChange. It is registered at the
     * end of init_ and unregistered in onDestroy, so the two calls must stay paired.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            FilmEditorInfoActivity_.this.netStateChange();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that registerOnViewChangedListener inside
        // init_ attaches to it. The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so every injected field and extra is already set when the
        // base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the setContentView override below still notifies
        // onViewChangedNotifier_, which leads to onViewChanged and the view binding.
        setContentView(R.layout.activity_film_editor_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of another type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    /**
     * The order matters: preferences, strings, colors, beans and extras are all set before
     * afterInject is called. The receiver is registered last, after afterInject has returned.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_accept = resources_.getString(R.string.text_accept);
        tip = resources_.getString(R.string.tip);
        text_price = resources_.getString(R.string.text_price);
        alipay = resources_.getString(R.string.alipay);
        wechat = resources_.getString(R.string.wechat);
        limit_free_content = resources_.getString(R.string.limit_free_content);
        enable_coupon_count = resources_.getString(R.string.enable_coupon_count);
        enable_coupon_money = resources_.getString(R.string.enable_coupon_money);
        app_font_color = ContextCompat.getColor(this, R.color.app_font_color);
        white = ContextCompat.getColor(this, R.color.white);
        layoutInflater = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        customDialog = CustomDialog_.getInstance_(this);
        ottoBus = OttoBus_.getInstance_(this);
        customBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(this);
        myAdapter = WorkExperienceAdapter_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        myAdapterFilm = EditorFilmAdapter_.getInstance_(this);
        // Extras are read before afterInject, so that method can use orderNo, editorId and the
        // other launch values.
        injectExtras_();
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The REST client is created after the extras and just before afterInject.
        myRestClient = new MyRestClient_(this);
        afterInject();
        // Registered here and released only in onDestroy.
        this.registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView variants notify, so views are re-bound whenever the content
        // view is replaced.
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
     * Entry points for launching this screen; the chosen overload decides who receives the result
     * of startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if the layout has no view with that id. Listeners below are attached
        // only to views that were found.
        myTitleBar = hasViews.internalFindViewById(R.id.myTitleBar);
        paopao = hasViews.internalFindViewById(R.id.paopao);
        nick_name = hasViews.internalFindViewById(R.id.nick_name);
        cancel_focus = hasViews.internalFindViewById(R.id.cancel_focus);
        work_title = hasViews.internalFindViewById(R.id.work_title);
        description = hasViews.internalFindViewById(R.id.description);
        no_more_bottom = hasViews.internalFindViewById(R.id.no_more_bottom);
        score = hasViews.internalFindViewById(R.id.score);
        money_num = hasViews.internalFindViewById(R.id.money_num);
        txt_enable_coupon_count = hasViews.internalFindViewById(R.id.txt_enable_coupon_count);
        bottom_pay = hasViews.internalFindViewById(R.id.bottom_pay);
        rb_score = hasViews.internalFindViewById(R.id.rb_score);
        big_movie_image = hasViews.internalFindViewById(R.id.big_movie_image);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        recyclerView_film = hasViews.internalFindViewById(R.id.recyclerView_film);
        // These two views are not kept in fields; they are looked up only to attach click
        // handlers.
        View view_ll_coupon = hasViews.internalFindViewById(R.id.ll_coupon);
        View view_go_to_pay = hasViews.internalFindViewById(R.id.go_to_pay);
        if (view_ll_coupon != null) {
            view_ll_coupon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilmEditorInfoActivity_.this.ll_coupon();
                }
            });
        }
        if (cancel_focus != null) {
            cancel_focus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilmEditorInfoActivity_.this.cancel_focus();
                }
            });
        }
        if (view_go_to_pay != null) {
            view_go_to_pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilmEditorInfoActivity_.this.go_to_pay();
                }
            });
        }
        // Runs only after every view field is bound and all click listeners are set.
        baseAfterView();
    }

    private void injectExtras_() {
        // Only keys present in the bundle are copied. A missing key leaves the field unchanged,
        // and with no extras at all nothing is assigned.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ORDER_NO_EXTRA)) {
                orderNo = extras_.getString(ORDER_NO_EXTRA);
            }
            if (extras_.containsKey(IS_SELECT_EXTRA)) {
                isSelect = extras_.getBoolean(IS_SELECT_EXTRA);
            }
            if (extras_.containsKey(IS_FREE_EXTRA)) {
                isFree = extras_.getBoolean(IS_FREE_EXTRA);
            }
            if (extras_.containsKey(EDITOR_ID_EXTRA)) {
                editorId = extras_.getInt(EDITOR_ID_EXTRA);
            }
            if (extras_.containsKey(ORDER_ITEM_EXTRA)) {
                // Parcelable extras are cast to their model types; a value of another class under
                // this key would throw ClassCastException.
                orderItem = ((OrderItem) extras_.getParcelable(ORDER_ITEM_EXTRA));
            }
            if (extras_.containsKey(FILM_EDITOR_EXTRA)) {
                filmEditor = ((FilmEditor) extras_.getParcelable(FILM_EDITOR_EXTRA));
            }
            if (extras_.containsKey(BID_PRICE_EXTRA)) {
                bidPrice = extras_.getFloat(BID_PRICE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that keys present in the new intent overwrite the current field
        // values.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the base teardown; it must have been registered in
        // init_ or this call throws.
        this.unregisterReceiver(netStateChangeReceiver_);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handled here; any other code gets just the base handling.
        switch (requestCode) {
            case 1000: {
                Bundle extras;
                // A missing intent or bundle is replaced by an empty Bundle, so the getters below
                // return defaults. For example, a result with null data calls
                // onChangeCoupon(resultCode, 0, 0f, 0f, false, 0).
                if (((data != null) && (data.getExtras() != null))) {
                    extras = data.getExtras();
                } else {
                    extras = new Bundle();
                }
                int couponCount = extras.getInt(COUPON_COUNT_EXTRA);
                float price = extras.getFloat(PRICE_EXTRA);
                float discountAmount = extras.getFloat(DISCOUNT_AMOUNT_EXTRA);
                boolean isUse = extras.getBoolean(IS_USE_EXTRA);
                int couponCode = extras.getInt(COUPON_CODE_EXTRA);
                onChangeCoupon(resultCode, couponCount, price, discountAmount, isUse, couponCode);
                break;
            }
        }
    }

    @Override
    void afterGetCouponForTakeOrder(final BaseModelJson<CouponAndCount> result) {
        // Queues the base handler on the main thread with an empty id and zero delay, so it can
        // update views even when the result arrives on a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilmEditorInfoActivity_.super.afterGetCouponForTakeOrder(result);
            }
        }
                , 0);
    }

    @Override
    void afterGetEditor(final BaseModelJson<FilmEditor> result) {
        // Same main-thread hand-off, here for the editor details result.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilmEditorInfoActivity_.super.afterGetEditor(result);
            }
        }
                , 0);
    }

    @Override
    void afterAddEditor(final BaseModel result) {
        // Posts the base handling of the add-editor result to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilmEditorInfoActivity_.super.afterAddEditor(result);
            }
        }
                , 0);
    }

    @Override
    void afterDeleteEditor(final BaseModel result) {
        // Posts the base handling of the delete-editor result to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilmEditorInfoActivity_.super.afterDeleteEditor(result);
            }
        }
                , 0);
    }

    @Override
    void afterFreePay(final BaseModel result) {
        // Posts the base handling of the free-payment result to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilmEditorInfoActivity_.super.afterFreePay(result);
            }
        }
                , 0);
    }

    @Override
    void afterGetOrderDetail(final BaseModelJson<OrderItem> result) {
        // Posts the base handling of the order detail result to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilmEditorInfoActivity_.super.afterGetOrderDetail(result);
            }
        }
                , 0);
    }

    @Override
    void payFinished() {
        // Posts the base payFinished to the main thread with no argument.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilmEditorInfoActivity_.super.payFinished();
            }
        }
                , 0);
    }

    @Override
    void afterGetAliRequest(final BaseModelJson<PayModel> result) {
        // Posts the base handling of the Alipay request result to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilmEditorInfoActivity_.super.afterGetAliRequest(result);
            }
        }
                , 0);
    }

    @Override
    void afterAliPay(final Map<String, String> result) {
        // Posts the Alipay result map to the base handler on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilmEditorInfoActivity_.super.afterAliPay(result);
            }
        }
                , 0);
    }

    @Override
    void afterGetWechatPay(final BaseModelJson<PayModel> result) {
        // Posts the base handling of the WeChat payment request result to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilmEditorInfoActivity_.super.afterGetWechatPay(result);
            }
        }
                , 0);
    }

    @Override
    void afterGetPayStatus(final BaseModelJson<Boolean> result) {
        // Posts the base handling of the payment status result to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilmEditorInfoActivity_.super.afterGetPayStatus(result);
            }
        }
                , 0);
    }

    @Override
    void getCouponForTakeOrder() {
        // Runs the base request on a background thread: empty id, zero delay, empty serial. Any
        // Throwable is passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FilmEditorInfoActivity_.super.getCouponForTakeOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getEditor() {
        // Same background dispatch, here for fetching the editor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FilmEditorInfoActivity_.super.getEditor();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void addEditor() {
        // Runs the base add-editor request on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FilmEditorInfoActivity_.super.addEditor();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void deleteEditor() {
        // Runs the base delete-editor request on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FilmEditorInfoActivity_.super.deleteEditor();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void freePay() {
        // Runs the base free-payment request on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FilmEditorInfoActivity_.super.freePay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getOrderDetail() {
        // Runs the base order detail request on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FilmEditorInfoActivity_.super.getOrderDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getAliOrWechatRequest(final int type) {
        // The payment type is captured as a final parameter and passed unchanged to the base
        // method on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FilmEditorInfoActivity_.super.getAliOrWechatRequest(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void aliPay(final String payInfo) {
        // Public, unlike the other requests, but dispatched the same way: the base aliPay runs off
        // the main thread with the given payInfo.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FilmEditorInfoActivity_.super.aliPay(payInfo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getPayStatus() {
        // Runs the base payment status request on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FilmEditorInfoActivity_.super.getPayStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @Subscribe
    public void titlemissornot(final String tag) {
        super.titlemissornot(tag);
    }

    @Override
    @Subscribe
    public void NotifyUI(final PayResp resp) {
        super.NotifyUI(resp);
    }

    /**
     * Builds the launching intent. The stored fragment, if any, starts the activity so the result
     * returns to that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FilmEditorInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), FilmEditorInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FilmEditorInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter in this order: support fragment, then platform fragment, then an
            // Activity context. Any other context gets a plain startActivity, which ignores
            // requestCode and returns no result.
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
            // Returns a PostActivityStarter bound to the builder's context so further calls can be
            // chained after the start.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching key read by injectExtras_ and returns
         * the builder for chaining.
         */
        public FilmEditorInfoActivity_.IntentBuilder_ orderNo(String orderNo) {
            return super.extra(ORDER_NO_EXTRA, orderNo);
        }

        public FilmEditorInfoActivity_.IntentBuilder_ isSelect(boolean isSelect) {
            return super.extra(IS_SELECT_EXTRA, isSelect);
        }

        public FilmEditorInfoActivity_.IntentBuilder_ isFree(boolean isFree) {
            return super.extra(IS_FREE_EXTRA, isFree);
        }

        public FilmEditorInfoActivity_.IntentBuilder_ editorId(int editorId) {
            return super.extra(EDITOR_ID_EXTRA, editorId);
        }

        public FilmEditorInfoActivity_.IntentBuilder_ orderItem(OrderItem orderItem) {
            return super.extra(ORDER_ITEM_EXTRA, orderItem);
        }

        public FilmEditorInfoActivity_.IntentBuilder_ filmEditor(FilmEditor filmEditor) {
            return super.extra(FILM_EDITOR_EXTRA, filmEditor);
        }

        public FilmEditorInfoActivity_.IntentBuilder_ bidPrice(float bidPrice) {
            return super.extra(BID_PRICE_EXTRA, bidPrice);
        }
    }

}
