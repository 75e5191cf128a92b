package com.calnoza.photography.glide.progress;

import android.support.annotation.DrawableRes;

/**
 * How glide.MyGlide loads one picture: crop, size, placeholder and error pictures, and for a video
 * the frame to show.
 */
public class GlideOptions {

    private boolean centerCrop;
    private boolean circleCrop;
    /**
     * 1 loads at the full view size; for example, 0.5 on a 400-pixel view loads 200 pixels.
     */
    private float sizeMultiplier = 1f;
    /**
     * -1 means a plain picture. Any value >= 0 makes MyGlide decode a video frame.
     */
    private long frame = -1;
    /**
     * 0 means no placeholder; the same holds for error.
     */
    private int placeholder;
    private int error;

    public static GlideOptions centerCropTransform() {
        return new GlideOptions().centerCrop();
    }

    /** Crops the picture to the largest centred circle. */
    public static GlideOptions circleCropTransform() {
        // Sets only circleCrop; adding centerCrop later has no effect in MyGlide, since circle
        // crop wins.
        GlideOptions options = new GlideOptions();
        options.circleCrop = true;
        return options;
    }

    public static GlideOptions sizeMultiplierOf(float sizeMultiplier) {
        return new GlideOptions().sizeMultiplier(sizeMultiplier);
    }

    /** For a video, shows the frame at this time, in microseconds. */
    public static GlideOptions frameOf(long frameTimeMicros) {
        // 0 is a valid time and selects the first frame, not "no frame".
        GlideOptions options = new GlideOptions();
        options.frame = frameTimeMicros;
        return options;
    }

    public GlideOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public GlideOptions placeholder(@DrawableRes int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public GlideOptions error(@DrawableRes int resourceId) {
        error = resourceId;
        return this;
    }

    /** Loads the picture at this share (0 to 1) of the view's size. */
    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        this.sizeMultiplier = sizeMultiplier;
        return this;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    /** The video frame time in microseconds, or -1 for none. */
    public long getFrame() {
        return frame;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getError() {
        return error;
    }
}
