/*
 * Shows one pull-to-refresh order list, the one named by the witchFragment argument, and handles
 * taps and long presses on its rows. A tap on an unpaid order opens payment. A tap on any other
 * order logs an analytics event chosen by its process value, then opens the detail screen. A long
 * press on an eligible unpaid order asks for confirmation. deleteOrder then calls the server off
 * the main thread, and afterDeleteOrder applies the result on it. Loading is lazy: a refresh runs
 * only when the page becomes visible with the refresh flag set, and bus messages set that flag.
 */
package com.calnoza.photography.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.OrderDetailActivity_;
import com.calnoza.photography.activities.PayActivity_;
import com.calnoza.photography.adapters.OrderOngoingAdapter;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.items.OrderOngoingItemView;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.ossmanager.OssCenterController;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 *描述：订单列表
 */

@EFragment
public class OrderOngoingFragment extends BasePullToRefreshViewPagerFragment<OrderModel, OrderOngoingItemView> {
    @FragmentArg
    String witchFragment;
    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    CustomDialog customDialog;
    @Bean
    OssCenterController ossCenterController;
    @Pref
    MyPrefs_ pre;
    @RestService
    MyRestClient myRestClient;

    @Bean
    void setAdapter(OrderOngoingAdapter orderOngoingAdapter) {
        orderOngoingAdapter.setMatch(true);
        this.myAdapter = orderOngoingAdapter;
    }

    @Override
    public void afterBasePullToRefreshView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        myAdapter.setmOnItemClickListener((holder, item, position) -> {
            // Process 1 is the unpaid case; payment receives only the order number, while the
            // detail screen below receives the whole model.
            if (1 == item.getOrderProcess()) {
                //待付款
                StatisticsTool.onEvent(getActivity(), "OrderListUnpayOrderClickCount");
                PayActivity_.intent(this).orderNo(item.getOrderNo()).start();
            } else {
                if (2 == item.getOrderProcess()) {
                    StatisticsTool.onEvent(getActivity(), "OrderListDidpayOrderClickCount");
                    VelmelioStatistics.Companion.getInstance().velmelioEvent(getActivity(), new RequestWrapper<BaseDataBo>("10057", pre.userId().getOr(-1)));
                } else if (3 == item.getOrderProcess()) {
                    VelmelioStatistics.Companion.getInstance().velmelioEvent(getActivity(), new RequestWrapper<BaseDataBo>("10058", pre.userId().getOr(-1)));
                } else if (4 == item.getOrderProcess() || 5 == item.getOrderProcess() || 6 == item.getOrderProcess()) {
                    VelmelioStatistics.Companion.getInstance().velmelioEvent(getActivity(), new RequestWrapper<BaseDataBo>("10059", pre.userId().getOr(-1)));
                    StatisticsTool.onEvent(getActivity(), "OrderListRefundOrderClickCount");
                } else if (7 == item.getOrderProcess()) {
                    VelmelioStatistics.Companion.getInstance().velmelioEvent(getActivity(), new RequestWrapper<BaseDataBo>("10060", pre.userId().getOr(-1)));
                    StatisticsTool.onEvent(getActivity(), "OrderListFinishedOrderClickCount");
                }
                OrderDetailActivity_.intent(this).orderModel(item).start();
            }
        });
        myAdapter.setmOnItemLongClickListener((holder, item, position) -> {
            // Deletion is offered only for unpaid orders whose isWechatTest is not 1; any other
            // long press does nothing.
            if (1 == item.getOrderProcess() && item.getIsWechatTest() != 1 ) {
                customDialog.setTitle(R.string.delete)
                        .setContent(R.string.delete_content_order)
                        .setOnRightListener(view -> {
                            customDialog.dismiss();
                            StatisticsTool.onEvent(getActivity(), "OrderListUnpayOrderDeleteCount");
                            VelmelioStatistics.Companion.getInstance().velmelioEvent(getActivity(), new RequestWrapper<BaseDataBo>("10061", pre.userId().getOr(-1)));
                            // The position captured at long-press time is reused after the server
                            // answers to remove the row.
                            deleteOrder(item, position);
                        }).createDialog();
                customDialog.show();
            }
        });
        setHorizontalDividerItemDecoration(AndroidTool.pxFromDp(getActivity(), 20.0F), AndroidTool.pxFromDp(getActivity(), 20.0F));
    }

    @Background
    void deleteOrder(OrderModel orderModel, int position) {
        // Runs on a background thread; a null result is passed on unchanged and shown as a network
        // error.
        BaseModel result = myRestClient.deleteOrder(orderModel.getOrderNo());
        afterDeleteOrder(result, orderModel, position);
    }

    @UiThread
    void afterDeleteOrder(BaseModel result, OrderModel orderModel, int position) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.net_error);
        } else if (result.getStatus() == 1) {
            AndroidTool.showToast(this, R.string.delete_success);
            // Once the server confirms, the stored copy is also removed, keyed by user id, an
            // underscore and the order number; user 12 with order A7 gives "12_A7".
            ossCenterController.deleteOrder(orderModel.getOrderNo(), pre.userId().get() + "_" + orderModel.getOrderNo());
            myAdapter.remove(position);
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    /**
     * Requests 40 orders for the current pageIndex and passes the page tag so the adapter queries
     * this page's list.
     */
    @Override
    public void afterLoadMore() {
        myAdapter.loadMoreData(pageIndex, 40, isRefresh, witchFragment);
    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    //懒加载
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Visibility alone does not reload: with isRefresh false, returning to the page keeps its
        // current rows.
        if (isVisible && isRefresh) {
            refresh();
        }
    }

    /**
     * refresh_data and login only mark the list stale so it reloads when next shown; logout
     * reloads at once, even if the page is hidden.
     */
    @Subscribe
    public void toRefresh(String msg) {
        if ("refresh_data".equals(msg)) {
            isRefresh = true;
        } else if ("com.leo.login".equals(msg)) {
            isRefresh = true;
        } else if ("com.leo.logout".equals(msg)) {
            refresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_swipe_refresh;
    }
}
