/*
 * Adds view binding and injection to CustomVideoView. Each constructor runs init_ to fill the
 * audio manager, application and CustomDialog fields. onFinishInflate then inflates
 * custom_video_view into this view once and triggers onViewChanged, which finds the child views
 * and routes clicks, touches and seek events to CustomVideoView methods. The build factories call
 * onFinishInflate themselves for views created in code, while XML inflation calls it through the
 * framework. show, hidden and updateVideoSeekBar are handed to UiThreadExecutor so the superclass
 * versions run on the main thread.
 */
package com.calnoza.photography.customview;

import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.ijk.IjkVideoView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomVideoView_
        extends CustomVideoView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the layout is inflated and bound only once, even when onFinishInflate runs twice:
     * once from build and once from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomVideoView_(Context context) {
        super(context);
        init_();
    }

    public CustomVideoView_(Context context, AttributeSet attrs){
        super(context, attrs);
        init_();
    }

    public CustomVideoView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }


    /**
     * Runs onFinishInflate directly because no layout inflater does so for a view built in code.
     */
    public static CustomVideoView build(Context context) {
        CustomVideoView_ instance = new CustomVideoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the parent and attaches the children under it.
            inflate(getContext(), R.layout.custom_video_view, this);
            // Calls onViewChanged on this view, which init_ registered with this instance's
            // notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called after the fields are bound, so the superclass's onFinishInflate already sees the
        // child views.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current static one, so the registration below lands
        // on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The AudioManager is taken from the application context rather than the view's context.
        audioManager = ((AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
        app = MyApplication_.getInstance();
        // Each video view gets its own CustomDialog bound to the view's context.
        customDialog = CustomDialog_.getInstance_(getContext());
        // Restores the previous notifier, so a view built while another one is being set up does
        // not take over its listeners.
        OnViewChangedNotifier
                .replaceNotifier(previousNotifier);
    }

    /**
     * Child lookup used by onViewChanged; the cast is unchecked, so a wrong view type fails where
     * the result is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static CustomVideoView build(Context context, AttributeSet attrs) {
        CustomVideoView_ instance = new CustomVideoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomVideoView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomVideoView_ instance = new CustomVideoView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout yields null, and the null checks below then skip that
        // listener.
        screen_status_img = ((ImageView) hasViews.internalFindViewById(R.id.screen_status_img));
        img_rewind = ((ImageView) hasViews.internalFindViewById(R.id.img_rewind));
        img_play_pause = ((ImageView) hasViews.internalFindViewById(R.id.img_play_pause));
        img_fast_forward = ((ImageView) hasViews.internalFindViewById(R.id.img_fast_forward));
        img_thumbnail = ((ImageView) hasViews.internalFindViewById(R.id.img_thumbnail));
        videoCurTime = ((TextView) hasViews.internalFindViewById(R.id.videoCurTime));
        videoTotalTime = ((TextView) hasViews.internalFindViewById(R.id.videoTotalTime));
        videoSeekBar = ((AppCompatSeekBar) hasViews.internalFindViewById(R.id.videoSeekBar));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        ll_center = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_center));
        ll_time = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_time));
        ll_thumbnail = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_thumbnail));
        videoView = ((IjkVideoView) hasViews.internalFindViewById(R.id.videoView));
        // fl_root is only used to attach the touch handler, so it is kept in a local rather than a
        // field.
        View view_fl_root = hasViews.internalFindViewById(R.id.fl_root);

        if (img_play_pause != null) {
            img_play_pause.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomVideoView_.this.img_play_pause();
                }
            });
        }
        if (img_rewind != null) {
            img_rewind.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomVideoView_.this.img_rewind();
                }
            });
        }
        if (img_fast_forward != null) {
            img_fast_forward.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomVideoView_.this.img_fast_forward();
                }
            });
        }
        if (screen_status_img != null) {
            screen_status_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomVideoView_.this.screen_status_img();
                }
            });
        }
        if (view_fl_root != null) {
            // Every touch on fl_root goes to fl_root(MotionEvent).
            view_fl_root.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    CustomVideoView_.this.fl_root(motionEvent);

                    // Returning true consumes the event, so the whole gesture, including move and
                    // up events, keeps coming here.
                    return true;
                }
            });
        }
        if (videoSeekBar != null) {
            // The three seek-bar callbacks map to three videoSeekBar overloads: (seekBar,
            // progress, fromUser) on each change, () when a drag starts and (seekBar) when it
            // ends.
            videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    CustomVideoView_.this.videoSeekBar(seekBar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    CustomVideoView_.this.videoSeekBar();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    CustomVideoView_.this.videoSeekBar(seekBar);
                }
            });
        }


    }

    /**
     * The superclass work runs as a task on the main thread with no delay, instead of on the
     * calling thread; hidden and updateVideoSeekBar below do the same.
     */
    @Override
    void show() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomVideoView_.super.show();
            }
        }, 0L);
    }

    @Override
    void hidden() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomVideoView_.super.hidden();
            }
        }, 0L);
    }

    @Override
    void updateVideoSeekBar() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomVideoView_.super.updateVideoSeekBar();
            }
        }, 0L);
    }

}
