/*
 * Stand-in for GSYVideoPlayer 2.x (not served by any registry): the player view's playback over
 * android.media.MediaPlayer (one at a time, held by GSYVideoManager), its states and controls,
 * and the full-screen copy that the view puts over the activity's content.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Locale;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    /** Nothing set up yet. */
    protected static final int CURRENT_STATE_INIT = -1;
    protected static final int CURRENT_STATE_NORMAL = 0;
    protected static final int CURRENT_STATE_PREPAREING = 1;
    protected static final int CURRENT_STATE_PLAYING = 2;
    protected static final int CURRENT_STATE_PAUSE = 5;
    protected static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    protected static final int CURRENT_STATE_ERROR = 7;

    private static final int FULLSCREEN_ID = View.generateViewId();
    private static final long PROGRESS_INTERVAL = 500;

    protected int mCurrentState = CURRENT_STATE_INIT;
    /** Whether playback has started at least once since setUp. */
    protected boolean mHadPlay;

    protected String mUrl = "";
    protected String mTitle = "";
    protected boolean mCache;
    protected boolean mLooping;
    protected boolean mLockLand;
    protected boolean mRotateViewAuto = true;
    protected boolean mNeedLockFull;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mThumbPlay;
    protected boolean mShowFullAnimation = true;
    /** Row of a list that this view plays, and the list's tag. */
    protected int mPlayPosition = -1;
    protected String mPlayTag = "";
    protected int mEnlargeImageRes;
    protected int mShrinkImageRes;
    protected StandardVideoAllCallBack mStandardVideoAllCallBack;
    /** Where playback starts when it is not prepared yet (-1: from the start). */
    protected long mSeekOnStart = -1;

    private boolean mPauseBeforePrepared;
    private int mVideoWidth;
    private int mVideoHeight;
    private TextureView mTextureView;
    private Surface mSurface;

    /** In a full-screen copy: the player it was made from, and what it changed in the window. */
    private GSYVideoPlayer mSmallPlayer;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;
    private boolean mChangedOrientation;
    private int mOrientationBeforeFull;

    private GestureDetector mGestureDetector;
    private long mSeekStartPosition;
    private long mSeekTarget = -1;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        mBackButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                backFromWindowFull(getContext());
            }
        });
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                backFromWindowFull(getContext());
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MediaPlayer mp = currentMediaPlayer();
                if (mp != null && isInPlayback()) {
                    seekTo((long) seekBar.getProgress() * mp.getDuration() / seekBar.getMax());
                }
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mSeekStartPosition = getCurrentPositionWhenPlaying();
                mSeekTarget = -1;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                MediaPlayer mp = currentMediaPlayer();
                boolean touchWidget = mIfCurrentIsFullscreen ? mIsTouchWigetFull : mIsTouchWiget;
                if (e1 == null || mp == null || !touchWidget || !isInPlayback() || getWidth() == 0) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // A drag that is more vertical than horizontal does nothing here. In the real
                // player, vertical drags change the brightness or the volume.
                if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // a drag over the whole width moves through the whole video
                int duration = mp.getDuration();
                long target = mSeekStartPosition + (long) (dx / getWidth() * duration);
                mSeekTarget = Math.max(0, Math.min(duration, target));
                mTimeTextView.setText(formatTime(mSeekTarget) + " / " + formatTime(duration));
                return true;
            }
        });
        setStateAndUi(mCurrentState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSeekTarget >= 0) {
            seekTo(mSeekTarget);
            mSeekTarget = -1;
        }
        return true;
    }

    // ---------------------------------------------------------------- set-up and options

    /**
     * Sets the video; it is opened when playback starts. A view that shows the playing video
     * lets it go first.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (isCurrentListener()) {
            releaseMedia();
        }
        mUrl = url == null ? "" : url;
        // The cache flag is only stored and copied to the full-screen player; nothing here caches
        // the stream. In the real library, setting cacheWithPlay plays the video through a local
        // caching proxy.
        mCache = cacheWithPlay;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        mHadPlay = false;
        mSeekOnStart = -1;
        mVideoWidth = 0;
        mVideoHeight = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        if (view != null) {
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Whether a tap on the cover starts the video. */
    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
        if (thumbPlay) {
            mThumbImageViewLayout.setOnClickListener(v -> clickStartIcon());
        } else {
            mThumbImageViewLayout.setOnClickListener(null);
            mThumbImageViewLayout.setClickable(false);
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        MediaPlayer mp = currentMediaPlayer();
        if (mp != null) {
            mp.setLooping(looping);
        }
    }

    /** Full screen turns the screen to landscape whatever the video's shape. */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    /** Full screen turns the screen to landscape when the video is wider than high. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    /** Kept for the options; this stand-in draws no lock button. */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /** Kept for the options; this stand-in goes to full screen without an animation. */
    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /** Whether a sideways drag over the small player seeks. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /** Whether a sideways drag over the full-screen player seeks. */
    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
        if (!mIfCurrentIsFullscreen && enlargeImageRes != 0) {
            mFullscreenButton.setImageResource(enlargeImageRes);
        }
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
        if (mIfCurrentIsFullscreen && shrinkImageRes != 0) {
            mFullscreenButton.setImageResource(shrinkImageRes);
        }
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack standardVideoAllCallBack) {
        mStandardVideoAllCallBack = standardVideoAllCallBack;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    // ---------------------------------------------------------------- playback

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYVideoPlayer other = manager.getListener();
        if (other != null && other != this) {
            // one video plays at a time
            other.releaseMedia();
            other.setStateAndUi(CURRENT_STATE_NORMAL);
        }
        // Each start makes a new android.media.MediaPlayer. The real library's manager plays
        // through ijkplayer by default, so codecs, formats and error codes can differ from it.
        MediaPlayer mp = new MediaPlayer();
        manager.setMediaPlayer(mp);
        manager.setListener(this);
        bindMediaPlayer(mp);
        mPauseBeforePrepared = false;
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            mp.setLooping(mLooping);
            mp.setDataSource(getContext(), Uri.parse(mUrl));
            if (mSurface != null) {
                mp.setSurface(mSurface);
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onMediaError();
        }
    }

    /** Starts, pauses or resumes, by the state. */
    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                pauseMedia();
                break;
            case CURRENT_STATE_PAUSE:
                resumeMedia();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    /** A double tap: start, pause or resume, like the start button. */
    protected void touchDoubleUp() {
        clickStartIcon();
    }

    /** A single tap: shows or hides the controls. */
    protected void onClickUiToggle() {
        boolean show = mBottomContainer.getVisibility() != VISIBLE;
        int visibility = show ? VISIBLE : INVISIBLE;
        if (mTopContainer != null) {
            mTopContainer.setVisibility(visibility);
        }
        mBottomContainer.setVisibility(visibility);
        mStartButton.setVisibility(visibility);
    }

    public void onVideoPause() {
        if (!isCurrentListener()) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            pauseMedia();
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
    }

    public void onVideoResume() {
        if (!isCurrentListener()) {
            return;
        }
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            resumeMedia();
        }
    }

    /** Moves to this time in ms; before playback, playback will start there. */
    public void seekTo(long position) {
        MediaPlayer mp = currentMediaPlayer();
        if (mp != null && isInPlayback()) {
            mp.seekTo((int) position);
            updateProgress();
        } else {
            mSeekOnStart = position;
        }
    }

    /** The time in ms that playback is at, or 0 when nothing is playing or paused. */
    public int getCurrentPositionWhenPlaying() {
        MediaPlayer mp = currentMediaPlayer();
        if (mp != null && isInPlayback()) {
            try {
                return mp.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    /** Stops the video that plays, in whichever view it is. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYVideoPlayer player = manager.getListener();
        if (player != null) {
            player.releaseMedia();
            player.setStateAndUi(CURRENT_STATE_NORMAL);
        } else {
            manager.setMediaPlayer(null);
        }
    }

    private void pauseMedia() {
        MediaPlayer mp = currentMediaPlayer();
        if (mp != null) {
            try {
                mp.pause();
            } catch (IllegalStateException e) {
                return;
            }
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    private void resumeMedia() {
        MediaPlayer mp = currentMediaPlayer();
        if (mp != null) {
            try {
                mp.start();
            } catch (IllegalStateException e) {
                return;
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    private boolean isCurrentListener() {
        return GSYVideoManager.instance().getListener() == this;
    }

    private boolean isInPlayback() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
    }

    private MediaPlayer currentMediaPlayer() {
        return isCurrentListener() ? GSYVideoManager.instance().getMediaPlayer() : null;
    }

    private void releaseMedia() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.getListener() == this) {
            manager.setMediaPlayer(null);
            manager.setListener(null);
        }
        removeTextureView();
        removeCallbacks(mProgressTask);
    }

    /** The shared MediaPlayer reports to this view from now on. */
    private void bindMediaPlayer(MediaPlayer mp) {
        mp.setOnPreparedListener(player -> onMediaPrepared(player));
        mp.setOnCompletionListener(player -> {
            setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
            releaseMedia();
        });
        mp.setOnErrorListener((player, what, extra) -> {
            onMediaError();
            return true;
        });
        mp.setOnInfoListener((player, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mLoadingProgressBar.setVisibility(VISIBLE);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mLoadingProgressBar.setVisibility(GONE);
            }
            return false;
        });
        mp.setOnVideoSizeChangedListener((player, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            if (mTextureView != null) {
                mTextureView.requestLayout();
            }
        });
        mp.setOnBufferingUpdateListener((player, percent) -> mProgressBar.setSecondaryProgress(percent));
    }

    private void onMediaPrepared(MediaPlayer mp) {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (mSeekOnStart > 0) {
            mp.seekTo((int) mSeekOnStart);
            mSeekOnStart = -1;
        }
        mHadPlay = true;
        if (mPauseBeforePrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            mp.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    private void onMediaError() {
        setStateAndUi(CURRENT_STATE_ERROR);
        releaseMedia();
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        boolean showThumb = state != CURRENT_STATE_PLAYING && state != CURRENT_STATE_PAUSE
                && state != CURRENT_STATE_PREPAREING;
        mThumbImageViewLayout.setVisibility(showThumb ? VISIBLE : INVISIBLE);
        mLoadingProgressBar.setVisibility(state == CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        removeCallbacks(mProgressTask);
        if (state == CURRENT_STATE_PLAYING) {
            post(mProgressTask);
        } else {
            updateProgress();
        }
    }

    private void updateProgress() {
        MediaPlayer mp = currentMediaPlayer();
        if (mp == null || !isInPlayback()) {
            if (mCurrentState != CURRENT_STATE_PAUSE) {
                mProgressBar.setProgress(0);
                mTimeTextView.setText("");
            }
            return;
        }
        try {
            int position = mp.getCurrentPosition();
            int duration = mp.getDuration();
            mProgressBar.setProgress(duration > 0 ? (int) ((long) position * mProgressBar.getMax() / duration) : 0);
            mTimeTextView.setText(formatTime(position) + " / " + formatTime(duration));
        } catch (IllegalStateException ignored) {
            // the player is being released
        }
    }

    private static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // ---------------------------------------------------------------- the video surface

    private void addTextureView() {
        removeTextureView();
        mTextureView = new RenderView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                mSurface = new Surface(surfaceTexture);
                MediaPlayer mp = currentMediaPlayer();
                if (mp != null) {
                    mp.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                MediaPlayer mp = currentMediaPlayer();
                if (mp != null) {
                    mp.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        ViewGroup.LayoutParams params = mTextureViewContainer instanceof FrameLayout
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTextureViewContainer.addView(mTextureView, params);
    }

    private void removeTextureView() {
        if (mTextureView != null) {
            mTextureViewContainer.removeView(mTextureView);
            mTextureView = null;
        }
    }

    /** Sizes the video in its frame by GSYVideoType's show type. */
    private class RenderView extends TextureView {

        RenderView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int type = GSYVideoType.getShowType();
            if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0 && type != -4) {
                float ratio = type == 1 ? 16f / 9f : type == 2 ? 4f / 3f : (float) mVideoWidth / mVideoHeight;
                boolean frameWider = (float) width / height > ratio;
                if (type == 4) {
                    // fill the frame and crop
                    if (frameWider) {
                        height = (int) (width / ratio);
                    } else {
                        width = (int) (height * ratio);
                    }
                } else if (frameWider) {
                    width = (int) (height * ratio);
                } else {
                    height = (int) (width / ratio);
                }
            }
            setMeasuredDimension(width, height);
        }
    }

    // ---------------------------------------------------------------- full screen

    /**
     * Puts a full-screen copy of this player (made through its (Context, Boolean) constructor)
     * over the activity's content; a playing video goes on in it.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View old = content.findViewById(FULLSCREEN_ID);
        if (old != null) {
            content.removeView(old);
        }
        GSYVideoPlayer full;
        try {
            Constructor<? extends GSYVideoPlayer> constructor = getClass().getConstructor(Context.class, Boolean.class);
            full = constructor.newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a public (Context, Boolean) constructor", e);
        }
        full.setId(FULLSCREEN_ID);
        full.mSmallPlayer = this;
        copyOptionsTo(full);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (actionBar) {
            showActionBar(activity, false);
            full.mHidActionBar = true;
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.mHidStatusBar = true;
        }
        if (mLockLand || (mRotateViewAuto && mVideoWidth > mVideoHeight)) {
            full.mOrientationBeforeFull = activity.getRequestedOrientation();
            full.mChangedOrientation = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (isCurrentListener()) {
            full.takePlaybackFrom(this);
        }
        full.setStateAndUi(mCurrentState);
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /**
     * Closes the full-screen player of this activity, if there is one; the video goes back to
     * the player it came from.
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        View content = activity.findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewById(FULLSCREEN_ID);
        if (!(full instanceof GSYVideoPlayer)) {
            return false;
        }
        ((GSYVideoPlayer) full).quitFullscreen(activity);
        return true;
    }

    private void quitFullscreen(Activity activity) {
        if (mHidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mHidActionBar) {
            showActionBar(activity, true);
        }
        if (mChangedOrientation) {
            activity.setRequestedOrientation(mOrientationBeforeFull);
        }
        GSYVideoPlayer small = mSmallPlayer;
        if (small != null) {
            small.mHadPlay = mHadPlay;
            small.mVideoWidth = mVideoWidth;
            small.mVideoHeight = mVideoHeight;
            if (isCurrentListener()) {
                small.takePlaybackFrom(this);
            }
            small.setStateAndUi(mCurrentState);
        }
        removeTextureView();
        removeCallbacks(mProgressTask);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, small);
        }
    }

    private void copyOptionsTo(GSYVideoPlayer to) {
        to.mUrl = mUrl;
        to.mTitle = mTitle;
        to.mTitleTextView.setText(mTitle);
        to.mCache = mCache;
        to.mLooping = mLooping;
        to.mLockLand = mLockLand;
        to.mRotateViewAuto = mRotateViewAuto;
        to.mNeedLockFull = mNeedLockFull;
        to.mIsTouchWiget = mIsTouchWiget;
        to.mIsTouchWigetFull = mIsTouchWigetFull;
        to.mShowFullAnimation = mShowFullAnimation;
        to.mPlayPosition = mPlayPosition;
        to.mPlayTag = mPlayTag;
        to.mEnlargeImageRes = mEnlargeImageRes;
        to.setShrinkImageRes(mShrinkImageRes);
        to.mStandardVideoAllCallBack = mStandardVideoAllCallBack;
        to.mHadPlay = mHadPlay;
        to.mSeekOnStart = mSeekOnStart;
        to.mVideoWidth = mVideoWidth;
        to.mVideoHeight = mVideoHeight;
        to.setThumbPlay(mThumbPlay);
    }

    /** The shared MediaPlayer moves from that view to this one. */
    private void takePlaybackFrom(GSYVideoPlayer from) {
        GSYVideoManager manager = GSYVideoManager.instance();
        manager.setListener(this);
        MediaPlayer mp = manager.getMediaPlayer();
        if (mp != null) {
            bindMediaPlayer(mp);
        }
        mPauseBeforePrepared = from.mPauseBeforePrepared;
        from.removeTextureView();
        from.removeCallbacks(from.mProgressTask);
        addTextureView();
    }

    private static void showActionBar(Activity activity, boolean show) {
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (show) {
                    bar.show();
                } else {
                    bar.hide();
                }
            }
        } else if (activity.getActionBar() != null) {
            if (show) {
                activity.getActionBar().show();
            } else {
                activity.getActionBar().hide();
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
