/*
 * Plays a video by URI through an IjkMediaPlayer and draws it on an inner TextureView, which
 * measures itself from the video size and the chosen aspect ratio. Two fields drive playback:
 * currentState holds what the player has reached, and targetState holds what the caller last asked
 * for. The prepared callback compares them and replays a pending seek and start. The Surface
 * belongs to the texture and is handed to whichever player exists, so setVideoURI works whether it
 * comes before or after the texture is available. The MediaPlayerControl queries report -1, 0 or
 * false until the player is prepared.
 */
package com.calnoza.photography.ijk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over ijkplayer: a frame that draws the video on a TextureView, sized by the aspect
 * ratio chosen. Playback calls made before the player is prepared are kept and done once it is
 * (start, seekTo).
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    /** Aspect ratios of setAspectRatio. */
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;

    /**
     * isInPlaybackState accepts only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri uri;
    private IMediaPlayer mediaPlayer;
    /**
     * Changed by openVideo, the player listeners, start, pause and release.
     */
    private int currentState = STATE_IDLE;
    /**
     * Kept across release(false), so a start asked for before a new player is opened still runs
     * once it is prepared.
     */
    private int targetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared; 0 means no pending seek.
     */
    private int seekWhenPrepared;
    private int bufferPercentage;
    /**
     * Stays 0 until the prepared callback sets it, and while it is 0 RenderView takes the whole
     * space offered.
     */
    private int videoWidth;
    private int videoHeight;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;
    /**
     * Created when the texture becomes available and released when it is destroyed; while it is
     * null the player has no output.
     */
    private Surface surface;
    private final RenderView renderView;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderView = new RenderView(context);
        renderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // Covers a player created before the texture existed; openVideo covers the
                // opposite order.
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // The player is detached before the surface is released, so it does not draw into
                // a released surface.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // True lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        // With WRAP_CONTENT and centre gravity, RenderView sizes itself in onMeasure and sits
        // centred, leaving bars where the ratios differ.
        addView(renderView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new video starts from its beginning, so a seek held for the previous video is dropped.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Frees any previous player but keeps targetState.
        release(false);
        IMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        // The size is stored and layout requested first, then the caller's listener runs, then the
        // pending seek and start. Because currentState is already PREPARED at that point, seekTo
        // and start act on the player directly.
        player.setOnPreparedListener(mp -> {
            currentState = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            renderView.requestLayout();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // For example, seekTo(5000) while preparing stores 5000; here seekTo finds a playback
            // state, seeks, and resets the pending value to 0.
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            // PLAYBACK_COMPLETED still counts as a playback state, so start() replays and seekTo
            // acts at once.
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // With no listener set, false is returned to the player.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        bufferPercentage = 0;
        try {
            player.setDataSource(getContext(), uri);
            if (surface != null) {
                player.setSurface(surface);
            }
            // Returns at once; the prepared or error listener moves the state on later.
            player.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(player, 1, 0);
            }
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    /**
     * Stops the video and lets the player go; nothing plays until a new setVideoURI.
     */
    public void stopPlayback() {
        // targetState is cleared too, so a start asked for earlier is dropped.
        release(true);
        uri = null;
    }

    /**
     * Lets the player go; clearTargetState also forgets a start asked for.
     */
    public void release(boolean clearTargetState) {
        // A second call does nothing, since mediaPlayer is already null; targetState is cleared
        // only when a player existed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        // Before preparation only targetState changes, and the prepared callback then calls start
        // again.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // A pause while preparing still sets targetState to PAUSED, which cancels a pending start.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // The player's long milliseconds are narrowed to int.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Reports the last buffering percent as soon as a player exists, even while it is
        // preparing.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        // Pause and both seek directions are offered in every state; the calls themselves defer or
        // do nothing until the player is prepared.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * One of the AR_ constants: fit in the view, fill it (cropping), the video's own size,
     * stretch to the view, or fit at 16:9 or 4:3.
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Only the inner view is remeasured; the frame keeps its own size.
        renderView.requestLayout();
    }

    /**
     * The frame shown now, or null when none is drawn.
     */
    public Bitmap getCurrentBitMap() {
        // Copies the texture contents at the view's size, so the result follows the measured size,
        // not the video's size.
        return renderView.isAvailable() ? renderView.getBitmap() : null;
    }

    /** The video's surface, measured by the aspect ratio. */
    private class RenderView extends TextureView {

        RenderView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The spec sizes are used as bounds whatever their mode.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // For AR_MATCH_PARENT, or while any size is unknown or zero, the view takes the whole
            // area and the picture stretches to fill it.
            if (aspectRatio == AR_MATCH_PARENT || videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
                setMeasuredDimension(width, height);
                return;
            }
            if (aspectRatio == AR_ASPECT_WRAP_CONTENT) {
                // Each side is capped on its own: a 640x360 video in 1080x1920 measures 640x360,
                // but a side larger than the area is clipped, which changes the ratio.
                setMeasuredDimension(Math.min(videoWidth, width), Math.min(videoHeight, height));
                return;
            }
            // Any other value, including fit, fill and unknown constants, uses the video's own
            // ratio.
            float ratio = aspectRatio == AR_16_9_FIT_PARENT ? 16f / 9f
                    : aspectRatio == AR_4_3_FIT_PARENT ? 4f / 3f : (float) videoWidth / videoHeight;
            boolean viewWider = (float) width / height > ratio;
            // Fit shrinks the side that would overflow, and fill grows the other side past the
            // area. For example, a 1920x1080 video (ratio 1.78) in a 1080x1920 area is narrower
            // than the video, so fit measures 1080x607 and fill measures 3413x1920.
            if (aspectRatio == AR_ASPECT_FILL_PARENT ? viewWider : !viewWider) {
                height = (int) (width / ratio);
            } else {
                width = (int) (height * ratio);
            }
            setMeasuredDimension(width, height);
        }
    }
}
