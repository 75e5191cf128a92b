/*
 * Base for list screens that page data with pull-to-refresh and load-more, sharing `pageIndex` and
 * `isRefresh` with subclasses. A subclass's `afterLoadMore` loads the page numbered `pageIndex`;
 * results that arrive as `BaseModel` bus events reach `notifyUI`, which ends the refresh or
 * load-more state. The first page is requested once the list is set up.
 */
package com.calnoza.photography.activities;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.refresh.CustomPlaneDrawable;
import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewActivity;
import com.calnoza.photography.model.BaseModel;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class BasePullToRefreshActivity<T, V extends android.view.View> extends BaseRecyclerViewActivity<T, V> {

    @ViewById
    protected PullRefreshLayout swipeLayout;

    protected boolean isRefresh;
    protected int pageIndex = 1;


    @Override
    public void afterBaseRecyclerView() {
        swipeLayout.setLoading(false);
        swipeLayout.setRefreshDrawable(new CustomPlaneDrawable(this, swipeLayout));
        swipeLayout.setOnRefreshListener(this::refresh);
        myAdapter.setOnLoadMoreListener(() -> {
            // Pull-to-refresh is disabled while a page loads, so a refresh cannot overlap a
            // load-more.
            swipeLayout.setEnabled(false);
            // Fetches more only while fewer items are held than the total; for example, with 20
            // loaded of 45, `pageIndex` becomes 2.
            if (myAdapter.getData().size() < myAdapter.getTotal()) {
                pageIndex++;
                isRefresh = false;
                afterLoadMore();
            } else {
                myAdapter.loadMoreEnd(true);
                swipeLayout.setEnabled(true);
            }
        }, recyclerView);
        myAdapter.openLoadAnimation(2);
        // First load: `pageIndex` is 1 and `isRefresh` is false, so the result is handled as a
        // load-more.
        afterLoadMore();
        afterBasePullToRefreshView();
    }

    public abstract void afterBasePullToRefreshView();

    /**
     * Implementations must read `pageIndex`, because this same method serves the first load,
     * refreshes and later pages.
     */
    public abstract void afterLoadMore();

    /**
     * Any BaseModel posted on the bus ends the current loading state, whether the load succeeded
     * or failed; a failed page is asked for again on the next load-more.
     */
    @Subscribe
    public void notifyUI(BaseModel result) {
        if (isRefresh) {
            swipeLayout.setRefreshing(false);
            myAdapter.setEnableLoadMore(true);
        } else {
            // Steps back a page after a failure, but never below 1.
            if (result.getStatus() != 1 && pageIndex > 1) {
                pageIndex--;
            }
            myAdapter.loadMoreComplete();
            swipeLayout.setEnabled(true);
        }
    }

    public void refresh() {
        // Load-more stays off until `notifyUI` sees the refresh result.
        myAdapter.setEnableLoadMore(false);
        pageIndex = 1;
        isRefresh = true;
        afterLoadMore();
    }

}
