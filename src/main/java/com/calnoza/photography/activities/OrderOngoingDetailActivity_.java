/*
 * Subclass that performs the wiring declared by the annotations on OrderOngoingDetailActivity. It
 * reads extras, string resources and system services, looks up views, binds click handlers, and
 * sends the background and UI-thread methods to executors. In onCreate the fields are filled
 * before super.onCreate runs. setContentView then inflates the layout and fires onViewChanged,
 * which binds views and calls baseAfterView last. A connectivity receiver is registered during
 * init and unregistered in onDestroy. IntentBuilder_ lets callers start this screen with the four
 * extras.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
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

public final class OrderOngoingDetailActivity_
        extends OrderOngoingDetailActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys for the four extras; IntentBuilder_ writes them and injectExtras_ reads them, so
     * both sides must use these same constants.
     */
    public final static String ORDER_NO_EXTRA = "orderNo";
    public final static String T_ID_EXTRA = "tId";
    public final static String ACTIVITY_ID_EXTRA = "activityId";
    public final static String ORDER_ITEM_EXTRA = "orderItem";
    /**
     * Collects the listeners registered during init_ and notifies them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every connectivity-change broadcast to netStateChange in the base class; it holds
     * no state of its own.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            OrderOngoingDetailActivity_.this.netStateChange();
        }

    }
            ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that registerOnViewChangedListener in init_
        // lands in it; init_ runs before super.onCreate, so injected fields already exist when the
        // base onCreate executes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere do not go into this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the override below, which binds views and
        // then calls baseAfterView.
        setContentView(R.layout.activity_order_ongoing_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatch between T and the real view class surfaces as a
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    /**
     * Fills every non-view field: string resources, system services, singletons, extras and the
     * REST client, then registers the network receiver.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        help_order = resources_.getString(R.string.help_order);
        text_price = resources_.getString(R.string.text_price);
        order_create_time = resources_.getString(R.string.order_create_time);
        order_pay_time = resources_.getString(R.string.order_pay_time);
        no_known = resources_.getString(R.string.no_known);
        layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        clipboardManager = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
        app = MyApplication_.getInstance();
        customDialog = CustomDialog_.getInstance_(this);
        ottoBus = OttoBus_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        // Extras are injected before the REST client is built and before the view exists, so
        // afterView can rely on them.
        injectExtras_();
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
        // Registered for the activity's whole life; onDestroy unregisters it, and a second
        // registration without unregistering would leak.
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    /**
     * All three setContentView overloads notify listeners, so view binding happens whichever
     * overload a caller uses.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Views whose ids are absent from the layout become null fields, and their click listeners are
     * skipped; baseAfterView runs last so that every lookup is finished before after-view work
     * starts.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        img_avatar = ((ImageView) hasViews.internalFindViewById(R.id.img_avatar));
        img_thumbnail = ((ImageView) hasViews.internalFindViewById(R.id.img_thumbnail));
        txt_name = ((TextView) hasViews.internalFindViewById(R.id.txt_name));
        txt_describe = ((TextView) hasViews.internalFindViewById(R.id.txt_describe));
        txt_order_name = ((TextView) hasViews.internalFindViewById(R.id.txt_order_name));
        txt_price = ((TextView) hasViews.internalFindViewById(R.id.txt_price));
        requirment_foliation_time = ((TextView) hasViews.internalFindViewById(R.id.requirment_foliation_time));
        requirment_deliver_time = ((TextView) hasViews.internalFindViewById(R.id.requirment_deliver_time));
        txt_order_no = ((TextView) hasViews.internalFindViewById(R.id.txt_order_no));
        txt_create_time = ((TextView) hasViews.internalFindViewById(R.id.txt_create_time));
        txt_pay_time = ((TextView) hasViews.internalFindViewById(R.id.txt_pay_time));
        txt_finish_time = ((TextView) hasViews.internalFindViewById(R.id.txt_finish_time));
        txt_pay_type = ((TextView) hasViews.internalFindViewById(R.id.txt_pay_type));
        txt_video_type = ((TextView) hasViews.internalFindViewById(R.id.txt_video_type));
        View view_btn_to_chat = hasViews.internalFindViewById(R.id.btn_to_chat);
        View view_btn_material_manager = hasViews.internalFindViewById(R.id.btn_material_manager);
        View view_txt_copy_order_no = hasViews.internalFindViewById(R.id.txt_copy_order_no);
        if (view_btn_to_chat!= null) {
            view_btn_to_chat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderOngoingDetailActivity_.this.btn_to_chat();
                }

            }
            );
        }
        if (view_btn_material_manager!= null) {
            view_btn_material_manager.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderOngoingDetailActivity_.this.btn_material_manager();
                }

            }
            );
        }
        if (view_txt_copy_order_no!= null) {
            view_txt_copy_order_no.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderOngoingDetailActivity_.this.txt_copy_order_no();
                }

            }
            );
        }
        baseAfterView();
    }

    /**
     * Each field is assigned only when its key is present, so a missing key keeps the current
     * value, which is null on first creation; a null bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ORDER_NO_EXTRA)) {
                orderNo = extras_.getString(ORDER_NO_EXTRA);
            }
            if (extras_.containsKey(T_ID_EXTRA)) {
                tId = extras_.getString(T_ID_EXTRA);
            }
            if (extras_.containsKey(ACTIVITY_ID_EXTRA)) {
                activityId = extras_.getString(ACTIVITY_ID_EXTRA);
            }
            if (extras_.containsKey(ORDER_ITEM_EXTRA)) {
                orderItem = ((OrderItem) extras_.getParcelable(ORDER_ITEM_EXTRA));
            }
        }
    }

    /**
     * A replaced intent re-injects the extras, but nothing here refreshes the views or repeats the
     * fetch.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, pairing with the registration in init_.
        unregisterReceiver(netStateChangeReceiver_);
        super.onDestroy();
    }

    /**
     * Posts the real handler to the main thread with no delay and an empty id, so view updates
     * from the background fetch run on the UI thread.
     */
    @Override
    void afterGetOrderNoInfo(final BaseModelJson<OrderItem> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderOngoingDetailActivity_.super.afterGetOrderNoInfo(result);
            }

        }
                , 0L);
    }

    /**
     * Runs the real fetch on the background executor; any Throwable goes to the thread's default
     * uncaught exception handler so that it is not lost inside the executor.
     */
    @Override
    void getOrderNoInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OrderOngoingDetailActivity_.super.getOrderNoInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent for this activity; at most one of the two fragment fields is set,
     * depending on which constructor was used.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrderOngoingDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OrderOngoingDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OrderOngoingDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context;
         * for a plain Context it falls back to startActivity, so requestCode is dropped and no
         * result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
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
         * Each setter stores one extra under its key and returns the builder for chaining, for
         * example intent(ctx).orderNo(no).orderItem(item).start().
         */
        public OrderOngoingDetailActivity_.IntentBuilder_ orderNo(String orderNo) {
            return ((OrderOngoingDetailActivity_.IntentBuilder_) super.extra(ORDER_NO_EXTRA, orderNo));
        }

        public OrderOngoingDetailActivity_.IntentBuilder_ tId(String tId) {
            return ((OrderOngoingDetailActivity_.IntentBuilder_) super.extra(T_ID_EXTRA, tId));
        }

        public OrderOngoingDetailActivity_.IntentBuilder_ activityId(String activityId) {
            return ((OrderOngoingDetailActivity_.IntentBuilder_) super.extra(ACTIVITY_ID_EXTRA, activityId));
        }

        public OrderOngoingDetailActivity_.IntentBuilder_ orderItem(OrderItem orderItem) {
            return ((OrderOngoingDetailActivity_.IntentBuilder_) super.extra(ORDER_ITEM_EXTRA, orderItem));
        }

    }

}
