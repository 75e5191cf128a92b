package com.velmelio.baserecyclerviewadapterhelper;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.MyApplication;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PagerResult;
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

/**
 * Pager adapter of the second generation: one page per item, each page a view of type V built by
 * createView and bound to its item; the adapter loads its own data (loadData).
 */
@EBean
public abstract class BasePagerAdapter<T, V extends ItemView<T>> extends PagerAdapter {

    @RootContext
    protected Activity context;
    @App
    protected MyApplication app;
    @Pref
    protected MyPrefs_ pre;
    @Bean
    protected MyErrorHandler myErrorHandler;
    @RestService
    protected MyRestClient myRestClient;

    private List<T> list = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    @AfterInject
    protected void afterBaseInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    /**
     * Loads the items; subclasses hand the result to afterLoadData.
     */
    @Background
    public abstract void loadData(Object... objects);

    /**
     * Loads one page; subclasses hand the result to afterGetMoreData.
     */
    @Background
    public abstract void getMoreData(boolean isRefresh, int pageIndex, int pageSize, Object... objects);

    /**
     * On success the items replace the pages; then notifyEmpty says whether there is no page.
     */
    @UiThread
    protected void afterLoadData(BaseModelJson<List<T>> result) {
        AndroidTool.dismissLoadDialog();
        // Only status 1 replaces the pages. On failure the old pages stay, and notifyEmpty still
        // runs.
        if (result != null && result.getStatus() == 1) {
            clearList();
            if (result.getData() != null) {
                insertAll(result.getData(), 0);
            } else {
                // clearList does not notify, so a success with no data has to tell the pager
                // itself; otherwise the cleared pages would stay on screen.
                notifyDataSetChanged();
            }
        }
        notifyEmpty(getCount() <= 0);
    }

    /**
     * On success the page's items are appended; then notifyEmpty says whether there is no page.
     */
    @UiThread
    protected void afterGetMoreData(BaseModelJson<PagerResult<T>> result) {
        AndroidTool.dismissLoadDialog();
        if (result != null && result.getStatus() == 1 && result.getData() != null && result.getData().getList() != null) {
            // The new items are appended after the last page. A failed or empty result changes
            // nothing.
            insertAll(result.getData().getList(), getCount());
        }
        notifyEmpty(getCount() <= 0);
    }

    protected abstract void notifyEmpty(boolean isEmpty);

    public abstract V createView(int position);

    /**
     * The extra value handed to every page when it is bound.
     */
    public abstract Object getObjects();

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        V view = createView(position);
        // The item is captured when the page is built. Any data change rebuilds every page (see
        // getItemPosition), so a click reports the item the page shows.
        final T item = list.get(position);
        view.init(item, position, this, getObjects());
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item, position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the test.
        return view == object;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Every page is built again on notifyDataSetChanged, so it shows the item now at its position.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public List<T> getList() {
        return list;
    }

    public T getData(int position) {
        return list.get(position);
    }

    public void insertAll(List<T> items, int position) {
        // The position must be between 0 and the list size, or List.addAll throws.
        list.addAll(position, items);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void clearAll() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties the list without telling the pager; an insert that follows does.
     */
    public void clearList() {
        list.clear();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T model, int position);
    }
}
