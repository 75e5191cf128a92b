/*
 * Supplies the runtime wiring for OrderItemView. The constructor fills its resource strings and
 * helper objects. onFinishInflate then inflates R.layout.order_item into this view once, and
 * onViewChanged looks up the child views and attaches click handlers that call the base-class
 * actions. deleteOrder and afterDeleteOrder are overridden so the base work runs on a worker
 * thread and its result handling runs on the main thread. Instances come from build, which runs
 * construction and inflation in that order so the view fields are set before the instance is
 * returned.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.MediaMaterialDao_;
import com.calnoza.photography.dao.ToForwardDao_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderItemView_
    extends OrderItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated and the views bound at most once,
     * whether the call comes from build or from the platform after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The constructor injects dependencies, then the explicit onFinishInflate call inflates the
     * layout and fills the view fields.
     */
    public static OrderItemView build(Context context) {
        OrderItemView_ instance = new OrderItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.order_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base-class hook still runs on every call, not only the first.
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this view's own during setup so the
        // registration below attaches this listener to it; the previous one is restored at the end
        // so views set up elsewhere keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_upload_progress_to_see = resources_.getString(R.string.text_upload_progress_to_see);
        no_select_type = resources_.getString(R.string.no_select_type);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(getContext());
        customDialog = CustomDialog_.getInstance_(getContext());
        mediaMaterialDao = MediaMaterialDao_.getInstance_(getContext());
        toForwardDao = ToForwardDao_.getInstance_(getContext());
        myRestClient = new MyRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the actual view, otherwise a
        // ClassCastException surfaces at the assignment.
        return ((T) findViewById(id));
    }

    /**
     * Runs after inflation through the notifier; each lookup may return null when the layout lacks
     * that id.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        img_picture = ((ImageView) hasViews.internalFindViewById(R.id.img_picture));
        img_bg = ((ImageView) hasViews.internalFindViewById(R.id.img_bg));
        img_delete = ((ImageView) hasViews.internalFindViewById(R.id.img_delete));
        txt_title = ((TextView) hasViews.internalFindViewById(R.id.txt_title));
        txt_status = ((TextView) hasViews.internalFindViewById(R.id.txt_status));
        txt_upload_progress_to_see = ((TextView) hasViews.internalFindViewById(R.id.txt_upload_progress_to_see));
        txt_category = ((TextView) hasViews.internalFindViewById(R.id.txt_category));
        media_upload_progress = ((ProgressBar) hasViews.internalFindViewById(R.id.media_upload_progress));
        rl_all_video = ((FrameLayout) hasViews.internalFindViewById(R.id.rl_all_video));
        // These two are kept only as locals because they are needed just to attach their click
        // handlers.
        View view_card_view = hasViews.internalFindViewById(R.id.card_view);
        View view_img_upload = hasViews.internalFindViewById(R.id.img_upload);
        // A missing view simply gets no handler rather than failing.
        if (view_card_view!= null) {
            view_card_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderItemView_.this.card_view();
                }

            }
            );
        }
        if (view_img_upload!= null) {
            view_img_upload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderItemView_.this.img_upload();
                }

            }
            );
        }
        if (img_delete!= null) {
            img_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderItemView_.this.img_delete();
                }

            }
            );
        }
        if (rl_all_video!= null) {
            rl_all_video.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderItemView_.this.rl_all_video();
                }

            }
            );
        }
    }

    @Override
    void afterDeleteOrder(final BaseModel result) {
        // Queues the base result handling onto the main thread with no delay, since the caller may
        // be a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderItemView_.super.afterDeleteOrder(result);
            }

        }
        , 0);
    }

    @Override
    void deleteOrder() {
        // The base deleteOrder runs on a worker thread with no delay, so this call returns at
        // once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderItemView_.super.deleteOrder();
                } catch (Throwable e) {
                    // A background task has no caller to report to, so any Throwable goes to the
                    // default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
