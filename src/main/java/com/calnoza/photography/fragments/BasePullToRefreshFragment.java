/*
 * Adds pull-to-refresh and paged load-more to a recycler list fragment, and leaves the actual
 * fetch to subclasses through afterLoadMore. A pull resets pageIndex to 1 and sets isRefresh.
 * Load-more advances pageIndex and clears isRefresh, so a subclass can read both fields to build
 * its request. Otto calls notifyUI for each BaseModel posted while this fragment is registered,
 * and notifyUI ends whichever load isRefresh marks as running.
 */
package com.calnoza.photography.fragments;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewFragment;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModel;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class BasePullToRefreshFragment<T, V extends ItemView<T>> extends BaseRecyclerViewFragment<T, V> {

    @Bean
    OttoBus ottoBus;
    @ViewById
    protected PullRefreshLayout swipeLayout;
    protected boolean isRefresh = true;
    protected int pageIndex = 1;

    @Override
    public void afterBaseRecyclerView() {
        ottoBus.register(this);
        swipeLayout.setOnRefreshListener(() -> {
            // Load-more is switched off while a refresh runs so the two cannot overlap; notifyUI
            // switches it back on.
            myAdapter.setEnableLoadMore(false);
            pageIndex = 1;
            isRefresh = true;
            afterLoadMore();
        });

        myAdapter.setOnLoadMoreListener(() -> {
            swipeLayout.setEnabled(false);
            // Example: with 20 items loaded of a total of 20, the list ends and pull is enabled
            // again. With a total of 45, pageIndex goes from 1 to 2 and the next page is fetched.
            if (myAdapter.getData().size() >= myAdapter.getTotal()) {
                //数据全部加载完毕
                myAdapter.loadMoreEnd(true);
                swipeLayout.setEnabled(true);
            } else {
                //成功获取更多数据
                pageIndex++;
                isRefresh = false;
                afterLoadMore();
            }

        }, recyclerView);

        myAdapter.openLoadAnimation(2);

        afterBasePullToRefreshView();
    }

    @Subscribe
    public void notifyUI(BaseModel baseModel) {
        // The model's status is not checked here, so a failed load still stops the spinner or
        // closes the load-more state.
        if (isRefresh) {
            isRefresh = false;
            swipeLayout.setRefreshing(false);
            myAdapter.setEnableLoadMore(true);
        } else {
            myAdapter.loadMoreComplete();
            swipeLayout.setEnabled(true);
        }
    }

    public abstract void afterLoadMore();

    public abstract void afterBasePullToRefreshView();

    @Override
    public void onDestroyView() {
        ottoBus.unregister(this);
        super.onDestroyView();
    }
}
