/*
 * A video player widget built on FrameLayout that wraps an IjkVideoView with its own controls:
 * play/pause, five-second rewind and fast-forward, a seek bar, elapsed and total time labels, a
 * thumbnail cover, a loading spinner and a full-screen toggle. setUp must run first; it sends the
 * URL through the application's proxy, registers the player listeners and starts a once-a-second
 * timer that moves the seek bar. Handlers share state through fields: canPlay gates the play
 * button until the player is prepared, duration feeds all position arithmetic, and position and
 * touchPosition carry seek targets between the touch, click and seek handlers. The controls slide
 * in and out with animations, and the end callback of each slide flips videoControllerShow.
 * AndroidAnnotations binds views and services and routes clicks, touches and seek-bar events to
 * methods by matching their names to view ids.
 */
package com.calnoza.photography.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.ijk.IjkVideoView;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.NetUtils;
import com.calnoza.photography.tools.PathUtil;
import com.orhanobut.logger.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.SeekBarTouchStart;
import org.androidannotations.annotations.SeekBarTouchStop;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements AnimatorListener so show and hidden can register this view on the seek-bar animator;
 * only that one of the three animators gets the listener, so each slide ends with exactly one
 * onAnimationEnd.
 */
@EViewGroup(R.layout.custom_video_view)
public class CustomVideoView extends FrameLayout implements Animator.AnimatorListener {

    /**
     * Kept from the constructor for Glide, toasts, the network check and the dialog;
     * screen_status_img casts it to Activity, so the view must be created with an Activity
     * context.
     */
    Context context;

    @ViewById
    IjkVideoView videoView;
    @App
    MyApplication app;
    @SystemService
    AudioManager audioManager;

    @ViewById
    ProgressBar progressBar;
    @ViewById
    LinearLayout ll_center;
    @ViewById
    LinearLayout ll_thumbnail;
    @ViewById
    ImageView img_thumbnail;
    /**
     * Set to true only in the prepared listener; until then clicks on img_play_pause do nothing.
     */
    private boolean canPlay;

    @ViewById
    TextView videoCurTime;
    @ViewById
    AppCompatSeekBar videoSeekBar;
    @ViewById
    TextView videoTotalTime;
    @ViewById
    ImageView img_play_pause;
    @ViewById
    ImageView img_rewind;
    @ViewById
    ImageView img_fast_forward;
    @ViewById
    ImageView screen_status_img;
    @ViewById
    LinearLayout ll_time;
    @Bean
    CustomDialog customDialog;

    /**
     * While true, a tap on play goes through check() first; it is cleared only after the user
     * confirms the dialog, so the warning appears once per view instance.
     */
    private boolean isTip = true;
    /**
     * Starts true because the controls are visible at first; onAnimationEnd inverts it after each
     * slide.
     */
    boolean videoControllerShow = true;
    /**
     * True while a slide is running; showAndHidden ignores taps during that time, so slides never
     * overlap.
     */
    boolean animation = false;

    /**
     * Total length in milliseconds, read from the player when it is prepared.
     */
    private int duration;
    /**
     * Scratch position in milliseconds, shared by the rewind, forward and drag handlers.
     */
    private int position;
    private boolean isFull;
    private int mMaxVolume;
    private String path;

    /**
     * Raw screen coordinates of the last handled touch.
     */
    private float touchLastX;
    private float touchLastY;
    /**
     * Milliseconds added or removed for each drag step; rewind and fast-forward use five steps.
     */
    private int touchStep = 1000;
    /**
     * -1 means no seek is waiting for the finger to lift.
     */
    private int touchPosition = -1;
    private String timeFormat = "%02d:%02d:%02d";

    /**
     * True only when the native player libraries load in the constructor.
     */
    private boolean playerSupport;

    /**
     * The trailing numbers are the aspect-ratio codes that setScaleType passes to the video view.
     */
    public static final String SCALETYPE_FITPARENT = "fitParent"; //0
    public static final String SCALETYPE_FILLPARENT = "fillParent"; //1
    public static final String SCALETYPE_WRAPCONTENT = "wrapContent"; //2
    public static final String SCALETYPE_FITXY = "fitXY"; //3
    public static final String SCALETYPE_16_9 = "16:9"; //4
    public static final String SCALETYPE_4_3 = "4:3"; //5
    /**
     * Top margin saved by setFullScreen and put back by setNormalScreen.
     */
    private int marginTop;

