/*
 * Plays one video in an IjkVideoView, with a Glide-loaded cover image, a buffering spinner and a
 * play/pause button. Callers set the activity, then call setThumbnail and setUp. setUp sends the
 * URL through the application's proxy and installs the player listeners; playback can only begin
 * after the prepared callback sets canPlay. The play/pause button's selected state tracks whether
 * the video is playing. Touching the root pauses the video, and losing window focus pauses it too;
 * the subclass CustomViewPagerVideoView_ fills in the injected fields and hooks up the click and
 * touch handlers.
 */
package com.calnoza.photography.customview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.ijk.IjkVideoView;
import com.orhanobut.logger.Logger;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@EViewGroup(R.layout.light_video_view)
public class CustomViewPagerVideoView extends FrameLayout {

    /**
     * Stays false until the player reports prepared, so taps on the play/pause button before then
     * do nothing.
     */
    private boolean canPlay;


    @App
    MyApplication app;
    @ViewById
    IjkVideoView videoView;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    ImageView img_thumbnail, img_play_pause;
    /**
     * Set true on prepare so that the first BUFFERING_START afterwards does not show the spinner;
     * that first event clears it.
     */
    private boolean isFirst;
    Activity activity;
    /**
     * 播放器原生库是否加载成功
     */
    private boolean playerSupport;

    public CustomViewPagerVideoView(@NonNull Context context) {
        this(context, null);
    }

    public CustomViewPagerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPagerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Throwable is caught, so a missing or broken native library (for example an
        // UnsatisfiedLinkError) only leaves playerSupport false instead of failing construction.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            playerSupport = true;
        } catch (Throwable e) {
            Logger.e("GiraffePlayer", "loadLibraries error", e);
        }
        if (!playerSupport) {
            Logger.e("播放器不支持此设备");
        }

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setThumbnail(String thumbnailUrl) {
        // The load is skipped for an empty URL, an unset activity or a destroyed activity, since
        // Glide rejects a destroyed activity.
        if (!StringUtils.isEmpty(thumbnailUrl) && activity != null && !activity.isDestroyed()) {
            Glide.with(activity)
                    .load(thumbnailUrl)
                    .centerCrop()
                    .crossFade()
                    .into(img_thumbnail);
        }
    }

    /**
     * A null URL leaves the player untouched; each non-null call replaces the URI and all four
     * listeners.
     */
    public void setUp(String url) {
        if (url != null) {
            // The player opens the URL returned by the application's proxy, not the caller's URL.
            String s = app.getProxy().getProxyUrl(url);
            Uri uri = Uri.parse(s);
            videoView.setVideoURI(uri);
            videoView.setOnPreparedListener(player -> {

                // Preparing hides the spinner and shows the button, which is still unselected, so
                // the first tap calls play.
                canPlay = true;
                isFirst = true;
                progressBar.setVisibility(View.GONE);
                img_play_pause.setVisibility(View.VISIBLE);

                // Buffering progress is only logged.
                player.setOnBufferingUpdateListener((mp, percent) -> Logger.e("" + percent));

            });
            videoView.setOnInfoListener((iMediaPlayer, what, extra) -> {
                switch (what) {
                    case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        //显示 loading
                        if (!isFirst) {
                            progressBar.setVisibility(View.VISIBLE);
                            img_play_pause.setVisibility(View.GONE);
                        }
                        isFirst = false;
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        //隐藏 loading
                        progressBar.setVisibility(View.GONE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:

                        Logger.i("MEDIA_INFO_NETWORK_BANDWIDTH");

                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        Logger.i("MEDIA_INFO_VIDEO_ROTATION_CHANGED");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        //隐藏 loading 第一帧渲染
                        progressBar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // Every info code is reported as handled, including the ones that fall to default.
                return true;
            });
            videoView.setOnCompletionListener(iMediaPlayer -> {
                // Rewinds and clears the selected state, so the next tap calls play again from the
                // start.
                videoView.seekTo(0);
                img_play_pause.setSelected(false);
            });
            videoView.setOnErrorListener((iMediaPlayer, what, extra) -> {
                // Resets the controls so the user can tap again; returning true reports the error
                // as handled.
                Logger.e("MEDIA_ERROR what=" + what + " extra=" + extra);
                progressBar.setVisibility(View.GONE);
                img_play_pause.setSelected(false);
                img_play_pause.setVisibility(View.VISIBLE);
                return true;
            });

        }

    }

    /**
     * Selected means playing: a tap on a selected button pauses, and a tap on an unselected one
     * plays.
     */
    @Click
    void img_play_pause() {
        if (canPlay) {
            if (img_play_pause.isSelected()) {
                pause();
            } else {
                play();
            }
        }
    }

    /**
     * Does nothing unless playing, so the touch-down and focus-loss calls are harmless when the
     * video is already paused.
     */
    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            img_play_pause.setSelected(false);
            showAndHidden();
        }
    }

    public void play() {
        if (!videoView.isPlaying()) {
            img_play_pause.setSelected(true);
            videoView.start();
            // The thumbnail is hidden once playback starts; nothing in this class shows it again.
            img_thumbnail.setVisibility(View.GONE);
            showAndHidden();
        }
    }

    /**
     * Toggles the button; isShown is also false when an ancestor is hidden or the view is
     * detached, and in those cases the button is shown.
     */
    void showAndHidden() {
        if (img_play_pause.isShown()) {
            hidden();
        } else {
            show();
        }
    }

    @UiThread
    void show() {
        img_play_pause.setVisibility(VISIBLE);
    }

    @UiThread
    void hidden() {
        img_play_pause.setVisibility(GONE);
    }


    @Touch
    void fl_root(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pause();
                break;
            case MotionEvent.ACTION_UP:
                if (!progressBar.isShown()) {
                    showAndHidden();
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Pauses when a dialog or another window takes focus, or when the screen is left.
        if (!hasWindowFocus){
            pause();
        }
    }
}
