/*
 * Tracks one integer offset by which the content child is shifted down. Every route that changes
 * it (finger drag, release animation, setRefreshing) goes through setOffset, which moves the view
 * and reports offset / refreshDistance to the drawable. Touches are screened in
 * onInterceptTouchEvent and handled in onTouchEvent; the two share downY, dragStartY and dragging.
 * Animations to 0 or to refreshDistance run through a single ValueAnimator, which is cancelled
 * when a new one begins or the view detaches.
 */
package com.velmelio.baserecyclerviewadapterhelper.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pull-to-refresh around one content view (declared as its child in the layout). Pulling the
 * content down while it is scrolled to the top uncovers a {@link RefreshDrawable}; letting go past
 * the refresh distance keeps the strip open, starts the drawable and calls the
 * {@link OnRefreshListener}. {@link #setRefreshing(boolean) setRefreshing(false)} closes it again.
 * No pull starts while the layout is disabled, refreshing, or loading (see {@link #setLoading}).
 */
public class PullRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * The content moves half as far as the finger, so reaching refreshDistance takes a drag twice
     * that long.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MILLIS = 300;

    private final ImageView refreshView;
    private final int touchSlop;
    private final int refreshDistance;
    private View target;
    private RefreshDrawable refreshDrawable;
    private OnRefreshListener onRefreshListener;
    private ValueAnimator animator;
    private int offset;
    private boolean refreshing;
    private boolean loading;
    private boolean dragging;
    private float downY;
    private float dragStartY;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64dp in pixels. It is both the height of the strip and the offset at which a release
        // starts a refresh.
        refreshDistance = Math.round(64 * context.getResources().getDisplayMetrics().density);
        refreshView = new ImageView(context);
        refreshView.setScaleType(ImageView.ScaleType.FIT_XY);
        // added first, so the content draws over it and the pull uncovers it
        addView(refreshView);
        setRefreshDrawable(new CustomPlaneDrawable(context, this));
    }

    public void setRefreshDrawable(RefreshDrawable drawable) {
        if (refreshDrawable != null) {
            refreshDrawable.stop();
        }
        refreshDrawable = drawable;
        refreshView.setImageDrawable(drawable);
        // A replacement drawable shows the current pull at once and, if a refresh is running,
        // starts its animation.
        drawable.setPercent(offset / (float) refreshDistance);
        if (refreshing) {
            drawable.start();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Marks a load (for example the next page) as running; no pull starts until it is false again.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Opens or closes the refresh strip from code; this never calls the listener.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            // Calls that would not change the state are ignored, so a repeated setRefreshing(true)
            // does not restart the drawable or the animation.
            setRefreshing(refreshing, false);
        }
    }

    private void setRefreshing(boolean refreshing, final boolean notify) {
        this.refreshing = refreshing;
        if (refreshing) {
            refreshDrawable.start();
            // The listener runs only after the strip has finished opening. If the animator is
            // cancelled first, by another animation or by detaching, onRefresh is skipped.
            animateOffsetTo(refreshDistance, notify ? new Runnable() {
                @Override
                public void run() {
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
            } : null);
        } else {
            refreshDrawable.stop();
            animateOffsetTo(0, null);
        }
    }

    /**
     * Caches the first child that is not the refresh view. The cache is never cleared afterwards.
     */
    private View target() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != refreshView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    private boolean canStartPull() {
        View t = target();
        // No pull starts while the content can still scroll up or while an open or close animation
        // runs, so a drag never fights the animator.
        return isEnabled() && !refreshing && !loading && t != null && !t.canScrollVertically(-1)
                && (animator == null || !animator.isRunning());
    }

    private void setOffset(int newOffset) {
        View t = target();
        if (t != null) {
            // offsetTopAndBottom is relative, so it receives the change: going from offset 40 to
            // 70 moves the view 30px.
            t.offsetTopAndBottom(newOffset - offset);
        }
        offset = newOffset;
        // The percent passes 1 once the pull goes beyond the refresh distance, up to (height / 2)
        // / refreshDistance.
        refreshDrawable.setPercent(offset / (float) refreshDistance);
    }

    private void animateOffsetTo(int to, final Runnable onEnd) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so an interrupted animation continues from where it
        // stopped.
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // The flag is kept per listener because onAnimationEnd also fires after a cancel.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartPull()) {
            // While pulls are blocked, downY follows the latest position, so once the content
            // reaches the top the slop is measured from there rather than from an old down.
            downY = ev.getY();
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the touch slop counts. Returning true then takes the
                // rest of the gesture away from the content.
                if (!dragging && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    // The drag is measured from the slop boundary so the content does not jump by
                    // the slop. With a down at 100 and slop 8, a move to 150 gives (150 − 108) ×
                    // 0.5 = 21px.
                    dragStartY = downY + touchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A drag already in progress keeps its events even if canStartPull turns false partway
        // through.
        if (!dragging && !canStartPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the down so that later moves arrive here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    dragStartY = downY + touchSlop;
                }
                if (dragging) {
                    // The offset is capped at half the layout height and floored at 0, so moving
                    // back above the start point returns the content to rest instead of lifting
                    // it.
                    int max = getHeight() / 2;
                    setOffset((int) Math.max(0, Math.min(max, (ev.getY() - dragStartY) * DRAG_RATE)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a real UP past the refresh distance refreshes; a CANCEL always springs
                    // back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= refreshDistance) {
                        setRefreshing(true, true);
                    } else {
                        animateOffsetTo(0, null);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both children get exactly the padded size; their own layout params are ignored.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View t = target();
        if (t != null) {
            t.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        refreshView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(refreshDistance, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = target();
        if (content != null) {
            // The content sits offset pixels lower while the refresh view stays fixed at the top,
            // so moving the content uncovers it.
            content.layout(left, top + offset, left + content.getMeasuredWidth(), top + offset + content.getMeasuredHeight());
        }
        refreshView.layout(left, top, left + refreshView.getMeasuredWidth(), top + refreshView.getMeasuredHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the drawable after a reattach, since onDetachedFromWindow stops it.
        if (refreshing) {
            refreshDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here also drops the pending onRefresh of an opening animation.
        if (animator != null) {
            animator.cancel();
        }
        refreshDrawable.stop();
        super.onDetachedFromWindow();
    }
}
