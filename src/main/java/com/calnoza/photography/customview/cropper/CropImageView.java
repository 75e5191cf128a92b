/*
 * Keeps two rectangles in view coordinates: image, where the fitted drawable shows, and crop, the
 * window. resetCropWindow recomputes both lazily whenever needsReset is set, which happens on a
 * new bitmap or a changed layout. onDraw and getCroppedImage both run it first. A touch down picks
 * a bitmask of handles through handleAt. Each move then goes through drag, which keeps the window
 * inside the image and at least minSize in each size-changing direction. getCroppedImage maps the
 * window back through the inverse image matrix into bitmap pixels.
 */
package com.calnoza.photography.customview.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image with a crop window over it: the user drags the window's corners and edges to size it and
 * its inside to move it; getCroppedImage gives the part of the bitmap inside the window. The
 * window starts over the middle of the image, a tenth in from each side.
 */
public class CropImageView extends ImageView {

    /**
     * Edge values are bit flags, so a corner is two edges combined, as in LEFT | TOP = 3. MOVE is
     * a separate value and is never combined with an edge.
     */
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    private final RectF crop = new RectF();
    private final RectF image = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Pixel sizes worked out from dp once, in the constructor.
     */
    private final float touchRadius;
    private final float minSize;
    private final float cornerLength;
    /**
     * Starts true, so the first draw or crop computes the rectangles once the view has a size.
     */
    private boolean needsReset = true;
    private int dragging = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FIT_CENTER shows the whole drawable, so the image rectangle covers all of it and the
        // window can start over every part.
        setScaleType(ScaleType.FIT_CENTER);
        touchRadius = dp(24);
        minSize = dp(40);
        cornerLength = dp(20);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(2));
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        guidelinePaint.setStrokeWidth(1);
        guidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        cornerPaint.setStrokeWidth(dp(4));
        cornerPaint.setColor(Color.WHITE);
        shadePaint.setColor(Color.argb(180, 0, 0, 0));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        needsReset = true;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a layout whose bounds changed resets the window. An unchanged layout keeps the
        // user's crop.
        if (changed) {
            needsReset = true;
        }
    }

    /**
     * The bitmap's pixels inside the crop window, or null without a bitmap.
     */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The reset also runs here, for a crop asked for before the first draw.
        if (needsReset) {
            resetCropWindow();
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF area = new RectF(crop);
        // The image matrix maps into the content area inside the padding, so the padding is taken
        // off before the window is mapped back into drawable units.
        area.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(area);
        // The drawable's intrinsic size can differ from the bitmap's pixel size. A 1000 px bitmap
        // shown as a 500-unit drawable gives a scale of 2, so a window edge at 100 becomes pixel
        // 200. Math.max with 1 avoids dividing by zero.
        float scaleX = (float) bitmap.getWidth() / Math.max(1, drawable.getIntrinsicWidth());
        float scaleY = (float) bitmap.getHeight() / Math.max(1, drawable.getIntrinsicHeight());
        // The clamps keep the region inside the bitmap and at least 1 by 1, which
        // Bitmap.createBitmap requires.
        int x = clamp(Math.round(area.left * scaleX), 0, bitmap.getWidth() - 1);
        int y = clamp(Math.round(area.top * scaleY), 0, bitmap.getHeight() - 1);
        int width = clamp(Math.round(area.width() * scaleX), 1, bitmap.getWidth() - x);
        int height = clamp(Math.round(area.height() * scaleY), 1, bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /** The image's place in the view, and the crop window a tenth inside it. */
    private void resetCropWindow() {
        // Cleared first, so the empty case below also counts as done.
        needsReset = false;
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            image.setEmpty();
            crop.setEmpty();
            return;
        }
        image.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The intrinsic rectangle is mapped through the image matrix, then moved by the padding
        // into view coordinates, then clipped to the view.
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        image.intersect(0, 0, getWidth(), getHeight());
        crop.set(image);
        // A 500 by 300 image is inset by 50 and 30, which gives a centred 400 by 240 window.
        crop.inset(image.width() / 10, image.height() / 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needsReset) {
            resetCropWindow();
        }
        if (crop.isEmpty()) {
            return;
        }
        // Four strips shade outside the window: full-width strips above and below, then the sides
        // between the window's top and bottom, so no area is darkened twice.
        canvas.drawRect(image.left, image.top, image.right, crop.top, shadePaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shadePaint);
        if (dragging != NONE) {
            // While dragging, lines at a third and two thirds divide the window into nine parts.
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3;
                float y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, guidelinePaint);
                canvas.drawLine(crop.left, y, crop.right, y, guidelinePaint);
            }
        }
        canvas.drawRect(crop, borderPaint);
        // The signs point each corner's two arms along the window's edges, into the window.
        drawCorner(canvas, crop.left, crop.top, 1, 1);
        drawCorner(canvas, crop.right, crop.top, -1, 1);
        drawCorner(canvas, crop.left, crop.bottom, 1, -1);
        drawCorner(canvas, crop.right, crop.bottom, -1, -1);
    }

    private void drawCorner(Canvas canvas, float x, float y, int dx, int dy) {
        canvas.drawLine(x, y, x + dx * cornerLength, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy * cornerLength, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || crop.isEmpty()) {
            // Returning false for a disabled view or an empty window leaves the gesture to the
            // parent.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = handleAt(x, y);
                lastX = x;
                lastY = y;
                if (dragging == NONE) {
                    // A touch down away from the window returns false, so later events of that
                    // gesture are not sent here.
                    return false;
                }
                // Stops a scrolling or paging parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != NONE) {
                    drag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Which edges a touch at (x, y) takes hold of: one or two edges, the whole window, or none. */
    private int handleAt(float x, float y) {
        int edges = NONE;
        // The window's span is widened by touchRadius so edges can be grabbed from just outside.
        // Left is tested before right and top before bottom, so in a window narrower than two
        // radii the left or top edge wins. A touch near a corner sets two bits.
        boolean inRows = y > crop.top - touchRadius && y < crop.bottom + touchRadius;
        boolean inColumns = x > crop.left - touchRadius && x < crop.right + touchRadius;
        if (inRows && Math.abs(x - crop.left) < touchRadius) {
            edges |= LEFT;
        } else if (inRows && Math.abs(x - crop.right) < touchRadius) {
            edges |= RIGHT;
        }
        if (inColumns && Math.abs(y - crop.top) < touchRadius) {
            edges |= TOP;
        } else if (inColumns && Math.abs(y - crop.bottom) < touchRadius) {
            edges |= BOTTOM;
        }
        // A touch inside the window but away from every edge moves the whole window.
        if (edges == NONE && crop.contains(x, y)) {
            edges = MOVE;
        }
        return edges;
    }

    private void drag(float dx, float dy) {
        if (dragging == MOVE) {
            // The move is clamped so the window stays inside the image. With crop.left 60,
            // image.left 50 and dx -30, the move becomes -10.
            dx = clamp(dx, image.left - crop.left, image.right - crop.right);
            dy = clamp(dy, image.top - crop.top, image.bottom - crop.bottom);
            crop.offset(dx, dy);
            return;
        }
        if ((dragging & LEFT) != 0) {
            // Each edge is held between the image's edge and a point minSize from the opposite
            // edge. The last position is still set to the finger's, so a clamped edge does not
            // catch up when the finger turns back.
            crop.left = clamp(crop.left + dx, image.left, crop.right - minSize);
        }
        if ((dragging & RIGHT) != 0) {
            crop.right = clamp(crop.right + dx, crop.left + minSize, image.right);
        }
        if ((dragging & TOP) != 0) {
            crop.top = clamp(crop.top + dy, image.top, crop.bottom - minSize);
        }
        if ((dragging & BOTTOM) != 0) {
            crop.bottom = clamp(crop.bottom + dy, crop.top + minSize, image.bottom);
        }
    }

    private static float clamp(float value, float min, float max) {
        // When min is greater than max, the result is min.
        return Math.max(min, Math.min(max, value));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
