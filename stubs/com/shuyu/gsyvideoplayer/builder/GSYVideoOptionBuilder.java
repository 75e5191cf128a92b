/*
 * Stand-in for GSYVideoPlayer 2.x (not served by any registry): collects a player's options and
 * sets them on a player with build().
 */
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Fluent setters store options, and build() copies them onto a StandardGSYVideoPlayer, calling
 * setUp(url, cacheWithPlay, "") last, after every other option is set. Enlarge and shrink image
 * resources are passed on only when non-zero, so 0 leaves the player's own setting alone. Options
 * never set keep the defaults here: touch widgets, auto rotate and full-screen animation on, play
 * position -1 and an empty play tag.
 */
public class GSYVideoOptionBuilder {

    private boolean isTouchWiget = true;
    private boolean isTouchWigetFull = true;
    private String url;
    private boolean cacheWithPlay;
    private boolean rotateViewAuto = true;
    private boolean lockLand;
    private int playPosition = -1;
    private boolean thumbPlay;
    private String playTag = "";
    private boolean showFullAnimation = true;
    private boolean looping;
    private boolean needLockFull;
    private int enlargeImageRes;
    private int shrinkImageRes;
    private StandardVideoAllCallBack standardVideoAllCallBack;

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean isTouchWigetFull) {
        this.isTouchWigetFull = isTouchWigetFull;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /** The stand-in's players always open the video only when playback starts. */
    public GSYVideoOptionBuilder setSetUpLazy(boolean setUpLazy) {
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        return this;
    }

    public GSYVideoOptionBuilder setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String playTag) {
        this.playTag = playTag;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
        return this;
    }

    public GSYVideoOptionBuilder setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setEnlargeImageRes(int enlargeImageRes) {
        this.enlargeImageRes = enlargeImageRes;
        return this;
    }

    public GSYVideoOptionBuilder setShrinkImageRes(int shrinkImageRes) {
        this.shrinkImageRes = shrinkImageRes;
        return this;
    }

    public GSYVideoOptionBuilder setStandardVideoAllCallBack(StandardVideoAllCallBack standardVideoAllCallBack) {
        this.standardVideoAllCallBack = standardVideoAllCallBack;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.setIsTouchWiget(isTouchWiget);
        player.setIsTouchWigetFull(isTouchWigetFull);
        player.setRotateViewAuto(rotateViewAuto);
        player.setLockLand(lockLand);
        player.setPlayPosition(playPosition);
        player.setThumbPlay(thumbPlay);
        player.setPlayTag(playTag);
        player.setShowFullAnimation(showFullAnimation);
        player.setLooping(looping);
        player.setNeedLockFull(needLockFull);
        if (enlargeImageRes != 0) {
            player.setEnlargeImageRes(enlargeImageRes);
        }
        if (shrinkImageRes != 0) {
            player.setShrinkImageRes(shrinkImageRes);
        }
        player.setStandardVideoAllCallBack(standardVideoAllCallBack);
        player.setUp(url, cacheWithPlay, "");
    }
}
