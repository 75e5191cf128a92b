/*
 * Reserves space and paints a horizontal line beneath list rows. getItemOffsets and onDraw both
 * ask hasDivider, so space is reserved exactly where a line is drawn. Both use thickness(), which
 * reads the paint's stroke width on each call. The Builder collects a paint, the two margins and
 * an optional visibility provider, then hands them to the private constructor.
 */
package com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line under each row of a vertical list, except under the last one. The line is as thick
 * as the paint's stroke width (at least 1px) and is inset by the left and right margins.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Decides, per adapter position, whether the row gets a divider.
     */
    public interface VisibilityProvider {
        boolean shouldShowDivider(int position, RecyclerView parent);
    }

    private final Paint paint;
    private final int leftMargin;
    private final int rightMargin;
    private final VisibilityProvider visibilityProvider;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint = builder.paint;
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
        visibilityProvider = builder.visibilityProvider;
    }

    private int thickness() {
        // Rounds a fractional stroke width up and never returns less than 1, so a default Paint
        // with stroke width 0 still gets a 1px line; for example, 2.3 becomes 3.
        return Math.max(1, (int) Math.ceil(paint.getStrokeWidth()));
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Rules out the last item (count − 1), any view with no adapter position (such as one
        // being removed), and a missing adapter. With 5 items, only positions 0 to 3 can get a
        // divider.
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1) {
            return false;
        }
        // With no provider, every eligible row gets a divider. A provider can only remove
        // dividers; it is never asked about the last row.
        return visibilityProvider == null || visibilityProvider.shouldShowDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offset goes only at the bottom, where onDraw paints, so the line never overlaps the
        // next row.
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view), parent) ? thickness() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int thickness = thickness();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line's centre is half the thickness below the child's bottom-margin edge, so a
            // stroke of that width fills the reserved gap. Adding translationY keeps the line
            // attached to the row during item animations.
            float y = child.getBottom() + lp.bottomMargin + child.getTranslationY() + thickness / 2f;
            // The margins shorten the line from each side. translationX is added so the line moves
            // with a row that is animating sideways.
            float left = child.getLeft() + child.getTranslationX() + leftMargin;
            float right = child.getRight() + child.getTranslationX() - rightMargin;
            c.drawLine(left, y, right, y, paint);
        }
    }

    public static class Builder {
        /**
         * A fresh Paint has stroke width 0, which thickness() turns into a 1px line.
         */
        private Paint paint = new Paint();
        private int leftMargin;
        private int rightMargin;
        private VisibilityProvider visibilityProvider;

        public Builder(Context context) {
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder paint(Paint paint) {
            // The paint is kept by reference, so later changes to it show up in both thickness and
            // drawing.
            this.paint = paint;
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider visibilityProvider) {
            this.visibilityProvider = visibilityProvider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
