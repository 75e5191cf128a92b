package com.leo.lu.llrecyclerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for {@link LLRecyclerView}: the subclass's items, preceded by a header row when a
 * custom header view is set (view type 1) and followed by a load-more row while load-more is on,
 * a load-more view is set and there are items (view type 2). Item rows have view type 0.
 */
public abstract class LLRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public enum AdapterAnimationType {
        ScaleIn
    }

    static final int TYPE_ITEM = 0;
    static final int TYPE_HEADER = 1;
    static final int TYPE_LOAD_MORE = 2;

    protected View customHeaderView;
    /**
     * The view shown as the load-more row.
     */
    protected View customLoadMoreView;
    /**
     * The item view of the load-more row's holder, once it exists.
     */
    protected View customLoadMoreItemView;
    /**
     * True while load-more is on and a load-more view is set.
     */
    protected boolean enabled_custom_load_more_view;
    private boolean loadMoreEnabled;

    /**
     * Creates the holders for item rows only. Header and load-more rows come from the holders
     * below.
     */
    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract VH newFooterHolder(View view);

    public abstract VH newHeaderHolder(View view);

    public abstract VH getAdViewHolder(View view);

    public abstract VH newCustomViewHolder(View view);

    /**
     * The number of items, without header and load-more rows.
     */
    public abstract int getAdapterItemCount();

    public abstract long generateHeaderId(int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return newHeaderHolder(customHeaderView);
        }
        if (viewType == TYPE_LOAD_MORE) {
            // The item view is kept so the row can be hidden and shown later. A new holder always
            // starts visible.
            VH holder = newFooterHolder(customLoadMoreView);
            customLoadMoreItemView = holder.itemView;
            revealDispatchLoadMoreView();
            return holder;
        }
        return onCreateViewHolder(parent);
    }

    /**
     * A holder for a row that shows the given view and no item.
     */
    public VH getNoViewHolder(View view) {
        return newCustomViewHolder(view);
    }

    /**
     * A list with no items has no load-more row, so an empty list shows at most the header.
     */
    private boolean hasLoadMoreRow() {
        return enabled_custom_load_more_view && getAdapterItemCount() > 0;
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with a header and a load-more row give 12 rows. The items sit at
        // positions 1 to 10, so with a header item i is at position i + 1.
        return getAdapterItemCount() + (customHeaderView != null ? 1 : 0) + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (customHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        // Checked after the header test, so with no items position 0 stays the header.
        if (hasLoadMoreRow() && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    public boolean hasHeaderView() {
        return customHeaderView != null;
    }

    void setCustomHeaderView(View headerView) {
        customHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setCustomLoadMoreView(View loadMoreView) {
        customLoadMoreView = loadMoreView;
        // The old item view belongs to the holder of the previous load-more view.
        customLoadMoreItemView = null;
        enabled_custom_load_more_view = loadMoreEnabled && loadMoreView != null;
        notifyDataSetChanged();
    }

    void enableLoadMore(boolean enable) {
        boolean had = hasLoadMoreRow();
        loadMoreEnabled = enable;
        enabled_custom_load_more_view = enable && customLoadMoreView != null;
        // Only a row that appears or disappears needs a refresh. For example, enabling with no
        // view set changes nothing.
        if (had != hasLoadMoreRow()) {
            notifyDataSetChanged();
        }
    }

    protected void removeDispatchLoadMoreView() {
        if (customLoadMoreItemView != null) {
            customLoadMoreItemView.setVisibility(View.GONE);
        }
    }

    protected void revealDispatchLoadMoreView() {
        if (customLoadMoreItemView != null) {
            customLoadMoreItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The animators that play an item view's entrance.
     */
    public Animator[] getAdapterAnimations(View view, AdapterAnimationType type) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f)
        };
    }
}
