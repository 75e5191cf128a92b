package com.leo.lu.llrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A RecyclerView ({@link #mRecyclerView}) inside a pull-to-refresh frame ({@link #mPtrFrameLayout},
 * whose header and handler the caller sets), with load-more at the end of the list, an empty view
 * and a parallax header. The views declared inside an LLRecyclerView in a layout are its empty
 * view: hidden until {@link #showEmptyView()}.
 */
public class LLRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        /**
         * Called once when the list is scrolled to its last row, until the item count changes.
         */
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public interface OnParallaxScroll {
        /**
         * percentage runs from 0 (header fully shown) to 1 (header scrolled away); offset is how
         * far the header content lags behind the list.
         */
        void onParallaxScroll(float percentage, float offset, View parallax);
    }

    /**
     * Holds the parallax header. Its children can be shifted down inside it; it clips them to its
     * own bounds.
     */
    public static class CustomRelativeWrapper extends RelativeLayout {

        public CustomRelativeWrapper(Context context) {
            super(context);
        }

        void setContentOffset(float offset) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationY(offset);
            }
        }
    }

    /**
     * A PtrFrameLayout built in code around one content view.
     */
    private static class ContentPtrFrameLayout extends PtrFrameLayout {

        ContentPtrFrameLayout(Context context, View content) {
            super(context);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The frame is built in code rather than inflated, so its content view is assigned
            // here.
            mContent = content;
        }
    }

    public final RecyclerView mRecyclerView;
    public final PtrFrameLayout mPtrFrameLayout;

    private final List<View> emptyViews = new ArrayList<>();
    private LLRecyclerViewAdapter<?> adapter;
    private View loadMoreView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private int itemCountAtLoad;
    private CustomRelativeWrapper parallaxWrapper;
    private View parallaxHeader;
    private OnParallaxScroll onParallaxScroll;

    public LLRecyclerView(Context context) {
        this(context, null);
    }

    public LLRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LLRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRecyclerView = new RecyclerView(context);
        mPtrFrameLayout = new ContentPtrFrameLayout(context, mRecyclerView);
        // pulling is off until setCustomSwipeToRefresh or refreshingRentalsSun
        mPtrFrameLayout.setEnabled(false);
        addView(mPtrFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Parallax follows every scroll. Load-more is checked only on downward scrolls, so a list
        // short enough not to scroll never asks for more.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateParallax();
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // By now the constructor has added mPtrFrameLayout. Every other child came from the layout
        // and becomes an empty view. These stay where they are, stacked over the list.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mPtrFrameLayout) {
                emptyViews.add(child);
                child.setVisibility(GONE);
            }
        }
    }

    public void setAdapter(LLRecyclerViewAdapter<?> adapter) {
        // Settings made before there was an adapter are passed on to it here.
        this.adapter = adapter;
        if (loadMoreView != null) {
            adapter.setCustomLoadMoreView(loadMoreView);
        }
        adapter.enableLoadMore(loadMoreEnabled);
        if (parallaxWrapper != null) {
            adapter.setCustomHeaderView(parallaxWrapper);
        }
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * Scrolls so that the row at the adapter position is at the top.
     */
    public void scrollVerticallyToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // This puts the row at the top. Plain scrollToPosition only brings it into view. The
        // position counts the header row when there is one.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }

    // ---- pull to refresh

    /**
     * Turns pulling on, with the frame's default timings.
     */
    public void setCustomSwipeToRefresh() {
        mPtrFrameLayout.setEnabled(true);
    }

    /**
     * Turns pulling on for the RentalsSunHeaderView: the header stays at least a second, so its
     * animation shows, and closes slowly.
     */
    public void refreshingRentalsSun() {
        // The header stays at least 1000 ms and takes 1500 ms to close.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(1500);
        mPtrFrameLayout.setEnabled(true);
    }

    // ---- load more

    public void setLoadMoreView(int layoutId) {
        // Inflated against the list, but not attached, so its layout params suit a RecyclerView
        // row.
        setLoadMoreView(LayoutInflater.from(getContext()).inflate(layoutId, mRecyclerView, false));
    }

    /**
     * The view shown as the last row while load-more is on; null shows none.
     */
    public void setLoadMoreView(View view) {
        loadMoreView = view;
        if (adapter != null) {
            adapter.setCustomLoadMoreView(view);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void reenableLoadmore() {
        loadMoreEnabled = true;
        // Also clears the in-flight flag, so reaching the end fires again even when the last load
        // added nothing.
        loadingMore = false;
        if (adapter != null) {
            adapter.enableLoadMore(true);
        }
    }

    public void disableLoadmore() {
        // This leaves loadingMore as it is. Only reenableLoadmore or a change in item count clears
        // it.
        loadMoreEnabled = false;
        if (adapter != null) {
            adapter.enableLoadMore(false);
        }
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    private void checkLoadMore() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (!loadMoreEnabled || onLoadMoreListener == null || layoutManager == null) {
            return;
        }
        // This is the adapter's count, so it includes the header and load-more rows. For example,
        // 10 items, a header and a load-more row give 12.
        int itemCount = layoutManager.getItemCount();
        // A load counts as answered once the count differs from when it was requested, e.g. 12
        // grows to 22. A load that adds nothing keeps loadMore silent until reenableLoadmore.
        if (loadingMore && itemCount != itemCountAtLoad) {
            loadingMore = false;
        }
        int lastVisible = lastVisiblePosition(layoutManager);
        // Fires when the last row, the load-more row if shown, is visible. NO_POSITION (-1) never
        // passes, because itemCount is at least 1 here.
        if (!loadingMore && itemCount > 0 && lastVisible >= itemCount - 1) {
            loadingMore = true;
            itemCountAtLoad = itemCount;
            onLoadMoreListener.loadMore(itemCount, lastVisible);
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            // One position per span, null lets the layout manager allocate the array. The largest
            // is the last visible row.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // Other layout managers never trigger load-more.
        return RecyclerView.NO_POSITION;
    }

    // ---- empty view

    public void showEmptyView() {
        for (View view : emptyViews) {
            view.setVisibility(VISIBLE);
        }
    }

    public void hideEmptyView() {
        for (View view : emptyViews) {
            view.setVisibility(GONE);
        }
    }

    // ---- parallax header

    /**
     * Shows the view as the list's first row; as the list scrolls, the view's content moves at
     * half the list's speed.
     */
    public void setParallaxHeader(View header) {
        parallaxHeader = header;
        // The header must have no parent yet, because addView throws otherwise. Each call makes a
        // new wrapper.
        parallaxWrapper = new CustomRelativeWrapper(getContext());
        parallaxWrapper.addView(header);
        if (adapter != null) {
            adapter.setCustomHeaderView(parallaxWrapper);
        }
    }

    public void setOnParallaxScroll(OnParallaxScroll listener) {
        onParallaxScroll = listener;
    }

    private void updateParallax() {
        // Only while the wrapper is a row of this list. Once it has been scrolled away and
        // detached, its top no longer says how far the list moved.
        if (parallaxWrapper == null || parallaxWrapper.getParent() != mRecyclerView) {
            return;
        }
        int height = parallaxWrapper.getHeight();
        // Once the header starts leaving the top, its top goes negative. For example, height 400
        // and top -100 give scrolled 100, offset 50 and percentage 0.25. The content moves down
        // 50, so it travels at half speed, and the wrapper clips it.
        float scrolled = Math.max(0, -parallaxWrapper.getTop());
        float offset = scrolled / 2f;
        parallaxWrapper.setContentOffset(offset);
        // The height is 0 before layout, and dividing by it would give NaN or infinity.
        if (onParallaxScroll != null && height > 0) {
            onParallaxScroll.onParallaxScroll(Math.min(1f, scrolled / height), offset, parallaxHeader);
        }
    }
}
