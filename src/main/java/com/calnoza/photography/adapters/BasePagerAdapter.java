package com.calnoza.photography.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.MyApplication;
import com.calnoza.photography.items.ItemView;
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
 * Pager whose pages are {@link ItemView}s, one per item: a subclass loads the items in
 * getData/getMoreData and builds the page view of a position in createView.
 */
@EBean
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    @RootContext
    protected Context context;
    @Pref
    protected MyPrefs_ pre;
    @App
    protected MyApplication app;
    @Bean
    protected MyErrorHandler myErrorHandler;
    @RestService
    protected MyRestClient myRestClient;

    protected List<T> items = new ArrayList<>();

    @AfterInject
    protected void afterInject() {
        // The handler is set once after injection, before any load runs.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    /**
     * Loads every item and hands them to afterGetData.
     */
    @Background
    public abstract void getData(Object... objects);

    /**
     * Loads one page and hands it to afterGetMoreData.
     */
    @Background
    public abstract void getMoreData(boolean isRefresh, int pageIndex, int pageSize, Object... objects);

    public abstract ItemView<T> createView(int position);

    /**
     * Called after each load; isEmpty tells whether the pager has no page.
     */
    protected abstract void notifyEmpty(boolean isEmpty);

    /**
     * On success the items are replaced by the result.
     */
    @UiThread
    protected void afterGetData(BaseModelJson<List<T>> result) {
        AndroidTool.dismissLoadDialog();
        // A failed load keeps the current items, but notifyEmpty is still called.
        if (result != null && result.getStatus() == 1 && result.getData() != null) {
            items.clear();
            items.addAll(result.getData());
            notifyDataSetChanged();
        }
        notifyEmpty(getCount() <= 0);
    }

    /**
     * On success the page's items are added after the current ones.
     */
    @UiThread
    protected void afterGetMoreData(BaseModelJson<PagerResult<T>> result) {
        AndroidTool.dismissLoadDialog();
        if (result != null && result.getStatus() == 1 && result.getData() != null
                && result.getData().getList() != null) {
            // Items are only appended here; a refresh must clear items before the load, or the old
            // ones stay in front.
            items.addAll(result.getData().getList());
            notifyDataSetChanged();
        }
        notifyEmpty(getCount() <= 0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ItemView<T> view = createView(position);
        // position must be below items.size(), which getCount guarantees for positions the pager
        // asks for.
        view.init(items.get(position), this, null, null);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the item view itself.
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Pages are rebuilt on every change of the items.
     */
    @Override
    public int getItemPosition(Object object) {
        // ViewPager then destroys and re-creates every page on notifyDataSetChanged, so pages show
        // the current items even when positions shift, at the cost of rebuilding all of them.
        return POSITION_NONE;
    }
}
