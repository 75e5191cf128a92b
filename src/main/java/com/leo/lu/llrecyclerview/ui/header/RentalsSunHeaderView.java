/*
 * Draws a pull-to-refresh header as a View that the PtrFrameLayout drives through PtrUIHandler
 * callbacks. The callbacks only set percent and refreshing and invalidate; onDraw renders
 * everything from those two values. While the list is pulled, the sun rises and its rays turn with
 * the pull. During a refresh the rays turn with elapsed time, and each frame schedules the next
 * one as long as the frame given to setUp is still refreshing.
 */
package com.leo.lu.llrecyclerview.ui.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * A pull-to-refresh header: a sun rises over a skyline as the list is pulled, and its rays turn
 * while the frame it was set up with refreshes.
 */
public class RentalsSunHeaderView extends View implements PtrUIHandler {

    /**
     * Heights of the skyline's blocks, as parts of half the drawing height.
     */
    private static final float[] BUILDINGS = {0.45f, 0.7f, 0.35f, 0.55f, 0.8f, 0.4f, 0.6f, 0.3f, 0.65f};
    private static final int RAYS = 8;

    private final Paint skyPaint = new Paint();
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buildingPaint = new Paint();
    private final float density;
    private PtrFrameLayout frame;
    private float percent;
    private boolean refreshing;
    private long refreshStart;

    public RentalsSunHeaderView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        skyPaint.setColor(0xFF9AD3F0);
        sunPaint.setColor(0xFFFFC93C);
        rayPaint.setColor(0xFFFFC93C);
        rayPaint.setStrokeWidth(2 * density);
        rayPaint.setStrokeCap(Paint.Cap.ROUND);
        buildingPaint.setColor(0xFF4E6E81);
    }

    /**
     * The frame whose refresh the rays follow.
     */
    public void setUp(PtrFrameLayout frame) {
        this.frame = frame;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 90dp plus vertical padding; resolveSize lets an exact or smaller parent size
        // win. At density 2 that is 180px plus padding.
        int height = Math.round(90 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        canvas.drawRect(0, 0, getWidth(), getHeight(), skyPaint);

        float radius = height * 0.16f;
        float cx = (left + right) / 2f;
        // At percent 0 the centre sits one radius below the bottom, so the sun is just hidden. At
        // percent 1 it sits 0.55 of the height above the bottom. With height 180 the radius is
        // 28.8, so cy runs from bottom+28.8 up to bottom−99.
        float cy = bottom + radius - percent * (height * 0.55f + radius);
        // While refreshing, the rays turn 0.2° per ms, one full turn every 1.8 s, counted from
        // refreshStart. While pulling they turn with the pull, so percent 0.5 gives 45°.
        float angle = refreshing ? ((SystemClock.uptimeMillis() - refreshStart) * 0.2f) % 360 : percent * 90;
        // save/restore keeps the rotations applied for the rays from affecting the sun disc and
        // the skyline drawn afterwards.
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < RAYS; i++) {
            canvas.drawLine(cx, cy - radius * 1.3f, cx, cy - radius * 1.7f, rayPaint);
            // Each ray is drawn pointing straight up, then the canvas turns 45° (360/8) about the
            // sun's centre for the next ray.
            canvas.rotate(360f / RAYS, cx, cy);
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, sunPaint);

        // The blocks share the width equally, and each leaves a 2dp gap on its right. They are
        // drawn after the sun, so the skyline covers its lower part.
        float width = (right - left) / BUILDINGS.length;
        float gap = 2 * density;
        for (int i = 0; i < BUILDINGS.length; i++) {
            // A block's height is its fraction of half the drawing height: 0.8 gives 40% of the
            // height.
            float blockTop = bottom - BUILDINGS[i] * height * 0.5f;
            canvas.drawRect(left + i * width, blockTop, left + (i + 1) * width - gap, bottom, buildingPaint);
        }

        // Schedules the next frame only while refreshing. With no frame set, the loop runs until
        // onUIRefreshComplete or onUIReset clears refreshing.
        if (refreshing && (frame == null || frame.isRefreshing())) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        refreshing = false;
        percent = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshing = true;
        // Records the start time so the spinning angle begins at 0 when the refresh starts.
        refreshStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        refreshing = false;
        invalidate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Caps percent at 1, so pulling past the full distance no longer raises the sun.
        percent = Math.min(1f, indicator.getCurrentPercent());
        invalidate();
    }
}
