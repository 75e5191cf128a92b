/*
 * Stand-in for GSYVideoPlayer 2.x (not served by any registry): the one shared
 * android.media.MediaPlayer of all player views, the view that shows it, and the global mute.
 * Only the members that the app calls, plus what the stand-in's own player views need.
 */
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    private MediaPlayer mediaPlayer;
    private GSYVideoPlayer listener;
    private boolean needMute;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /**
     * Pauses the video that is playing, if any.
     */
    public static void onPause() {
        GSYVideoPlayer player = instance().listener;
        if (player != null) {
            player.onVideoPause();
        }
    }

    /**
     * Resumes the video that onPause (or the user) paused.
     */
    public static void onResume() {
        GSYVideoPlayer player = instance().listener;
        if (player != null) {
            player.onVideoResume();
        }
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /**
     * Mute is one setting for every player; it takes effect at once on the playing video.
     */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        applyVolume();
    }

    /** The player view that shows the shared MediaPlayer (null when nothing plays). */
    public GSYVideoPlayer getListener() {
        return listener;
    }

    public void setListener(GSYVideoPlayer listener) {
        this.listener = listener;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Releases the previous MediaPlayer, if another one takes its place. */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        if (this.mediaPlayer != null && this.mediaPlayer != mediaPlayer) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = mediaPlayer;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = needMute ? 0f : 1f;
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException ignored) {
                // a released player takes no volume; the next one gets it when it is set
            }
        }
    }
}
