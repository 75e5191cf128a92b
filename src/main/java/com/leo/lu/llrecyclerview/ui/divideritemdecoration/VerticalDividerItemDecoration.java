/*
 * Reserves a gap to the right of each RecyclerView row except the one at the last adapter
 * position, then draws a vertical line inside that gap with the builder's paint. The Builder
 * collects the paint and the margins, and build() copies them into final fields. getItemOffsets
 * and onDraw both decide through hasDivider and thickness(), so the reserved gap and the drawn
 * line keep the same width and appear on the same rows.
 */
package com.leo.lu.llrecyclerview.ui.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line to the right of each cell, except after the last one. The line is as thick as the
 * paint's stroke width (at least 1px) and is inset from the cell's top and bottom edges by the
 * margins.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int topMargin;
    private final int bottomMargin;

    private VerticalDividerItemDecoration(Builder builder) {
        paint = builder.paint;
        topMargin = builder.topMargin;
        bottomMargin = builder.bottomMargin;
    }

    private int thickness() {
        // Rounds the stroke width up, with a floor of 1: a stroke of 2.5 gives 3, and a hairline
        // stroke of 0 gives 1, so a gap is still reserved and the line still has room.
        return Math.max(1, (int) Math.ceil(paint.getStrokeWidth()));
    }

    private static boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A row with NO_POSITION gets no divider, and neither does the last adapter position. With
        // 5 adapter rows, positions 0 to 3 get one.
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, hasDivider(parent.getChildAdapterPosition(view), parent) ? thickness() : 0, 0);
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
            // The reserved gap starts at the child's right edge plus its right margin, and adding
            // half the thickness centres the line in it. For example, right 100, margin 0 and
            // thickness 3 give x = 101.5, so the stroke covers 100 to 103. The translations make
            // the line follow item animations.
            float x = child.getRight() + lp.rightMargin + child.getTranslationX() + thickness / 2f;
            float top = child.getTop() + child.getTranslationY() + topMargin;
            float bottom = child.getBottom() + child.getTranslationY() - bottomMargin;
            c.drawLine(x, top, x, bottom, paint);
        }
    }

    public static class Builder {
        /**
         * A fresh Paint has stroke width 0, so without paint(...) the divider is 1px thick.
         */
        private Paint paint = new Paint();
        private int topMargin;
        private int bottomMargin;

        public Builder(Context context) {
        }

        public Builder margin(int topMargin, int bottomMargin) {
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
            return this;
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
