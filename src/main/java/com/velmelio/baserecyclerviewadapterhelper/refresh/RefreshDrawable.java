package com.velmelio.baserecyclerviewadapterhelper.refresh;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * The picture a {@link PullRefreshLayout} shows above its content: it follows the pull through
 * {@link #setPercent(float)} and animates between {@link #start()} and {@link #stop()} while the
 * layout refreshes. Its bounds are the strip the pull uncovers.
 */
public abstract class RefreshDrawable extends Drawable implements Animatable {

    /**
     * Kept for subclasses.
     */
    protected final Context context;
    protected final PullRefreshLayout refreshLayout;

    public RefreshDrawable(Context context, PullRefreshLayout refreshLayout) {
        this.context = context;
        this.refreshLayout = refreshLayout;
    }

    /**
     * How far the content is pulled: 0 at rest, 1 at the distance that starts a refresh.
     */
    public abstract void setPercent(float percent);

    /**
     * Alpha and colour filters are ignored.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported translucent because drawables may leave parts of the strip uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
