package com.leo.lu.llrecyclerview.ui.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line under each row, except under the last one. The line is as thick as the paint's
 * stroke width (at least 1px) and is inset from the row's left and right edges by the margins.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int leftMargin;
    private final int rightMargin;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint = builder.paint;
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    private int thickness() {
        return Math.max(1, (int) Math.ceil(paint.getStrokeWidth()));
    }

    private static boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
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
            float y = child.getBottom() + lp.bottomMargin + child.getTranslationY() + thickness / 2f;
            float left = child.getLeft() + child.getTranslationX() + leftMargin;
            float right = child.getRight() + child.getTranslationX() - rightMargin;
            c.drawLine(left, y, right, y, paint);
        }
    }

    public static class Builder {
        private Paint paint = new Paint();
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
