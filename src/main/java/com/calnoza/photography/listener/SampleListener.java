package com.calnoza.photography.listener;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * A video player callback that does nothing; callers override only the events they need.
 */
public class SampleListener implements StandardVideoAllCallBack {

    /**
     * Empty bodies: player events are ignored unless a subclass overrides them.
     */
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