    /**
     * A null or empty URL leaves the current image unchanged; the image is centre-cropped into the
     * cover that play() hides.
     */
    public void setThumbnail(String thumbnail_img_url) {
        if (!StringUtils.isEmpty(thumbnail_img_url)) {
            Glide.with(context)
                    .load(thumbnail_img_url)
                    .centerCrop()
                    .crossFade()
                    .into(img_thumbnail);
        }
    }

    /**
     * Set by setEnterBack; while true, setUp neither enables the controls nor starts the progress
     * timer.
     */
    private boolean isBack = false;

    /**
     * Set on prepare so the first BUFFERING_START after it does not show the spinner.
     */
    private boolean isFirst;
    private Timer timer = new Timer();
    private Timer hidden_timer = new Timer();

    /**
     * Loads the ijk native libraries; Throwable is caught because a failed native load throws an
     * Error, not an Exception, and the view still gets built.
     */
    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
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

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setUp(String url, boolean isAutoPlay) {
        // Every setup starts in fill-parent mode, aspect code 1.
        setScaleType(SCALETYPE_FILLPARENT);
        // A null or empty URL leaves the player and listeners untouched.
        if (!StringUtils.isEmpty(url)) {
            videoSeekBar.setEnabled(false);
            // The proxied URL is kept in path because getCurrentImage reads frames from the same
            // source.
            path = app.getProxy().getProxyUrl(url);
            Uri uri = Uri.parse(path);
            videoView.setVideoURI(uri);
            videoView.setOnPreparedListener(mp -> {
                duration = videoView.getDuration();
                canPlay = true;
                isFirst = true;
                int[] time = getHourAndMinuteAndSecond(duration);
                videoTotalTime.setText(String.format(Locale.CHINESE, timeFormat, time[0], time[1], time[2]));
                // Progress is counted in thousandths of the length; a 30000 ms clip at 15000 ms
                // shows progress 500.
                videoSeekBar.setMax(1000);
                Logger.e(duration + "");
                progressBar.setVisibility(GONE);
                ll_center.setVisibility(VISIBLE);
                mp.setOnBufferingUpdateListener((player, percent) -> {
                    // Buffer percent is 0 to 100, so it is multiplied by 10 to match the 1000
                    // scale; 42 percent becomes 420.
                    videoSeekBar.setSecondaryProgress(percent * 10);
                    Logger.e(percent + "");
                });
                // Autoplay goes through the click handler, so it still waits for the network check
                // and dialog.
                if (isAutoPlay) {
                    img_play_pause();
                }
            });
            videoView.setOnInfoListener((player, what, extra) -> {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // Only buffering after playback has begun swaps the play controls for the
                        // spinner.
                        if (!isFirst) {
                            progressBar.setVisibility(VISIBLE);
                            ll_center.setVisibility(GONE);
                        }
                        isFirst = false;
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        Logger.i("MEDIA_INFO_VIDEO_ROTATION_CHANGED");
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        progressBar.setVisibility(GONE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                        Logger.i("MEDIA_INFO_NETWORK_BANDWIDTH");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        progressBar.setVisibility(GONE);
                        break;
                }
                // Returning true marks every info event as handled.
                return true;
            });
            videoView.setOnCompletionListener(iMediaPlayer -> {
                // On completion the player goes back to the start and the button shows the paused
                // state, ready for replay.
                videoView.seekTo(0);
                videoSeekBar.setProgress(0);
                img_play_pause.setSelected(false);
            });
            // On error the spinner is hidden and the play controls come back so the user can
            // retry.
            videoView.setOnErrorListener((iMediaPlayer, what, extra) -> {
                Logger.e("MEDIA_ERROR what=" + what + " extra=" + extra);
                progressBar.setVisibility(GONE);
                ll_center.setVisibility(VISIBLE);
                img_play_pause.setSelected(false);
                return true;
            });

            mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (!isBack) {
                img_play_pause.setEnabled(true);
                videoSeekBar.setEnabled(true);
                // Runs every 1000 ms from the first moment on a Timer thread; updateVideoSeekBar
                // is marked @UiThread so the bar is changed on the main thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        updateVideoSeekBar();
                    }
                }, 0, 1000);
            }
        }
    }

    /**
     * The top margin must be read before it is set to 0, or setNormalScreen could not restore it.
     */
    public void setFullScreen(AppCompatActivity appCompatActivity) {
        appCompatActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screen_status_img.setSelected(true);
        TransitionManager.beginDelayedTransition(this);
        AndroidTool.setViewHeight(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MarginLayoutParams layoutParams = (MarginLayoutParams) this.getLayoutParams();
        marginTop = layoutParams.topMargin;
        layoutParams.topMargin = 0;
        isFull = true;
        videoView.requestLayout();
    }

    public void setNormalScreen(AppCompatActivity appCompatActivity) {
        screen_status_img.setSelected(false);
        appCompatActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TransitionManager.beginDelayedTransition(this);
        // The normal height comes from the _200dp dimension; the width stays match-parent.
        AndroidTool.setViewHeight(this, ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen._200dp));
        MarginLayoutParams layoutParams = (MarginLayoutParams) this.getLayoutParams();
        layoutParams.topMargin = marginTop;
        isFull = false;
        videoView.requestLayout();
    }

    /**
     * The selected state of the button means playing, so a tap on a selected button pauses and any
     * other tap starts play.
     */
    @Click
    void img_play_pause() {
        if (canPlay) {
            if (img_play_pause.isSelected()) {
                pause();
            } else {
                if (isTip) {
                    check();
                } else {
                    play();
                }
            }
        }
    }

    /**
     * Status 0 shows a no-network toast, status 2 asks for confirmation in a dialog and plays only
     * on its right button, and any other status plays at once.
     */
    private void check() {
        switch (NetUtils.getNetWorkStatus(context)) {
            case 0:
                AndroidTool.showToast(context, R.string.no_net);
                break;
            case 2:
                customDialog.setTitle(R.string.notice)
                        .setContent(R.string.cellular_play_notice)
                        .setOnRightListener(view -> {
                            customDialog.dismiss();
                            isTip = false;
                            play();
                        }).createDialog();
                customDialog.show();
                break;
            default:
                play();
                break;
        }
    }


    /**
     * Does nothing when the player is already stopped, so the button state cannot fall out of
     * step.
     */
    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            img_play_pause.setSelected(false);
        }
    }

    /**
     * Hides the thumbnail for good and slides the controls out; it does not check
     * videoControllerShow first.
     */
    public void play() {
        if (!videoView.isPlaying()) {
            img_play_pause.setSelected(true);
            videoView.start();
            ll_thumbnail.setVisibility(GONE);
            hidden();
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Hides visible controls and shows hidden ones, but ignores the call while a slide is running.
     */
    void showAndHidden() {
        if (!animation && videoControllerShow) {
            hidden();
        } else {
            if (!animation) {
                show();
            }
        }
    }

    /**
     * Reverses hidden: the seek bar moves up by its own height and the time row and status image
     * move down by theirs, each over 200 ms, and the centre controls come back.
     */
    @UiThread
    void show() {
        float curY = videoSeekBar.getY();
        float curYTime = ll_time.getY();
        float curYStatus = screen_status_img.getY();
        animation = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(videoSeekBar, "y", curY, curY - videoSeekBar.getHeight());
        ObjectAnimator animatorTime = ObjectAnimator.ofFloat(ll_time, "y", curYTime, ll_time.getHeight() + curYTime);
        ObjectAnimator animatorStatus = ObjectAnimator.ofFloat(screen_status_img, "y", curYStatus, curYStatus + screen_status_img.getHeight());
        animator.setDuration(200);
        animatorTime.setDuration(200);
        animatorStatus.setDuration(200);
        animator.addListener(this);
        animator.start();
        animatorTime.start();
        animatorStatus.start();
        ll_center.setVisibility(VISIBLE);
    }

    /**
     * Moves each control by its own height from where it is now, so repeated calls keep moving it
     * further rather than toggling.
     */
    @UiThread
    void hidden() {
        float curY = videoSeekBar.getY();
        float curYTime = ll_time.getY();
        float curYStatus = screen_status_img.getY();
        animation = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(videoSeekBar, "y", curY, curY + videoSeekBar.getHeight());
        ObjectAnimator animatorTime = ObjectAnimator.ofFloat(ll_time, "y", curYTime, curYTime - ll_time.getHeight());
        ObjectAnimator animatorStatus = ObjectAnimator.ofFloat(screen_status_img, "y", curYStatus, curYStatus - screen_status_img.getHeight());
        animator.setDuration(200);
        animatorTime.setDuration(200);
        animatorStatus.setDuration(200);
        animator.addListener(this);
        animator.start();
        animatorTime.start();
        animatorStatus.start();
        ll_center.setVisibility(GONE);
    }

    /**
     * Only works while playing; steps back 5000 ms and stops at 0, so at 3200 ms it seeks to 0.
     */
    @Click
    void img_rewind() {
        if (videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            position = position - touchStep * 5;
            if (position < 0) {
                position = 0;
            }
            touchPosition = position;
            //下面的逻辑进行了textView的对应变化
            int[] time = getHourAndMinuteAndSecond(position);
            videoCurTime.setText(String.format(Locale.CHINESE, timeFormat, time[0], time[1], time[2]));
            videoView.seekTo(touchPosition);
        }
    }

    /**
     * Only works while playing; steps forward 5000 ms and stops at duration, so 58000 ms of a
     * 60000 ms clip seeks to 60000.
     */
    @Click
    void img_fast_forward() {
        if (videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            position = position + touchStep * 5;
            if (position > duration) {
                position = duration;
            }
            touchPosition = position;
            //下面的逻辑进行了textView的对应变化
            int[] time = getHourAndMinuteAndSecond(position);
            videoCurTime.setText(String.format(Locale.CHINESE, timeFormat, time[0], time[1], time[2]));
            videoView.seekTo(touchPosition);
        }
    }

    /**
     * Only asks the Activity to turn; isFull and the window flags are left as they are.
     */
    @Click
    void screen_status_img() {
        int ori = getResources().getConfiguration().orientation;     //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            screen_status_img.setSelected(true);
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            screen_status_img.setSelected(false);
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A drag only moves the time label; the seek happens once, on ACTION_UP, using touchPosition.
     */
    @Touch
    void fl_root(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getRawX();
                float downY = event.getRawY();
                touchLastY = downY;
                touchLastX = downX;
                Log.d("FilmDetailActivity", "downX" + downX);
                //保存下来手指按下时video的影片时间
                position = videoView.getCurrentPosition();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                float deltaX = currentX - touchLastX;
                float deltaY = currentY - touchLastY;
                float abdeltaX = Math.abs(deltaX);
                float abdeltaY = Math.abs(deltaY);
                //判断是否左右滑动
                if (abdeltaX > 1) {
                    touchLastX = currentX;
                    Log.d("FilmDetailActivity", "deltaX" + deltaX);
                    if (deltaX > 1) {
                        position = position + touchStep;
                        if (position > duration) {
                            position = duration;
                        }
                        touchPosition = position;
                        //下面的逻辑进行了textView的对应变化
                        int[] time = getHourAndMinuteAndSecond(position);
                        videoCurTime.setText(String.format(Locale.CHINESE, timeFormat, time[0], time[1], time[2]));
                    } else if (deltaX < -1) {
                        position = position - touchStep;
                        if (position < 0) {
                            position = 0;
                        }
                        touchPosition = position;
                        //下面的逻辑进行了textView的对应变化
                        int[] time = getHourAndMinuteAndSecond(position);
                        videoCurTime.setText(String.format(Locale.CHINESE, timeFormat, time[0], time[1], time[2]));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //滑动手指后松开时跳转到滑动到的位置
                if (touchPosition != -1) {
                    videoView.seekTo(touchPosition);
                    touchPosition = -1;
                }
                //只是简单的点击
                if (Math.abs(touchLastX - event.getX()) < 10 && !progressBar.isShown()) {
                    showAndHidden();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
    }


    /**
     * The label is read from the player's position, not from progress, so timer updates and drags
     * show the same time.
     */
    @SeekBarProgressChange
    void videoSeekBar(SeekBar seekBar, int progress, boolean fromUser) {
        //这个fromUser是区别用户touch还是程序touch
        int[] time = getHourAndMinuteAndSecond(videoView.getCurrentPosition());
        videoCurTime.setText(String.format(Locale.CHINESE, timeFormat, time[0], time[1], time[2]));
    }

    /**
     * Dragging the bar pauses playback so the timer does not move the thumb during the drag.
     */
    @SeekBarTouchStart
    void videoSeekBar() {
        hidden_timer.cancel();
        pause();
    }

    @SeekBarTouchStop
    void videoSeekBar(SeekBar seekBar) {
        // The long cast keeps the product from overflowing; progress 250 of a 120000 ms clip gives
        // 250 * 120000 / 1000 = 30000 ms.
        videoView.seekTo((int) (seekBar.getProgress() * (long) duration / 1000));
        // play() also slides the controls out after the seek.
        play();
    }

    /**
     * Pauses and marks the view as in the background, which changes what a later setUp does.
     */
    public void setEnterBack() {
        isBack = true;
        pause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Fires once per show or hidden, from the seek-bar animator only, and unlocks showAndHidden.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        this.animation = false;
        videoControllerShow = !videoControllerShow;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Unknown strings leave the aspect mode as it was.
     */
    public void setScaleType(String scaleType) {
        if (SCALETYPE_FITPARENT.equals(scaleType)) {
            videoView.setAspectRatio(0);
        } else if (SCALETYPE_FILLPARENT.equals(scaleType)) {
            videoView.setAspectRatio(1);
        } else if (SCALETYPE_WRAPCONTENT.equals(scaleType)) {
            videoView.setAspectRatio(2);
        } else if (SCALETYPE_FITXY.equals(scaleType)) {
            videoView.setAspectRatio(3);
        } else if (SCALETYPE_16_9.equals(scaleType)) {
            videoView.setAspectRatio(4);
        } else if (SCALETYPE_4_3.equals(scaleType)) {
            videoView.setAspectRatio(5);
        }
    }

    /**
     * Updates only while playing; the 1000L makes the product long, so 45000 ms of a 90000 ms clip
     * gives progress 500.
     */
    @UiThread
    void updateVideoSeekBar() {
        if (videoView.isPlaying()) {
            videoSeekBar.setProgress((int) (videoView.getCurrentPosition() * 1000L / duration));
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, dropping the leftover milliseconds;
     * 3725000 gives 3725 s, which is 1, 2 and 5, shown as 01:02:05.
     */
    private int[] getHourAndMinuteAndSecond(int mils) {
        int[] time = new int[3];
        int second = mils / 1000;
        time[0] = second / 3600;
        time[1] = second / 60 % 60;
        time[2] = second % 60;
        return time;
    }

    public boolean isFull() {
        return isFull;
    }

    /**
     * Pauses, opens the proxied source in a MediaMetadataRetriever and takes the frame closest to
     * the current position, changed from milliseconds to microseconds, then writes it as WEBP at
     * quality 90 to a file named by the current time in the image folder and returns that file
     * path.
     */
    public String getCurrentImage() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String path = PathUtil.getInstance().getImagePath().toString() + System.currentTimeMillis() + ".webp";
        pause();
        Map<String, String> map = new HashMap<>();
        // this.path is the stream address; the local path here is the output file.
        mmr.setDataSource(this.path, map);
        String daration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        Log.e("METADATA_KEY_DURATION", String.valueOf(daration));
        Log.e("getCurrentPosition()", videoView.getCurrentPosition() * 1000 + "");
        Bitmap bitmap = mmr.getFrameAtTime(videoView.getCurrentPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The bitmap is recycled once written, so it is not returned or reused.
        if (bitmap != null) {
            bitmap.recycle();
        }
        try {
            mmr.release();
        } catch (IOException e) { // release() throws IOException from API 29 on
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Returns whatever the elapsed-time label shows, in the same hh:mm:ss form.
     */
    public String getCurrentTime() {
        return videoCurTime.getText().toString();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Delegates to the video view with the caller's clearTargetState flag.
     */
    public void release(boolean clearTargetState) {
        videoView.release(clearTargetState);
    }

    public Bitmap getCurrentBitMap() {
        return videoView.getCurrentBitMap();
    }
}
