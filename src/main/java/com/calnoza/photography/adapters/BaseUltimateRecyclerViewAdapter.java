/*
 * Abstract adapter base for a paged list of items of type T shown in an LLRecyclerViewAdapter,
 * where an optional header view shifts every adapter position up by one. Subclasses fetch a page
 * in getMoreData and hand the reply to afterGetMoreData. That method, on the UI thread, updates
 * total, adds the page to items, shows the server message on failure and posts the reply to the
 * Otto bus. Binding casts each row view to ItemView and calls init with its item. The mutation
 * helpers keep items and the change notifications in step.
 */
package com.calnoza.photography.adapters;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.calnoza.photography.items.BaseViewHolder;
import com.calnoza.photography.items.ItemView;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.leo.lu.llrecyclerview.LLRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public abstract class BaseUltimateRecyclerViewAdapter<T> extends LLRecyclerViewAdapter<BaseViewHolder> {
    /**
     * Read by afterGetMoreData: when true, the current items are cleared before the new page is
     * added. The isRefresh parameter of getMoreData is a separate variable.
     */
    boolean isRefresh;
    @Bean
    OttoBus ottoBus;
    @RootContext
    Context context;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;
    @Pref
    MyPrefs_ pre;
    public enum VerticalAndHorizontal {
        Vertical, Horizontal
    }
    public VerticalAndHorizontal verticalAndHorizontal;
    /**
     * Passed to each BaseViewHolder made in onCreateViewHolder, so a change through setMatch only
     * affects holders created afterwards.
     */
    private boolean isMatch = true;
    /**
     * Data items only; with a header, item index = adapter position - 1.
     */
    private List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;
    private OnHeaderItemClickListener<T> onHeaderItemClickListener;
    private OnHeaderItemLongClickListener<T> onHeaderItemLongClickListener;
    /**
     * Total count reported by the last successful page; clear resets it to 0.
     */
    private int total = 0;
    private Interpolator mInterpolator = new LinearInterpolator();

    @Background
    public abstract void getMoreData(int page, int pageSize, boolean isRefresh, Object... objects);

    /**
     * Runs once injection is done, so myRestClient and myErrorHandler are both set; from then on
     * REST errors go to myErrorHandler.
     */
    @AfterInject
    void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    /**
     * Must run on the UI thread because it changes the list and sends adapter notifications.
     */
    @UiThread
    protected void afterGetMoreData(BaseModelJson<PagerResult<T>> restResult) {
        // The loading dialog is closed whatever the outcome, including a null reply.
        AndroidTool.dismissLoadDialog();

        // A null reply becomes an empty BaseModelJson, so bus subscribers still get a non-null
        // event; the list is left alone and no toast is shown.
        if (restResult == null) {
            restResult = new BaseModelJson<>();
        } else if (restResult.getStatus() == 1) {
            // On refresh, clear empties items and resets total, so replaceAll below leaves only
            // the new page.
            if (isRefresh) {
                clear();
            }

            if (restResult.getData() != null) {
                if (restResult.getData() != null) {
                    setTotal(restResult.getData().getTotal());
                }
                // A page with an empty list changes nothing here. Example: not refreshing, 20
                // items held and 10 received gives insertAll at 20.
                if (restResult.getData().getList().size() > 0) {
                    if (isRefresh) {
                        replaceAll(restResult.getData().getList());
                    } else {
                        insertAll(restResult.getData().getList(), getItems().size());
                    }
                }
            }
        } else {
            AndroidTool.showToast(context, restResult.getErrMsg());
        }

        // The reply is posted for success, failure and a null reply alike.
        if (ottoBus != null) {
            ottoBus.post(restResult);
        }
    }

    /**
     * All binding happens in this payload overload. View type 0 and any type other than 1 or 2 are
     * item rows, 1 is the header, and 2 gets no binding here. Example: with a header, position 3
     * binds items.get(2).
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        Log.i("onBindViewHolder", position + "");

        if (getItemViewType(position) == 0) {
            // The view returned by onCreateItemView must implement ItemView<T>, or this cast
            // fails.
            ItemView<T> itemView = (ItemView<T>) holder.itemView;
            itemView.init(items.get(customHeaderView != null ? position - 1 : position),
                    this, holder, payloads, getObject());

            setNormalClick(holder);
        } else if(getItemViewType(position) == 1){
            setHeaderClick(holder);
        }else if(getItemViewType(position) != 2){
            ItemView<T> itemView = (ItemView<T>) holder.itemView;
            itemView.init(items.get(customHeaderView != null ? position - 1 : position),
                    this, holder, payloads, getObject());

            setNormalClick(holder);
        }

        boolean isFirstOnly = true;
        if (!isFirstOnly) {
            for (Animator anim : getAdapterAnimations(holder.itemView, AdapterAnimationType.ScaleIn)) {
                anim.setDuration(300).start();
                anim.setInterpolator(mInterpolator);
            }
        }
    }

    /**
     * Extra argument passed to every ItemView.init; the base returns an empty string and
     * subclasses can override it.
     */
    public Object getObject(){
        return "";
    }

    /**
     * Left empty because binding is done in the payload overload above.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public BaseViewHolder getAdViewHolder(View view) {
        return null;
    }

    @Override
    public BaseViewHolder newCustomViewHolder(View customView) {
        return null;
    }

    /**
     * Header and footer views get a plain BaseViewHolder, without the isMatch flag.
     */
    @Override
    public BaseViewHolder newHeaderHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    public BaseViewHolder newFooterHolder(View view) {
        return new BaseViewHolder(view);
    }

    protected abstract View onCreateItemView(ViewGroup parent);

    /**
     * View type is ignored: every row view comes from the subclass's onCreateItemView.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = onCreateItemView(parent);

        return new BaseViewHolder(itemView, isMatch);
    }

    /**
     * Counts data items only; the header is not included.
     */
    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    /**
     * Inflating with a null parent means the layout's root parameters are not resolved against any
     * parent; the one-argument overload below uses the injected context.
     */
    public void setCustomLoadMoreView(Context context, @LayoutRes int customView) {
        View h_layout = LayoutInflater.from(context).inflate(customView, null);
        setCustomLoadMoreView(h_layout);
    }

    public void setCustomLoadMoreView(@LayoutRes int customView) {
        View h_layout = LayoutInflater.from(context).inflate(customView, null);
        setCustomLoadMoreView(h_layout);
    }

    /**
     * Listeners are only attached when one is registered, so a listener set later only reaches
     * rows bound after that.
     */
    protected void setNormalClick(final BaseViewHolder holder) {
        if (onItemClickListener != null) {
            // The position is read when the row is clicked. A negative value, for example the
            // header offset applied to position 0, is clamped to item 0.
            holder.itemView.setOnClickListener(v -> {
                int position = customHeaderView != null ? holder.getAdapterPosition() - 1 : holder.getAdapterPosition();
                onItemClickListener.onItemClick(holder, items.get(position < 0 ? 0 : position), holder.getAdapterPosition());
            });
        }

        if (onItemLongClickListener != null) {
            // Like the click listener, the long-click listener reads the adapter position at the
            // moment of the click.
            holder.itemView.setOnLongClickListener(v -> {
                onItemLongClickListener.onItemLongClick(holder,
                        items.get(customHeaderView != null ? holder.getAdapterPosition() - 1 : holder.getAdapterPosition()),
                        holder.getAdapterPosition());
                return true;
            });
        }
    }

    /**
     * Header listeners receive only the holder and its adapter position, no item.
     */
    protected void setHeaderClick(final BaseViewHolder holder) {
        if (onHeaderItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onHeaderItemClickListener.onHeaderClick(holder, holder.getAdapterPosition()));
        }

        if (onHeaderItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                onHeaderItemLongClickListener.onHeaderLongClick(holder, holder.getAdapterPosition());
                return true;
            });
        }
    }

    /**
     * Each position gets its own header id.
     */
    @Override
    public long generateHeaderId(int i) {
        return i;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Swaps the list reference without any change notification; the caller has to refresh the
     * view.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void insertAll(List<T> list, int start) {
        // The whole batch is reported as inserted from start (start + 1 with a header).
        items.addAll(start, list);

        // For example, with a header, start 20 and 10 new items notify positions 21 to 30.
        notifyItemRangeInserted(customHeaderView != null ? start + 1 : start, list.size());
    }

    /**
     * Appends the list and redraws everything; it only replaces the contents when items was
     * emptied first, as afterGetMoreData does on refresh.
     */
    public void replaceAll(List<T> list) {
        items.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * position is a data index; the notification adds one for the header.
     */
    public void insert(T item, int position) {
        items.add(position, item);

        notifyItemInserted(customHeaderView != null ? position + 1 : position);
    }

    /**
     * Removes the first element equal to item; position is a data index used only for the
     * notification.
     */
    public void remove(T item, int position) {
        items.remove(item);

        notifyItemRemoved(customHeaderView != null ? position + 1 : position);
    }

    /**
     * Here position is already an adapter position, so no header offset is added.
     */
    public void removeByAdapterPosition(T item, int position) {
        items.remove(item);

        notifyItemRemoved(position);
    }
    /**
     * Empties items and resets total but sends no notification; the caller must notify, as
     * replaceAll does after a refresh.
     */
    public void clear() {
        int positionStart = items.size();
        items.clear();

        total = 0;
    }

    /**
     * The id is the position itself, so an item's id changes when rows are inserted or removed
     * above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMatch(boolean match) {
        isMatch = match;
    }

    public void setOnHeaderItemClickListener(OnHeaderItemClickListener<T> onHeaderItemClickListener) {
        this.onHeaderItemClickListener = onHeaderItemClickListener;
    }

    /**
     * Item listeners get the holder, the item and the raw adapter position, which includes the
     * header offset.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.ViewHolder adapter, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(RecyclerView.ViewHolder adapter, T item, int position);
    }

    public interface OnHeaderItemClickListener<T> {
        void onHeaderClick(RecyclerView.ViewHolder adapter, int position);
    }

    public interface OnHeaderItemLongClickListener<T> {
        void onHeaderLongClick(RecyclerView.ViewHolder adapter, int position);
    }
}
