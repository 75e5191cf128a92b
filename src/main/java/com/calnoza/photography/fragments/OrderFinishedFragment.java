/*
 * Paged list of finished orders that opens an order's details on tap. The adapter loads 40 items
 * per page for the witchFragment argument. Bus actions decide whether the list reloads at once or
 * the next time the page becomes visible.
 */
package com.calnoza.photography.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.OrderDetailActivity_;
import com.calnoza.photography.adapters.OrderFinishedAdapter;
import com.calnoza.photography.items.OrderFinishedItemView;
import com.calnoza.photography.model.OrderModel;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class OrderFinishedFragment extends BasePullToRefreshViewPagerFragment<OrderModel, OrderFinishedItemView> {

    @FragmentArg
    String witchFragment;

    @Bean
    void setAdapter(OrderFinishedAdapter adapter){
        // setMatch(true) is applied before the adapter is stored as myAdapter.
        adapter.setMatch(true);
        this.myAdapter=adapter;
    }
    @Override
    public void afterBasePullToRefreshView() {
        myAdapter.setmOnItemClickListener((holder, model, position) ->
                OrderDetailActivity_.intent(this).orderModel(model).start()
        );
    }

    @Override
    public void afterLoadMore() {
        // pageIndex and isRefresh come from the base class; each load asks for 40 items.
        myAdapter.loadMoreData(pageIndex, 40, isRefresh,witchFragment);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Reloads only when a refresh has been flagged, so switching to the page does not reload
        // it each time.
        if (isVisible&&isRefresh){
            refresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_swipe_refresh;
    }

    @Subscribe
    public void toRefresh(String action){
        // refresh_data and login only flag a reload for the next visible change, while logout
        // refreshes at once.
        if ("refresh_data".equals(action)){
            isRefresh=true;
        }else if ("com.leo.login".equals(action)){
            isRefresh=true;
        }else if ("com.leo.logout".equals(action)){
            refresh();
        }
    }
}
