/*
 * Supplies the wiring that the annotated parent declares. The constructors inject the application.
 * onFinishInflate inflates light_video_view once and then fires this instance's notifier, which
 * calls onViewChanged to look up the views and attach the click and touch handlers. The build
 * factories serve code-created views, where no XML inflation would trigger onFinishInflate. show
 * and hidden are sent through UiThreadExecutor so that the parent's visibility changes run on the
 * UI thread.
 */
package com.calnoza.photography.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.ijk.IjkVideoView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomViewPagerVideoView_
        extends CustomViewPagerVideoView
        implements HasViews, OnViewChangedListener {

    /**
     * Once set, later onFinishInflate calls skip inflation and view binding but still reach super,
     * so the layout is added only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomViewPagerVideoView_(Context context) {
        super(context);
        init_();
    }

    public CustomViewPagerVideoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomViewPagerVideoView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate itself; without this call, a view created in code would never inflate
     * its layout or bind its fields.
     */
    public static CustomViewPagerVideoView build(Context context) {
        CustomViewPagerVideoView_ instance = new CustomViewPagerVideoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.light_video_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped in so that this instance registers with its own notifier.
        // The previous one is restored afterwards, so an enclosing view under construction keeps
        // its own registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong expected type only fails with a ClassCastException
        // where the caller uses the result.
        return (T) findViewById(id);
    }

    public static CustomViewPagerVideoView build(Context context, AttributeSet attrs) {
        CustomViewPagerVideoView_ instance = new CustomViewPagerVideoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomViewPagerVideoView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomViewPagerVideoView_ instance = new CustomViewPagerVideoView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        videoView = ((IjkVideoView) hasViews.internalFindViewById(R.id.videoView));
        img_thumbnail = ((ImageView) hasViews.internalFindViewById(R.id.img_thumbnail));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        img_play_pause = ((ImageView) hasViews.internalFindViewById(R.id.img_play_pause));
        View view_fl_root = hasViews.internalFindViewById(R.id.fl_root);
        // The null checks let a layout leave out the button or the root without crashing; the
        // parent's handlers would then never be called.
        if (img_play_pause != null) {
            img_play_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomViewPagerVideoView_.this.img_play_pause();
                }
            });
        }
        if ((view_fl_root != null)) {
            view_fl_root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    CustomViewPagerVideoView_.this.fl_root(motionEvent);
                    // Returning true consumes the whole gesture on fl_root, so it keeps receiving
                    // ACTION_UP after ACTION_DOWN, and its own onTouchEvent does not run.
                    return true;
                }
            });
        }
    }

    @Override
    void show() {
        // Runs the parent's version with no delay; this is the path showAndHidden takes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomViewPagerVideoView_.super.show();
            }
        }, 0L);
    }

    @Override
    void hidden() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomViewPagerVideoView_.super.hidden();
            }
        }, 0L);
    }

}
