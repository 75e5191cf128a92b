/*
 * Gives pager pages the same pull-to-refresh and paged load-more scheme, with a plane refresh
 * drawable and a public refresh() that callers can trigger directly. The pull gesture is allowed
 * only while the list rests at its top. notifyUI ignores bus events while isFragmentVisible is
 * false, so only the visible page closes its loading state. A failed load-more steps pageIndex
 * back so the same page is asked for again.
 */
package com.calnoza.photography.fragments;

import android.support.v7.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.refresh.CustomPlaneDrawable;
import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModel;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class BasePullToRefreshViewPagerFragment<T, V extends android.view.View> extends BaseRecyclerViewViewPagerFragment<T, V> {

    @Bean
    OttoBus ottoBus;
    @ViewById
    protected PullRefreshLayout swipeLayout;
    protected boolean isRefresh = true;
    protected int pageIndex = 1;

    @Override
    public void afterBaseRecyclerView() {
        ottoBus.register(this);
        swipeLayout.setOnRefreshListener(this::refresh);
        swipeLayout.setRefreshDrawable(new CustomPlaneDrawable(getActivity(), swipeLayout));
        myAdapter.setOnLoadMoreListener(() -> {
            // Pull stays disabled after load-more, even when the end is reached, because neither
            // branch nor notifyUI enables it. Only the scroll listener below turns it back on.
            swipeLayout.setEnabled(false);
            if (myAdapter.getData().size() >= myAdapter.getTotal()) {
                //数据全部加载完毕
                myAdapter.loadMoreEnd(true);
            } else {
                //成功获取更多数据
                pageIndex++;
                isRefresh = false;
                afterLoadMore();
            }

        }, recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // pull-to-refresh is only enabled while the list is scrolled to the top
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(-1) is false only at the top, so the gesture is enabled
                    // only when the list stops there.
                    swipeLayout.setEnabled(!recyclerView.canScrollVertically(-1));
                }
            }
        });

        myAdapter.openLoadAnimation(1);

        afterBasePullToRefreshView();
    }

    @Subscribe
    public void notifyUI(BaseModel baseModel) {
        if (isFragmentVisible) {
            if (isRefresh) {
                isRefresh = false;
                swipeLayout.setRefreshing(false);
                myAdapter.setEnableLoadMore(true);
            } else {
                // a failed page is asked for again on the next load-more
                if (baseModel.getStatus() != 1 && pageIndex > 1) {
                    pageIndex--;
                }
                myAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Load-more stays off until notifyUI sees the refresh result.
     */
    public void refresh() {
        myAdapter.setEnableLoadMore(false);
        pageIndex = 1;
        isRefresh = true;
        afterLoadMore();
    }

    public abstract void afterBasePullToRefreshView();

    public abstract void afterLoadMore();

    @Override
    public void onDestroyView() {
        ottoBus.unregister(this);
        super.onDestroyView();
    }
}
