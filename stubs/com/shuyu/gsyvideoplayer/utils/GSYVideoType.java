/*
 * Stand-in for GSYVideoPlayer 2.x (not served by any registry): how every player view fits the
 * video into its frame.
 *   0 (default): the whole video, letterboxed, in its own aspect ratio
 *   1: a 16:9 picture; 2: a 4:3 picture (letterboxed)
 *   4: fills the frame in the video's aspect ratio, cropping what sticks out
 *  -4: stretched to the frame
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    private static int showType = 0;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
