/*
 * Stand-in for BlurKit's BlurLayout (not served by any registry): a FrameLayout that shows, under
 * its children, a blurred picture of what the window draws behind it. It refreshes the picture
 * while it is attached, until pauseBlur(); startBlur() refreshes again.
 */
package com.flurgle.blurkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BlurLayout extends FrameLayout {

    private static final float DOWNSCALE_FACTOR = 0.12f;
    private static final int BLUR_RADIUS = 12;
    private static final long FRAME_INTERVAL = 1000 / 30;

    private final ImageView blurView;
    private boolean running;
    /** True while the window is drawn into the snapshot, so that this layout leaves itself out. */
    private boolean snapshotting;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                updateBlur();
                postDelayed(this, FRAME_INTERVAL);
            }
        }
    };

    public BlurLayout(Context context) {
        this(context, null);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        blurView = new ImageView(context);
        blurView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(blurView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void startBlur() {
        if (!running) {
            running = true;
            post(frame);
        }
    }

    /** Stops refreshing; the last blurred picture stays. */
    public void pauseBlur() {
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startBlur();
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseBlur();
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!snapshotting) {
            super.draw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!snapshotting) {
            super.dispatchDraw(canvas);
        }
    }

    private void updateBlur() {
        View root = getRootView();
        if (root == null || root == this || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int width = Math.max(1, (int) (getWidth() * DOWNSCALE_FACTOR));
        int height = Math.max(1, (int) (getHeight() * DOWNSCALE_FACTOR));
        int[] location = new int[2];
        int[] rootLocation = new int[2];
        getLocationInWindow(location);
        root.getLocationInWindow(rootLocation);

        Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        canvas.scale(DOWNSCALE_FACTOR, DOWNSCALE_FACTOR);
        canvas.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
        snapshotting = true;
        try {
            root.draw(canvas);
        } finally {
            snapshotting = false;
        }
        blurView.setImageBitmap(BlurKit.getInstance().blur(snapshot, BLUR_RADIUS));
        snapshot.recycle();
    }
}
