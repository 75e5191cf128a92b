package com.calnoza.photography.items;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.FrameLayout;

import com.calnoza.photography.adapters.BaseRecyclerViewAdapter;
import com.calnoza.photography.adapters.BaseUltimateRecyclerViewAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Row or page view of the adapters in this app: an adapter hands it its data through
 * {@link #init(Object, Object, BaseViewHolder, List, Object...)}, and the subclass shows it in
 * {@link #init(Object...)}.
 */
public abstract class ItemView<T> extends FrameLayout {

    protected T _data;
    /** The payloads of a partial bind; empty for a full bind. */
    protected List<Object> payloads = Collections.emptyList();
    /** The holder of the row; null when the view is a page of a pager. */
    protected BaseViewHolder viewHolder;
    protected Context context;
    /** The activity the view was built in, or null when its context is none. */
    protected Activity activity;
    /** The adapter that bound the view last, when it is one of the two list adapters. */
    protected BaseRecyclerViewAdapter<T> baseRecyclerViewAdapter;
    protected BaseUltimateRecyclerViewAdapter<T> baseUltimateRecyclerViewAdapter;

    public ItemView(Context context) {
        super(context);
        this.context = context;
        Context base = context;
        // Unwraps context wrappers, such as a themed context, until an Activity is found. A chain
        // with no Activity leaves activity null.
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        activity = base instanceof Activity ? (Activity) base : null;
    }

    /**
     * Binds the view: keeps the data, the adapter, the holder and the payloads, then calls the
     * subclass hook with the adapter's extra objects.
     */
    @SuppressWarnings("unchecked")
    public void init(T data, Object adapter, BaseViewHolder viewHolder, List<Object> payloads, Object... objects) {
        this._data = data;
        this.viewHolder = viewHolder;
        // A null payload list counts as a full bind.
        this.payloads = payloads == null ? Collections.emptyList() : payloads;
        // Only the matching field is set. The other keeps whatever an earlier bind left there.
        if (adapter instanceof BaseRecyclerViewAdapter) {
            baseRecyclerViewAdapter = (BaseRecyclerViewAdapter<T>) adapter;
        } else if (adapter instanceof BaseUltimateRecyclerViewAdapter) {
            baseUltimateRecyclerViewAdapter = (BaseUltimateRecyclerViewAdapter<T>) adapter;
        }
        // Every field is set before the hook, so init(Object...) can use all of them.
        init(objects);
    }

    /**
     * Shows _data; objects are the extra values of the adapter.
     */
    protected abstract void init(Object... objects);
}
