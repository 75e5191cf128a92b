/*
 * Extends the pending-order item view by supplying its dependencies, inflating the pending-order
 * layout, binding child views and click handlers, and moving work between threads. The constructor
 * runs init_, which fills the preferences, colour, error handler, dialog, bus and REST client
 * fields and registers this view for view-change callbacks. build then calls onFinishInflate,
 * which inflates the layout and fires onViewChanged to look up views and attach three click
 * listeners. deleteOrder runs the parent's deletion on a background executor, and afterDeleteOrder
 * hands the parent's result handling to the UI thread. Registration in init_ must happen before
 * inflation, or onViewChanged never runs and every view field stays null.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderPendingItemView_
    extends OrderPendingItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation and view binding happen once, even though build calls onFinishInflate itself
     * and the framework may call it again later.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderPendingItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this instead of the bare constructor: the onFinishInflate call here inflates the layout
     * and binds views, and the constructor alone leaves them null.
     */
    public static OrderPendingItemView build(Context context) {
        OrderPendingItemView_ instance = new OrderPendingItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_order_pending_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Puts this instance's notifier in place so the registration below attaches to it, then
        // restores the previous notifier at the end so other views under construction are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        pre = new MyPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app_do_color = ContextCompat.getColor(getContext(), R.color.app_do_color);
        myErrorHandler = MyErrorHandler_.getInstance_(getContext());
        customDialog = CustomDialog_.getInstance_(getContext());
        ottoBus = OttoBus_.getInstance_(getContext());
        myRestClient = new MyRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view whose type differs from the field it is assigned to
        // fails with ClassCastException at that assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_pending = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_pending));
        img_photo = ((ImageView) hasViews.internalFindViewById(R.id.img_photo));
        txt_video_name = ((TextView) hasViews.internalFindViewById(R.id.txt_video_name));
        txt_video_type = ((TextView) hasViews.internalFindViewById(R.id.txt_video_type));
        txt_video_statue = ((TextView) hasViews.internalFindViewById(R.id.txt_video_statue));
        txt_submit_requirement = ((TextView) hasViews.internalFindViewById(R.id.txt_submit_requirement));
        txt_delete_order = ((TextView) hasViews.internalFindViewById(R.id.txt_delete_order));
        // Kept only in a local because nothing but its click listener is needed.
        View view_txt_upload_material = hasViews.internalFindViewById(R.id.txt_upload_material);
        // Each listener is attached only if its id exists in the inflated layout, so a missing
        // view is skipped rather than crashing.
        if (txt_delete_order!= null) {
            txt_delete_order.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPendingItemView_.this.txt_delete_order();
                }

            }
            );
        }
        if (view_txt_upload_material!= null) {
            view_txt_upload_material.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPendingItemView_.this.txt_upload_material();
                }

            }
            );
        }
        if (txt_submit_requirement!= null) {
            txt_submit_requirement.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPendingItemView_.this.txt_submit_requirement();
                }

            }
            );
        }
    }

    @Override
    void afterDeleteOrder(final BaseModel result) {
        // Posts the parent's handling of the result to the main thread with no delay, so it can
        // update views even when called from the background deletion.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderPendingItemView_.super.afterDeleteOrder(result);
            }

        }
        , 0L);
    }

    @Override
    void deleteOrder() {
        // Runs the parent's deletion off the UI thread with an empty id, zero delay and an empty
        // serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OrderPendingItemView_.super.deleteOrder();
                } catch (Throwable e) {
                    // Any throwable from the deletion goes to the process-wide uncaught-exception
                    // handler instead of vanishing on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
