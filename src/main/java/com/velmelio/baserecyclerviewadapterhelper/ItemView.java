package com.velmelio.baserecyclerviewadapterhelper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

/**
 * A view that shows one item of type T, as a RecyclerView row or a ViewPager page. The adapter
 * builds it once and calls one of the init methods on every bind; init fills the fields below and
 * then calls {@link #bindData(Object...)}.
 */
public abstract class ItemView<T> extends FrameLayout {

    protected Context context;
    /**
     * The activity the view was built with; null when it was built with another context.
     */
    protected Activity activity;
    protected T _data;
    /**
     * The item's position in the adapter's data.
     */
    protected int position;
    /**
     * The payloads of a partial rebind; empty on a full bind.
     */
    protected List<Object> payloads = Collections.emptyList();
    /**
     * Set for RecyclerView rows, null for pager pages.
     */
    protected RecyclerView.ViewHolder viewHolder;
    protected ItemAdapter<T> baseRecyclerViewAdapter;
    protected PagerAdapter basePagerAdapter;

    public ItemView(Context context) {
        super(context);
        this.context = context;
        Context c = context;
        // This unwraps context wrappers until an Activity or a context that is not a wrapper is
        // reached, so a view built with a wrapped activity context still finds its activity.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        activity = c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Binds a RecyclerView row. payloads are those RecyclerView passes to onBindViewHolder;
     * objects go on to bindData.
     */
    public void init(T data, int position, ItemAdapter<T> adapter, RecyclerView.ViewHolder viewHolder,
                     List<Object> payloads, Object... objects) {
        this._data = data;
        this.position = position;
        this.baseRecyclerViewAdapter = adapter;
        this.viewHolder = viewHolder;
        // A null payload list becomes an empty one, so bindData can treat an empty list as a full
        // bind.
        this.payloads = payloads == null ? Collections.emptyList() : payloads;
        // bindData runs last, when every field has been set.
        bindData(objects);
    }

    /**
     * Binds a ViewPager page; objects go on to bindData.
     */
    public void init(T data, int position, PagerAdapter adapter, Object... objects) {
        this._data = data;
        this.position = position;
        this.basePagerAdapter = adapter;
        // These are cleared so values left from an earlier RecyclerView bind do not linger on a
        // pager page.
        this.viewHolder = null;
        this.payloads = Collections.emptyList();
        bindData(objects);
    }

    /**
     * Shows _data; objects are the extra values the adapter hands to every item.
     */
    protected abstract void bindData(Object... objects);
}
