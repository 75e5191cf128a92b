/*
 * Pages through the orders of one category, named by whichFragment, using OrderAdapter. afterView
 * sets the empty-state image and text and routes item taps to a screen chosen by order status.
 * Loading is deferred: it happens only when the fragment becomes visible while toRefresh is set.
 * toRefresh starts true and is set again by the "refresh_data" and login bus tags, while the
 * logout tag empties the list at once. Coming back from the finished-order screen with result 1111
 * reloads from page 1.
 */
package com.calnoza.photography.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.OrderFinishedActivity_;
import com.calnoza.photography.activities.OrderOngoingDetailActivity_;
import com.calnoza.photography.activities.SubmitRequirementActivity_;
import com.calnoza.photography.adapters.BaseUltimateRecyclerViewAdapter;
import com.calnoza.photography.adapters.OrderAdapter;
import com.calnoza.photography.constant.Constants;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.tools.AndroidTool;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EFragment
public class OrderListFragment extends BaseUltimateRecyclerViewViewPagerFragment<OrderItem> {

    /**
     * Passed unchanged to getMoreData as the category filter; stays null when the argument was
     * never supplied.
     */
    @FragmentArg
    String whichFragment;

    @ViewById
    ImageView img_empty;


    /**
     * Stores the injected adapter in the base class's myAdapter field, which every later load and
     * tap goes through.
     */
    @Bean
    void setAdapter(OrderAdapter myAdapter){
        this.myAdapter = myAdapter;
    }

    /**
     * Starts true so the first time the fragment becomes visible it loads; afterLoadMore clears
     * it.
     */
    boolean toRefresh = true;

    @Override
    public void afterView() {
        AndroidTool.showLoadDialog(this);
        img_empty.setImageResource(R.mipmap.no_order);
        empty_view.setText("您还没有相关订单");
        myAdapter.setOnItemClickListener(new BaseUltimateRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, Object item, int position) {
                OrderItem orderItem = (OrderItem)item;
                // Status 1 or 2 opens requirement submission, with isCantAdd true when the
                // activity id is non-empty. Status 5 or 6 opens the ongoing detail screen with
                // activity id, tid and order number. Status 7 opens the finished screen for result
                // with request code 1000, which onComment handles. Any other status leaves the tap
                // with no effect.
                switch (orderItem.getOrderStatus()){
                    case 1:
                    case 2:
                        SubmitRequirementActivity_.intent(OrderListFragment.this)
                        .isCantAdd(!StringUtils.isEmpty(orderItem.getActivityId()))
                        .orderItem(orderItem).start();
                        break;
                    case 5:
                    case 6:
                        OrderOngoingDetailActivity_.intent(OrderListFragment.this)
                                .activityId(orderItem.getActivityId()).orderItem(orderItem)
                                .tId(orderItem.getTid()).orderNo(orderItem.getOrderNo()).start();
                        break;
                    case 7:
                        OrderFinishedActivity_.intent(OrderListFragment.this)
                                .orderItem(orderItem).orderNo(orderItem.getOrderNo())
                                .startForResult(1000);
                        break;
                }
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreations, so ll_recycler_view is inflated once and the
        // same root is returned afterwards.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.ll_recycler_view, container, false);
        }

        return rootView;
    }


    @Override
    public void afterLoadMore() {
        // pageIndex and isRefresh come from the base class. Clearing toRefresh means becoming
        // visible again won't reload until a bus tag marks the data stale.
        myAdapter.getMoreData(pageIndex, Constants.PAGE_SIZE,isRefresh, whichFragment);
        toRefresh = false;
    }


    @Subscribe
    public void refreshData(String tag){
        // The refresh and login tags only mark the list stale and leave the reload to
        // onFragmentVisibleChange. The logout tag acts immediately by emptying the adapter and
        // showing the empty view. Unknown tags are ignored.
        if("refresh_data".equals(tag)){
            toRefresh = true;
        }else if("com.leo.logout".equals(tag)){
            myAdapter.clear();
            myAdapter.notifyDataSetChanged();
            llRecyclerView.showEmptyView();
        }else if("com.leo.login".equals(tag)){
            toRefresh = true;
        }
    }

    @OnActivityResult(1000)
    void onComment(int resultCode){
        // Only result 1111 reloads; any other result code from the finished screen leaves the list
        // as it is.
        if(resultCode==1111){
            refreshData();
        }
    }
    /**
     * Resets to page 1 with isRefresh set before requesting, so the adapter gets a first-page
     * refresh rather than a next page.
     */
    private void refreshData() {
        AndroidTool.showLoadDialog(this);
        isRefresh = true;
        pageIndex = 1;
        afterLoadMore();

    }

    /**
     * Left empty, so this list adds no horizontal divider decoration.
     */
    @Override
    public void setHorizontalDividerItemDecoration(int leftMargin, int rightMargin) {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Both conditions are needed: a hidden fragment never loads, and a visible one reloads
        // only when marked stale.
        if(isVisible&&toRefresh){
            refreshData();
        }
    }
}
