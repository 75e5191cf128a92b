/*
 * Subclass that supplies what ActivityADPopup's annotations ask for. Each constructor fills in the
 * preferences, animations, application, error handler, cache DAO and REST client. The build
 * factories create an instance and inflate the ad_popup layout into it. onViewChanged then looks
 * up the picture, card and close views and routes their clicks to the parent's handlers. It also
 * overrides dismiss, afterGetActivity and getActivity, so the parent's versions run on the UI
 * thread (dismiss after 200 ms) or on a background executor. Instances should come from build, so
 * img_ad exists before setPopupWindow uses it.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.ImageCacheDao_;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.ActivityModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityADPopup_
    extends ActivityADPopup
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen once, because build calls onFinishInflate directly and the framework
     * may call it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ActivityADPopup_(Context context) {
        super(context);
        init_();
    }

    /**
     * Creating the instance runs init_, and onFinishInflate then inflates the layout and binds the
     * views.
     */
    public static ActivityADPopup build(Context context) {
        ActivityADPopup_ instance = new ActivityADPopup_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated first, so the notify call that follows can find the views and
            // onViewChanged can assign them.
            inflate(getContext(), R.layout.ad_popup, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so that registerOnViewChangedListener attaches this
        // view to it. The previous notifier is restored at the end, so registration stays local to
        // this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        pre = new MyPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        popup_top_to_bottom = AnimationUtils.loadAnimation(getContext(), R.anim.popup_top_to_bottom);
        popup_bottom_to_top = AnimationUtils.loadAnimation(getContext(), R.anim.popup_bottom_to_top);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(getContext());
        imageCacheDao = ImageCacheDao_.getInstance_(getContext());
        myRestClient = new MyRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of the wrong type shows up as a ClassCastException where
        // the result is assigned.
        return ((T) findViewById(id));
    }

    public static ActivityADPopup build(Context context, AttributeSet attrs) {
        ActivityADPopup_ instance = new ActivityADPopup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ActivityADPopup build(Context context, AttributeSet attrs, int defStyleAttr) {
        ActivityADPopup_ instance = new ActivityADPopup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public ActivityADPopup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ActivityADPopup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_ad = ((ImageView) hasViews.internalFindViewById(R.id.img_ad));
        cv_root = ((CardView) hasViews.internalFindViewById(R.id.cv_root));
        // The close view is needed only for its listener, so it is not kept in a field.
        View view_img_close = hasViews.internalFindViewById(R.id.img_close);
        // An id missing from the layout leaves its field null, and that view gets no click
        // listener.
        if (cv_root!= null) {
            cv_root.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityADPopup_.this.cv_root();
                }
            });
        }
        if (img_ad!= null) {
            img_ad.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityADPopup_.this.img_ad();
                }
            });
        }
        if (view_img_close!= null) {
            view_img_close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityADPopup_.this.img_close();
                }
            });
        }
    }

    @Override
    void dismiss() {
        // Posts the parent's dismiss to the UI thread with a 200 ms delay, matching the delay on
        // the annotation.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityADPopup_.super.dismiss();
            }
        }, 200L);

    }

    @Override
    void afterGetActivity(final BaseModelJson<ActivityModel> result, final ActivityBanner banner) {
        // This is called from the background request, so the parent's handler is posted to the UI
        // thread before it touches views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityADPopup_.super.afterGetActivity(result, banner);
            }
        }, 0L);

    }

    @Override
    void getActivity(final ActivityBanner banner) {
        // Runs the parent's network call off the UI thread. Anything it throws is handed to the
        // default uncaught-exception handler rather than lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActivityADPopup_.super.getActivity(banner);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
