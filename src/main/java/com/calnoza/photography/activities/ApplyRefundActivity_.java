/*
 * Wires the refund-application screen into AndroidAnnotations. It puts services and intent extras
 * into the parent activity's fields, binds views and listeners once the layout is set, and moves
 * the parent's network calls and their result handlers onto the right threads. Control runs from
 * onCreate through init_ and the parent's onCreate. setContentView then fires onViewChanged, which
 * binds the fields and ends by calling afterView. getRefund and applyRefund run their parent
 * bodies on a background executor, while afterGetRefund and afterApplyRefund run theirs on the UI
 * thread, and the nested IntentBuilder_ writes the same extra keys that injectExtras_ reads back.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomBottomSheetDialog_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.MasterDataDao_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.RefundDetailModel;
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

public final class ApplyRefundActivity_
        extends ApplyRefundActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
     * renaming only one side leaves orderModel or isChange unset.
     */
    public static final String ORDER_MODEL_EXTRA = "orderModel";
    public static final String IS_CHANGE_EXTRA = "isChange";
    /**
     * This activity's own notifier: it collects the activity as a view listener and calls
     * onViewChanged each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered only between onResume and onPause, for the connectivity action added in init_,
     * and forwards every matching broadcast to the parent's netStateChange.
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
        // The notifier is swapped in before init_ so that registerOnViewChangedListener inside
        // init_ attaches this activity to its own notifier; the previous notifier is put back once
        // the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the services and extras are already in the fields
        // when the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which binds the views and ends in
        // afterView, so the view fields stay null until this line.
        setContentView(R.layout.activity_apply_refund);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails only as a ClassCastException where the
        // caller assigns it.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        customUploadDialog = CustomDialog_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        customBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        customDialog = CustomDialog_.getInstance_(this);
        masterDataDao = MasterDataDao_.getInstance_(this);
        // Extras are read during onCreate, before any view binding happens.
        injectExtras_();
        // Only the connectivity-change action is added; the filter is built once and reused by
        // every registration in onResume.
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the content rebinds all fields and
        // calls afterView again.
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
     * Entry points for callers; the Fragment overloads make startForResult deliver the result back
     * to that fragment.
     */
    public static ApplyRefundActivity_.IntentBuilder_ intent(Context context) {
        return new ApplyRefundActivity_.IntentBuilder_(context);
    }

    public static ApplyRefundActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ApplyRefundActivity_.IntentBuilder_(fragment);
    }

    public static ApplyRefundActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ApplyRefundActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        txt_refund_reason = ((TextView) hasViews.internalFindViewById(R.id.txt_refund_reason));
        edt_refund_price = ((EditText) hasViews.internalFindViewById(R.id.edt_refund_price));
        edt_refund_describe = ((EditText) hasViews.internalFindViewById(R.id.edt_refund_describe));
        View view_rl_refund_reason = hasViews.internalFindViewById(R.id.rl_refund_reason);
        View view_btn_submit = hasViews.internalFindViewById(R.id.btn_submit);
        View view_rl_refund_describe = hasViews.internalFindViewById(R.id.rl_refund_describe);
        // Each listener is attached only if the layout contains the view, so a layout missing an
        // id skips that handler instead of throwing.
        if (view_rl_refund_reason!= null) {
            view_rl_refund_reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_refund_reason();
                }
            });
        }
        if (view_btn_submit!= null) {
            view_btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_submit();
                }
            });
        }
        if (view_rl_refund_describe!= null) {
            view_rl_refund_describe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_refund_describe();
                }
            });
        }
        if (edt_refund_price!= null) {
            // Both edit fields share setEdtSelection, which receives the field and whether it
            // gained or lost focus.
            edt_refund_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    setEdtSelection(((EditText) view), focused);
                }
            });
        }
        if (edt_refund_describe!= null) {
            edt_refund_describe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    setEdtSelection(((EditText) view), focused);
                }
            });
        }
        // The price field is looked up a second time, as a TextView, to attach a text watcher;
        // onTextChanged is left empty.
        TextView view_edt_refund_price = ((TextView) hasViews.internalFindViewById(R.id.edt_refund_price));
        if (view_edt_refund_price!= null) {
            view_edt_refund_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    edt_refund_price(s);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    edt_refund_price(s);
                }
            });
        }
        // afterView runs last, after every field and listener is bound.
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no bundle, or with a key missing, the field keeps its current value; e.g. if a
        // first intent set isChange to true and setIntent later passes an intent without isChange,
        // isChange stays true.
        if (extras_!= null) {
            if (extras_.containsKey(ORDER_MODEL_EXTRA)) {
                orderModel = ((OrderModel) extras_.getParcelable(ORDER_MODEL_EXTRA));
            }
            if (extras_.containsKey(IS_CHANGE_EXTRA)) {
                isChange = extras_.getBoolean(IS_CHANGE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again makes the fields follow the new intent for every key it
        // carries.
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with the unregister in onPause; unregistering a receiver that isn't
        // registered throws IllegalArgumentException.
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    @Override
    void afterGetRefund(final BaseModelJson<RefundDetailModel> result) {
        // The parent's handler is posted to the UI thread with no delay, so callers on any thread,
        // including background tasks, can hand it a result.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ApplyRefundActivity_.super.afterGetRefund(result);
            }
        }, 0L);
    }

    @Override
    void afterApplyRefund(final BaseModel result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ApplyRefundActivity_.super.afterApplyRefund(result);
            }
        }, 0L);
    }

    @Override
    void getRefund() {
        // The parent's request runs on the background executor; any Throwable is passed to the
        // default uncaught-exception handler instead of staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ApplyRefundActivity_.super.getRefund();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void applyRefund() {
        // Same pattern as getRefund: the parent body runs off the UI thread, and failures go to
        // the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ApplyRefundActivity_.super.applyRefund();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for this activity, collects extras and decides which component
     * starts it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ApplyRefundActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ApplyRefundActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment should be attached when
            // the builder is created.
            super(fragment.getActivity(), ApplyRefundActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ApplyRefundActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then the context if
            // it is an Activity; any other context falls back to startActivity, where the request
            // code has no effect and no result comes back.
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
         * Stores the order as a Parcelable under ORDER_MODEL_EXTRA, matching the getParcelable
         * call in injectExtras_.
         */
        public ApplyRefundActivity_.IntentBuilder_ orderModel(OrderModel orderModel) {
            return super.extra(ORDER_MODEL_EXTRA, orderModel);
        }

        /**
         * Stores a boolean under IS_CHANGE_EXTRA, which injectExtras_ reads with getBoolean.
         */
        public ApplyRefundActivity_.IntentBuilder_ isChange(boolean isChange) {
            return super.extra(IS_CHANGE_EXTRA, isChange);
        }

    }

}
