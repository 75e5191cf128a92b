/*
 * Stand-in for GSYVideoPlayer 2.x (not served by any registry): the player view's frame and its
 * child views, built in code.
 *
 * A subclass may give a layout of its own (getLayoutId). It is inflated first, and a view in it
 * whose id has one of these names takes the place of the view built in code:
 *   surface_container (ViewGroup: holds the video), thumb (ViewGroup: holds the cover),
 *   start (ImageView), back (ImageView), title (TextView), fullscreen (ImageView).
 * Every one of them that the layout lacks is built here.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

public abstract class GSYBaseVideoPlayer extends FrameLayout {

    /** Holds the view the video is drawn on. */
    protected ViewGroup mTextureViewContainer;
    /** Holds the cover, shown while no video plays. */
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ImageView mStartButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mFullscreenButton;
    protected ProgressBar mLoadingProgressBar;
    protected SeekBar mProgressBar;
    protected TextView mTimeTextView;
    /** The bars built in code; null when the layout brings all of their views. */
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;

    /** Whether this view is the full-screen copy of a player. */
    protected boolean mIfCurrentIsFullscreen;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A layout of the subclass's own, or 0 for the views built in code only.
     */
    protected int getLayoutId() {
        // In the library every player gives its own layout, while this stub returns 0 and builds
        // the views in code.
        return 0;
    }

    protected void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            inflate(context, layoutId, this);
        }
        setBackgroundColor(Color.BLACK);

        mTextureViewContainer = find("surface_container", ViewGroup.class);
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, matchParent());
        }
        mThumbImageViewLayout = find("thumb", ViewGroup.class);
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new FrameLayout(context);
            addView(mThumbImageViewLayout, 1, matchParent());
        }

        mLoadingProgressBar = new ProgressBar(context);
        mLoadingProgressBar.setVisibility(GONE);
        addView(mLoadingProgressBar, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        mStartButton = find("start", ImageView.class);
        if (mStartButton == null) {
            mStartButton = new ImageView(context);
            addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        }

        mBackButton = find("back", ImageView.class);
        mTitleTextView = find("title", TextView.class);
        if (mBackButton == null || mTitleTextView == null) {
            LinearLayout top = new LinearLayout(context);
            top.setGravity(Gravity.CENTER_VERTICAL);
            if (mBackButton == null) {
                mBackButton = new ImageView(context);
                mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
                top.addView(mBackButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
            }
            if (mTitleTextView == null) {
                mTitleTextView = new TextView(context);
                mTitleTextView.setTextColor(Color.WHITE);
                mTitleTextView.setSingleLine(true);
                top.addView(mTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            mTopContainer = top;
            addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44), Gravity.TOP));
        }

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mTimeTextView = new TextView(context);
        mTimeTextView.setTextColor(Color.WHITE);
        mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottom.addView(mTimeTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mFullscreenButton = find("fullscreen", ImageView.class);
        if (mFullscreenButton == null) {
            mFullscreenButton = new ImageView(context);
            mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
            bottom.addView(mFullscreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        }
        mBottomContainer = bottom;
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44), Gravity.BOTTOM));
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /** The view of the subclass's layout whose id has this name, if it is of this type. */
    private <V extends View> V find(String idName, Class<V> type) {
        if (getLayoutId() == 0) {
            return null;
        }
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return view != this && type.isInstance(view) ? type.cast(view) : null;
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
