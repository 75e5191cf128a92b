/*
 * Stand-in for GSYVideoPlayer 2.x (not served by any registry): the standard player view, with
 * its cover, start button, title, back and full-screen buttons, progress bar and time, all built
 * in code (see GSYBaseVideoPlayer for a subclass's own layout).
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    /**
     * fullFlag: whether this is the full-screen copy of a player.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
