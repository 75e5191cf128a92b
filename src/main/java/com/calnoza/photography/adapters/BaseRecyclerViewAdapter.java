/*
 * Base RecyclerView adapter holding a list of T, with an optional header view placed at row 0.
 * When a header is set, each data row's position is one more than its index in items, so item
 * count, view type, binding, click handling and getItemData all shift by one. Subclasses supply
 * item views and getMoreData. The loaded result arrives in afterGetMoreData, which may swap the
 * whole list and then calls the notifyUI hook. Normal rows must be ItemView instances, which
 * receive their item, the adapter, the holder, the payloads and getObjects().
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.MyApplication;
import com.calnoza.photography.items.BaseViewHolder;
import com.calnoza.photography.items.ItemView;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    @RootContext
    protected Context context;

    /**
     * replaceAll and setItems assign the caller's list here as-is, so the adapter then works on
     * that same list object.
     */
    public List<T> items = new ArrayList<T>();
    private View headerView;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;

    /**
     * Passed only to normal-row holders; the header holder is built without it.
     */
    private boolean isMatch = true;

    @RestService
    protected MyRestClient myRestClient;
    @App
    protected MyApplication app;

    @Bean
    protected MyErrorHandler myErrorHandler;

    @Pref
    protected MyPrefs_ pre;

    @Background
    public abstract void getMoreData(Object... objects);

    /**
     * Runs once the collaborators are assigned, and attaches the error handler to the REST client
     * so its request errors go there.
     */
    @AfterInject
    protected void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    protected abstract View onCreateItemView(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // getItemViewType returns only NORMAL or HEADER, so any non-normal type builds the header
        // row.
        if (viewType == VIEW_TYPES.NORMAL) {
            View view = onCreateItemView(parent, viewType);
            holder = new BaseViewHolder(view, isMatch);
        } else {
            holder = new BaseViewHolder(onCreateHeaderView(parent, viewType));
        }

  
        return holder;
    }


    public View onCreateHeaderView(ViewGroup parent, int viewType) {
        if (headerView == null) {
     
        }
        return headerView;
    }

    @UiThread
    protected void afterGetMoreData(BaseModelJson<List<T>> result) {
        AndroidTool.dismissLoadDialog();

        // A null result only dismisses the loading dialog, because the replacement object is local
        // and nothing reads it afterwards.
        if (result == null) {
            result = new BaseModelJson<>();
        } else if (result.getStatus() == 1) {
            if (result.getData().size() > 0) {
                replaceAll(result.getData());
            }
            notifyUI(result.getData());

        }

    }

    /**
     * Hook for subclasses after a successful load; it does nothing by default.
     */
    protected void notifyUI(List<T> list) {

    }

    /**
     * RecyclerView calls this payload overload, so row binding happens here and the two-argument
     * version stays empty.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position, List<Object> payloads) {
        if (getItemViewType(position) == VIEW_TYPES.NORMAL) {
            final ItemView<T> itemView = (ItemView<T>) viewHolder.itemView;
            // With a header, row 3 binds items.get(2); without one, row 3 binds items.get(3).
            itemView.init(items.get(headerView != null ? position - 1 : position), this, viewHolder, payloads, getObjects());
            setNormalClick(viewHolder);
        }

    }

    /**
     * Extra value passed to every ItemView.init; subclasses can override it to hand rows more
     * data.
     */
    protected Object getObjects() {
        return "";
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {

    }

    protected void setNormalClick(final BaseViewHolder viewHolder) {
        if (onItemClickListener != null) {
            // Position is read at the moment of the click; a negative value (header not yet placed)
            // falls back to item 0.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = headerView != null ? viewHolder.getAdapterPosition() - 1 : viewHolder.getAdapterPosition();
                    // The item is looked up by list index, but the listener's position argument is
                    // the raw adapter position, which counts the header row.
                    onItemClickListener.onItemClick(viewHolder, items.get(position < 0 ? 0 : position), viewHolder.getAdapterPosition());
                }
            });
        }
        if (onItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    onItemLongClickListener.onItemLongClick(viewHolder, items.get(headerView != null ? adapterPosition - 1 : adapterPosition), adapterPosition);
                    // Returning true marks the long press as handled, so no ordinary click follows
                    // it.
                    return true;
                }
            });
        }
    }


    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setHeaderView(@LayoutRes int mLayout) {
        // Inflating with a null parent means the layout params of the layout's root element are
        // not applied.
        View h_layout = LayoutInflater.from(context).inflate(mLayout, null);
        setHeaderView(h_layout);
    }

    /**
     * Appends at the end of items and notifies list.size() insertions starting at position.
     */
    public void insertAll(List<T> list, int position) {
        items.addAll(list);
        notifyItemRangeInserted(position, list.size());
    }

    public void insertAllFirst(List<T> list, int position) {
        // Inserts at the given list index and notifies that same position as the first inserted
        // row.
        items.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    public void insert(T t, int position) {
        items.add(position, t);
        // The header shifts the notified row, so inserting at index 2 with a header notifies row
        // 3.
        notifyItemInserted(headerView != null ? position + 1 : position);
    }

    public void replaceAll(List<T> list) {
        // Every row is redrawn because the new list may differ anywhere from the old one.
        items = list;
        notifyDataSetChanged();
    }

    public void remove(T t, int position) {
        // Removes the first element equal to t, and position is notified exactly as passed.
        items.remove(t);
        notifyItemRemoved(position);
    }

    public void itemNotify(Object... objects) {
    }

    /**
     * Row-type codes; getItemViewType returns only NORMAL and HEADER.
     */
    public static class VIEW_TYPES {
        public static final int NORMAL = 0;
        public static final int HEADER = 1;
        public static final int BOTTOM = 2;
    }


    public void clear() {
        int oldSize = items.size();
        items.clear();
    }

    public void insertData(T t, int position) {
        items.add(position, t);
        // Unlike insert, the position is notified with no header offset.
        notifyItemInserted(position);
    }

    public void deleteItem(T t, int position) {
        // Removes by index, so t is not consulted.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void deleteItemRange(List<T> t) {
        // Removes every element equal to any element of t, then redraws all rows because the
        // removed rows may be scattered.
        items.removeAll(t);
        notifyDataSetChanged();
    }

    public T getItemData(int position) {
        // Maps a row position to its item; with a header, row 1 is items.get(0).
        return headerView == null ? items.get(position) : items.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so 5 items give 6 rows.
        return headerView == null ? items.size() : items.size() + 1;
    }

    public int getListCount() {
        // Counts data items only, leaving out the header.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 can be the header, and only while a header view is set.
        return (position == 0) && (headerView != null) ? VIEW_TYPES.HEADER : VIEW_TYPES.NORMAL;
    }

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(BaseRecyclerViewAdapter.OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.ViewHolder holder, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(RecyclerView.ViewHolder holder, T item, int position);
    }


    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setMatch(boolean isMatch) {
        this.isMatch = isMatch;
    }

}
