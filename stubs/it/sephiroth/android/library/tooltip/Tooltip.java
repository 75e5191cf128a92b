/*
 * Stand-in for the target tooltip library 1.x (not served by any registry): a text shown in a
 * PopupWindow next to an anchor view, after a delay, closed by touches (its close policy), by a
 * timeout or by hide(). It draws no arrow and no overlay.
 */
package it.sephiroth.android.library.tooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * make() only builds a PopupTooltip, and nothing appears until show() posts showTask after
 * showDelay. showNow waits until the anchor has a window token, reposting itself through the
 * anchor if needed. It then measures the content no wider than the root view (once that has a
 * width) and places the popup beside the anchor by gravity, with x and y clamped at 0 only. A
 * later showNow moves the open popup rather than reopening it. After placing the popup, showNow
 * restarts the close timeout and starts the floating animation. hide() clears wanted, so a show
 * reposted through the anchor finds it false and does nothing. Touches within activateDelay of
 * each showing neither close the tooltip nor get consumed.
 */
public final class Tooltip {

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new PopupTooltip(context, builder);
    }

    /** Where the tooltip stands beside its anchor. */
    public enum Gravity {
        LEFT, RIGHT, TOP, BOTTOM
    }

    public interface TooltipView {
        void show();

        void hide();

        boolean isShown();
    }

    /** Which touches close the tooltip, and whether the tooltip keeps them from other views. */
    public static final class ClosePolicy {

        public static final ClosePolicy TOUCH_NONE = new ClosePolicy();
        public static final ClosePolicy TOUCH_INSIDE_CONSUME = new ClosePolicy().insidePolicy(true, true);

        final boolean insideClose;
        final boolean insideConsume;
        final boolean outsideClose;
        final boolean outsideConsume;

        public ClosePolicy() {
            this(false, false, false, false);
        }

        private ClosePolicy(boolean insideClose, boolean insideConsume, boolean outsideClose, boolean outsideConsume) {
            this.insideClose = insideClose;
            this.insideConsume = insideConsume;
            this.outsideClose = outsideClose;
            this.outsideConsume = outsideConsume;
        }

        /** A touch on the tooltip: closes it, and is kept from the views below. */
        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            return new ClosePolicy(close, consume, outsideClose, outsideConsume);
        }

        /** A touch elsewhere: closes it; the stand-in always lets it reach the views below. */
        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            return new ClosePolicy(insideClose, insideConsume, close, consume);
        }
    }

    /** The tooltip floats to and fro, by radius dp, in duration ms each way. */
    public static final class AnimationBuilder {

        public static final AnimationBuilder DEFAULT = new AnimationBuilder(8, 400);

        final int radius;
        final long duration;

        private AnimationBuilder(int radius, long duration) {
            this.radius = radius;
            this.duration = duration;
        }
    }

    public static final class Builder {

        final int id;
        View anchor;
        Gravity gravity = Gravity.TOP;
        ClosePolicy closePolicy = ClosePolicy.TOUCH_NONE;
        long closeTimeout;
        long activateDelay;
        long showDelay;
        CharSequence text;
        int maxWidth;
        int styleId;
        AnimationBuilder floatingAnimation;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        /** timeout: ms after which the tooltip closes by itself (0: never). */
        public Builder closePolicy(ClosePolicy policy, long timeout) {
            this.closePolicy = policy;
            this.closeTimeout = timeout;
            return this;
        }

        /** Touches are ignored for this long after the tooltip shows. */
        public Builder activateDelay(long ms) {
            this.activateDelay = ms;
            return this;
        }

        public Builder showDelay(long ms) {
            this.showDelay = ms;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** In pixels. */
        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /** The stand-in draws no arrow. */
        public Builder withArrow(boolean arrow) {
            return this;
        }

        /** A style for the text view (its android: attributes: colours, background, padding...). */
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        /** The stand-in draws no overlay. */
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animationBuilder) {
            this.floatingAnimation = animationBuilder;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private static final class PopupTooltip implements TooltipView {

        private final Builder builder;
        private final FrameLayout content;
        private final TextView textView;
        private final PopupWindow popupWindow;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final int floatRadius;
        private boolean wanted;
        private long shownAt;
        private ObjectAnimator floating;

        private final Runnable showTask = this::showNow;
        private final Runnable hideTask = this::hide;

        PopupTooltip(Context context, Builder builder) {
            this.builder = builder;
            textView = builder.styleId != 0 ? new TextView(context, null, 0, builder.styleId) : new TextView(context);
            if (textView.getBackground() == null) {
                int padding = dp(context, 8);
                textView.setBackground(new ColorDrawable(0xE0333333));
                textView.setTextColor(Color.WHITE);
                textView.setPadding(padding, padding, padding, padding);
            }
            textView.setId(builder.id);
            textView.setText(builder.text);
            if (builder.maxWidth > 0) {
                textView.setMaxWidth(builder.maxWidth);
            }
            floatRadius = builder.floatingAnimation == null ? 0 : dp(context, builder.floatingAnimation.radius);
            content = new FrameLayout(context);
            content.setPadding(floatRadius, floatRadius, floatRadius, floatRadius);
            content.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(false);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(builder.closePolicy.outsideClose);
            popupWindow.setTouchInterceptor((view, event) -> onTouch(event));
        }

        @Override
        public void show() {
            wanted = true;
            handler.removeCallbacks(showTask);
            handler.postDelayed(showTask, builder.showDelay);
        }

        @Override
        public void hide() {
            wanted = false;
            handler.removeCallbacks(showTask);
            handler.removeCallbacks(hideTask);
            if (floating != null) {
                floating.cancel();
                floating = null;
            }
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        @Override
        public boolean isShown() {
            return popupWindow.isShowing();
        }

        private void showNow() {
            View anchor = builder.anchor;
            if (!wanted || anchor == null) {
                return;
            }
            if (anchor.getWindowToken() == null) {
                // runs once the anchor is attached to its window
                anchor.post(showTask);
                return;
            }
            int widthLimit = anchor.getRootView().getWidth();
            content.measure(View.MeasureSpec.makeMeasureSpec(widthLimit > 0 ? widthLimit : Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = content.getMeasuredWidth();
            int height = content.getMeasuredHeight();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int x;
            int y;
            switch (builder.gravity) {
                case LEFT:
                    x = location[0] - width;
                    y = location[1] + (anchor.getHeight() - height) / 2;
                    break;
                case RIGHT:
                    x = location[0] + anchor.getWidth();
                    y = location[1] + (anchor.getHeight() - height) / 2;
                    break;
                case BOTTOM:
                    x = location[0] + (anchor.getWidth() - width) / 2;
                    y = location[1] + anchor.getHeight();
                    break;
                case TOP:
                default:
                    x = location[0] + (anchor.getWidth() - width) / 2;
                    y = location[1] - height;
                    break;
            }
            x = Math.max(0, x);
            y = Math.max(0, y);
            if (popupWindow.isShowing()) {
                popupWindow.update(x, y, -1, -1);
            } else {
                popupWindow.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, y);
            }
            shownAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(hideTask);
            if (builder.closeTimeout > 0) {
                handler.postDelayed(hideTask, builder.closeTimeout);
            }
            startFloating();
        }

        private void startFloating() {
            if (builder.floatingAnimation == null || floating != null) {
                return;
            }
            boolean vertical = builder.gravity == Gravity.TOP || builder.gravity == Gravity.BOTTOM;
            floating = ObjectAnimator.ofFloat(textView, vertical ? "translationY" : "translationX", -floatRadius, floatRadius);
            floating.setDuration(builder.floatingAnimation.duration);
            floating.setRepeatMode(ValueAnimator.REVERSE);
            floating.setRepeatCount(ValueAnimator.INFINITE);
            floating.start();
        }

        private boolean onTouch(MotionEvent event) {
            if (SystemClock.uptimeMillis() - shownAt < builder.activateDelay) {
                return false;
            }
            ClosePolicy policy = builder.closePolicy;
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                if (policy.outsideClose) {
                    hide();
                }
                return policy.outsideConsume;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (policy.insideClose) {
                    hide();
                }
                return policy.insideConsume;
            }
            return false;
        }

        private static int dp(Context context, int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }
}
