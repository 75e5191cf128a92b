/*
 * Stand-in for GSYVideoPlayer 2.x (not served by any registry): the player's event callback.
 * Each event gets the url and, as objects, the title and the player view.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Only three events in this stub; the library's callback interface declares many more.
 */
public interface StandardVideoAllCallBack {

    /** The video is prepared and starts playing. */
    void onPrepared(String url, Object... objects);

    /** The player went to full screen. */
    void onEnterFullscreen(String url, Object... objects);

    /** The player left full screen. */
    void onQuitFullscreen(String url, Object... objects);
}
