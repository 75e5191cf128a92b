/*
 * Stand-in for GSYVideoPlayer 2.x (not served by any registry): turns the activity to landscape
 * or portrait for a player, on a click or, while enabled, by the way the device is held.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Keeps in land whether the activity was last turned to landscape, starting from the current
 * configuration. The sensor listener is enabled at construction and stays on until
 * setEnable(false) or releaseListener; it picks portrait or either landscape by the device's angle
 * and ignores angles in between, such as 45. setLand requests an orientation only when it differs
 * from the current request.
 */
public class OrientationUtils {

    private final Activity activity;
    private final OrientationEventListener orientationEventListener;
    private boolean land;

    public OrientationUtils(Activity activity, GSYVideoPlayer videoPlayer) {
        this.activity = activity;
        this.land = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.orientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (orientation >= 60 && orientation <= 120) {
                    setLand(true, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (orientation >= 240 && orientation <= 300) {
                    setLand(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation <= 30 || orientation >= 330) {
                    setLand(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
        orientationEventListener.enable();
    }

    /** Whether the device's position turns the screen. */
    public void setEnable(boolean enable) {
        if (enable) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    /** Landscape from portrait, portrait from landscape. */
    public void resolveByClick() {
        if (land) {
            setLand(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setLand(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /** Back to portrait. */
    public void backToProtVideo() {
        if (land) {
            setLand(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void releaseListener() {
        orientationEventListener.disable();
    }

    private void setLand(boolean land, int requestedOrientation) {
        this.land = land;
        if (activity.getRequestedOrientation() != requestedOrientation) {
            activity.setRequestedOrientation(requestedOrientation);
        }
    }
}
