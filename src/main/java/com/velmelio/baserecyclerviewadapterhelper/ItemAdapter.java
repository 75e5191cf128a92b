package com.velmelio.baserecyclerviewadapterhelper;

import java.util.List;

/**
 * What a list row ({@link ItemView}) may ask of the RecyclerView adapter that bound it. A
 * RecyclerView.Adapter subclass already has the last two methods.
 */
public interface ItemAdapter<T> {

    /**
     * The item at a data position, or null when the position holds no item.
     */
    T getItem(int position);

    /**
     * For BaseRecyclerViewAdapter this counts all rows, including the header and footer, so it can
     * exceed getData().size().
     */
    int getItemCount();

    /**
     * The adapter's data, in display order.
     */
    List<T> getData();

    /**
     * Rebinds one row with a payload, so the row can update only what the payload names.
     */
    void notifyItemChanged(int position, Object payload);
}
