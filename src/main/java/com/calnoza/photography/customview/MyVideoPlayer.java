package com.calnoza.photography.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The standard player, whose show/hide of the controls a screen can call.
 */
public class MyVideoPlayer extends StandardGSYVideoPlayer {

    public MyVideoPlayer(Context context) {
        super(context);
    }

    /**
     * The full-screen copy of a player is made through this constructor.
     */
    public MyVideoPlayer(Context context, Boolean fullFlag) {
        // fullFlag passes straight to the standard player's constructor.
        super(context, fullFlag);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
    }
}
