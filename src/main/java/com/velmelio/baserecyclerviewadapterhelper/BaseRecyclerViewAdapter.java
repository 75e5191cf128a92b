package com.velmelio.baserecyclerviewadapterhelper;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.calnoza.photography.items.BaseViewHolder;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.velmelio.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * List adapter of the second generation: rows are views of type V built by getItemView, data rows
 * may be preceded by a header layout and followed by a footer layout, and the adapter loads its
 * own data (loadData for a whole list, loadMoreData for one page) and pages on scrolling.
 * <p>
 * Positions handed to listeners, to getItem and to remove are data positions: the adapter
 * position less the header row.
 */
@EBean
public abstract class BaseRecyclerViewAdapter<T, V extends View> extends RecyclerView.Adapter<BaseViewHolder>
        implements ItemAdapter<T> {

    /**
     * These view types must differ from every value getDefItemViewType returns; otherwise a data
     * row would be built as the header or the footer.
     */
    private static final int HEADER_VIEW = 0x00000111;
    private static final int FOOTER_VIEW = 0x00000333;

    /**
     * The context the adapter was built with (both names are in use).
     */
    protected Context mContext;
    protected Context context;

    @RootContext
    protected Activity activity;
    @Pref
    protected MyPrefs_ pre;
    @Bean
    protected OttoBus ottoBus;
    @Bean
    protected MyErrorHandler myErrorHandler;
    @RestService
    protected MyRestClient myRestClient;

    /**
     * Shown in the host layout while the list is empty; its button calls emptyButtonClick.
     */
    @ViewById
    protected EmptyLayout el_empty;

    protected RecyclerView recyclerView;

    /**
     * Whether the page being loaded replaces the list (true) or is appended to it (false).
     */
    protected boolean isRefresh;

    private List<T> data = new ArrayList<>();
    private int total;
    private boolean isMatch;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;

    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;

    private RequestLoadMoreListener requestLoadMoreListener;
    private boolean loadMoreEnable;
    private boolean loading;
    private boolean loadMoreEnd;

    private int animationType;
    private int lastAnimatedPosition = -1;

    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
        this.context = context;
    }

    @AfterInject
    protected void afterBaseInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    protected void afterBaseAfterView() {
        if (el_empty != null) {
            el_empty.setOnEmptyButtonClickListener(v -> emptyButtonClick());
        }
        afterView();
    }

    /**
     * Runs once the host's views are bound.
     */
    protected void afterView() {
    }

    /**
     * Called by the button of the empty layout.
     */
    protected void emptyButtonClick() {
    }

    /**
     * Loads the whole list; subclasses hand the result to afterLoadData.
     */
    @Background
    public void loadData(Object... objects) {
    }

    /**
     * Loads one page; subclasses hand the result to afterLoadMoreData.
     */
    @Background
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {
        this.isRefresh = isRefresh;
    }

    /**
     * A whole list: on success it replaces the rows. notifyUI sees the rows, or null on failure.
     */
    @UiThread
    protected void afterLoadData(BaseModelJson<List<T>> result) {
        AndroidTool.dismissLoadDialog();
        if (result != null && result.getStatus() == 1) {
            setNewData(result.getData());
            notifyUI(getData());
        } else {
            notifyUI(null);
        }
    }

    /**
     * One page: on success it replaces the rows (isRefresh) or is appended, total becomes the
     * number of rows on the server and notifyUI sees the rows. The result, or an empty one, is then
     * posted on the bus, so the screen ends its refresh or load-more state whether the load
     * succeeded or not.
     */
    @UiThread
    protected void afterLoadMoreData(BaseModelJson<PagerResult<T>> result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            // A null result becomes an empty one, so the bus post below always happens.
            result = new BaseModelJson<>();
        } else if (result.getStatus() == 1) {
            if (result.getData() != null) {
                setTotal(result.getData().getTotal());
                List<T> list = result.getData().getList();
                // On refresh, a null list empties the rows, because setNewData treats null as
                // empty; on append, a null list adds nothing.
                if (isRefresh) {
                    setNewData(list);
                } else if (list != null) {
                    addData(list);
                }
            }
            notifyUI(getData());
        } else {
            // On failure the rows stay as they were and notifyUI is not called; only the server's
            // message is shown.
            AndroidTool.showToast(mContext, result.getErrMsg());
        }
        ottoBus.post(result);
    }

    /**
     * Shows the empty layout while the list is empty.
     */
    protected void notifyUI(List<T> list) {
        if (el_empty != null) {
            el_empty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The extra value handed to every row when it is bound.
     */
    public abstract Object getObjects();

    public abstract V getItemView(ViewGroup parent, int viewType);

    /**
     * Called for every row after the row has shown its item.
     */
    protected abstract void convertHead(V view, T item);

    /**
     * The view type of a data row; 0 unless a subclass shows several kinds of row.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            // The one header layout serves every holder made for the header row, so it is first
            // taken out of any parent it still has; a view that has a parent cannot be added to
            // another.
            return new BaseViewHolder(detach(headerLayout));
        }
        if (viewType == FOOTER_VIEW) {
            return new BaseViewHolder(detach(footerLayout));
        }
        // isMatch is handed to every data row's holder as it is built.
        return new BaseViewHolder(getItemView(parent, viewType), isMatch);
    }

    private View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        int viewType = holder.getItemViewType();
        // The header and footer rows hold their own views, so there is nothing to bind.
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            return;
        }
        // With a header, adapter position 1 is data position 0; without one, the two positions are
        // equal.
        int dataPosition = position - getHeaderLayoutCount();
        T item = data.get(dataPosition);
        View view = holder.itemView;
        if (view instanceof ItemView) {
            ((ItemView<T>) view).init(item, dataPosition, this, holder, payloads, getObjects());
        } else if (view instanceof com.calnoza.photography.items.ItemView) {
            ((com.calnoza.photography.items.ItemView<T>) view).init(item, this, holder, payloads, getObjects());
        }
        // convertHead runs for every data row after init, whatever kind of row it is.
        convertHead((V) view, item);
        setItemClick(holder);
        // Binding the last data row asks for the next page. The footer row does not count.
        if (dataPosition == data.size() - 1) {
            autoLoadMore();
        }
    }

    private void setItemClick(final BaseViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, not at bind time, so a row that moved since
                // binding reports its current item. A row that is being removed has NO_POSITION
                // and is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                mOnItemClickListener.onItemClick(holder, data.get(position), position);
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return false;
                }
                int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                mOnItemLongClickListener.onItemLongClick(holder, data.get(position), position);
                return true;
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headerCount;
        if (dataPosition < data.size()) {
            return getDefItemViewType(dataPosition);
        }
        return FOOTER_VIEW;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int viewType = holder.getItemViewType();
        // Each layout position is animated only once, going down the list; rows seen again when
        // scrolling back are not animated. setNewData starts this over.
        if (animationType == 0 || viewType == HEADER_VIEW || viewType == FOOTER_VIEW
                || holder.getLayoutPosition() <= lastAnimatedPosition) {
            return;
        }
        lastAnimatedPosition = holder.getLayoutPosition();
        View view = holder.itemView;
        if (animationType == 1) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(300).start();
        } else if (animationType == 2) {
            view.setScaleX(0.5f);
            view.setScaleY(0.5f);
            view.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }

    /**
     * Animates rows the first time they appear: 1 fades them in, 2 scales them up.
     */
    public void openLoadAnimation(int animationType) {
        this.animationType = animationType;
    }

    // ---- data

    /**
     * The item at a data position, or null when the position holds no item.
     */
    @Override
    public T getItem(int position) {
        // A position out of range gives null, not an exception.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public List<T> getData() {
        return data;
    }

    /**
     * Keeps the given list as the adapter's data (null stands for an empty list) and starts paging
     * afresh.
     */
    public void setNewData(List<T> data) {
        // The given list itself becomes the data, not a copy, so later changes by the caller show
        // after a notify.
        this.data = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnd = false;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> newData) {
        // Handing in the adapter's own list skips the clear, which would otherwise empty the
        // source as well.
        if (newData != data) {
            data.clear();
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = data.size();
        data.addAll(newData);
        // Inserted rows are offset by the header row.
        notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
    }

    public void addData(int position, Collection<? extends T> newData) {
        data.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
    }

    /**
     * Removes the item at a data position; the rows after it are rebound with their new positions.
     */
    public void remove(int position) {
        data.remove(position);
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(adapterPosition);
        // Example: with a header and 5 items, removing data position 2 removes row 3, and 4 - 2 =
        // 2 rows from row 3 on are rebound.
        notifyItemRangeChanged(adapterPosition, data.size() - position);
    }

    /**
     * The number of rows on the server, as the last page said.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Whether rows are made as wide as the list.
     */
    public void setMatch(boolean isMatch) {
        this.isMatch = isMatch;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Shows the rows again after they changed outside the adapter.
     */
    public void setRecycler() {
        notifyDataSetChanged();
    }

    // ---- header and footer

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    private int getHeaderLayoutCount() {
        // A header layout with no children counts as no row, so the first view added to it inserts
        // the row.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private LinearLayout newContainer() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Adds a view below the headers added before; the headers share the list's first row.
     */
    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newContainer();
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) {
            // Later headers go into the same row, which already exists.
            notifyItemInserted(0);
        }
    }

    /**
     * Puts a view in place of the first header, or adds it when there is none.
     */
    public void setHeaderView(View header) {
        if (headerLayout == null || headerLayout.getChildCount() == 0) {
            addHeaderView(header);
        } else {
            headerLayout.removeViewAt(0);
            headerLayout.addView(header, 0);
            notifyItemChanged(0);
        }
    }

    public void setHeaderView(@LayoutRes int layoutRes) {
        if (headerLayout == null) {
            headerLayout = newContainer();
        }
        // headerLayout is passed only for layout params; the view is not attached to it by this
        // call.
        setHeaderView(LayoutInflater.from(mContext).inflate(layoutRes, headerLayout, false));
    }

    /**
     * Puts a layout in the list's last row, in place of the footer there was.
     */
    public void setFooterView(@LayoutRes int layoutRes) {
        if (footerLayout == null) {
            footerLayout = newContainer();
        }
        boolean isNew = footerLayout.getChildCount() == 0;
        footerLayout.removeAllViews();
        footerLayout.addView(LayoutInflater.from(mContext).inflate(layoutRes, footerLayout, false));
        if (isNew) {
            // getItemCount already counts the new footer here, so the last position is the
            // footer's row.
            notifyItemInserted(getItemCount() - 1);
        } else {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    // ---- paging

    /**
     * The listener is asked for the next page when the last row is shown.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        this.requestLoadMoreListener = requestLoadMoreListener;
        this.recyclerView = recyclerView;
        loadMoreEnable = true;
        loading = false;
        loadMoreEnd = false;
    }

    private void autoLoadMore() {
        if (requestLoadMoreListener == null || !loadMoreEnable || loading || loadMoreEnd) {
            return;
        }
        // loading is set before asking, so further binds of the last row do not ask again until
        // loadMoreComplete, loadMoreEnd, setNewData or setEnableLoadMore(true).
        loading = true;
        if (recyclerView != null) {
            // Not during the layout that binds the row.
            recyclerView.post(requestLoadMoreListener::onLoadMoreRequested);
        } else {
            requestLoadMoreListener.onLoadMoreRequested();
        }
    }

    /**
     * The page asked for has arrived; the next one may be asked for.
     */
    public void loadMoreComplete() {
        loading = false;
    }

    /**
     * There are no more pages: none is asked for until the data is set anew or paging is enabled
     * again.
     */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        loadMoreEnd = true;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        // Disabling keeps the paging state as it is; enabling starts paging afresh.
        if (enable) {
            loading = false;
            loadMoreEnd = false;
        }
    }

    // ---- listeners

    public void setmOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.ViewHolder holder, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(RecyclerView.ViewHolder holder, T item, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
