/*
 * Draws a paper-plane path in one of two modes: while idle, setPercent positions it; between start
 * and stop, it loops on a clock. start records the start time and runs a self-rescheduling
 * Runnable that invalidates about every 16 ms. draw derives the position from elapsed uptime, so
 * late frames do not change the speed. stop clears the flag and unschedules the runnable.
 */
package com.velmelio.baserecyclerviewadapterhelper.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.SystemClock;

/**
 * A paper plane: pulling brings it in from the left edge to the middle, and while the layout
 * refreshes it flies across the strip again and again.
 */
public class CustomPlaneDrawable extends RefreshDrawable {

    /**
     * One full pass across the strip lasts this long.
     */
    private static final long FLIGHT_MILLIS = 1200;
    private static final long FRAME_MILLIS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path plane = new Path();
    private final float size;
    private float percent;
    private boolean running;
    private long startTime;

    /**
     * Reschedules itself only while running, so clearing the flag in stop ends the loop even if a
     * post is already queued.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                invalidateSelf();
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
            }
        }
    };

    public CustomPlaneDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);
        // 24dp in pixels, for example 72 at density 3. It is both the plane's width and its
        // height.
        size = 24 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFF8A8A8A);
        paint.setStyle(Paint.Style.FILL);
        // nose on the right; the notch at the back gives the folded-paper look
        plane.moveTo(size, size / 2);
        plane.lineTo(0, 0);
        plane.lineTo(size * 0.25f, size / 2);
        plane.lineTo(0, size);
        plane.close();
    }

    @Override
    public void setPercent(float percent) {
        this.percent = percent;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float x;
        float tilt;
        if (running) {
            // Elapsed time modulo the period gives a phase from 0 to 1. x then goes from one
            // plane-width left of the bounds (hidden) to the right edge. For example, width 300,
            // size 72 and phase 0.5 give x = left − 72 + 186 = left + 114.
            float phase = ((SystemClock.uptimeMillis() - startTime) % FLIGHT_MILLIS) / (float) FLIGHT_MILLIS;
            x = bounds.left - size + phase * (bounds.width() + size);
            tilt = -10;
        } else {
            float p = Math.min(1f, Math.max(0f, percent));
            // The percent is clamped to 0..1, and a full pull covers half the flight distance.
            // With width 300 and size 72, p = 1 gives x = left + 114, the same spot as mid-flight,
            // so starting the flight does not make the plane jump.
            x = bounds.left - size + p * (bounds.width() + size) / 2f;
            tilt = -20 * p;
        }
        float y = bounds.top + (bounds.height() - size) / 2f;
        canvas.save();
        canvas.translate(x, y);
        // Pivots on the plane's centre. A negative angle turns counter-clockwise, tipping the nose
        // up by up to 20 degrees as the pull grows.
        canvas.rotate(tilt, size / 2, size / 2);
        canvas.drawPath(plane, paint);
        canvas.restore();
    }

    @Override
    public void start() {
        // The guard makes a repeated start do nothing, so it neither resets startTime nor posts a
        // second frame loop.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            frame.run();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(frame);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
