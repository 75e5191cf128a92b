/*
 * Lists the orders the adapter loads for the "order_refund" type, 40 per page, and routes taps by
 * order process. A tap on process 1 opens payment. Any other process opens the order detail, with
 * events logged first for processes 2 to 7. A long press on a process-1 order whose isWechatTest
 * is not 1 asks for confirmation, deletes the order on the server off the UI thread, then drops
 * its locally kept data and its row. The screen stays on the event bus from setup until finish or
 * destroy, and it reacts to "refresh_data", login and logout strings posted there, such as the
 * ones RefundDetailActivity sends after a revoke.
 */
package com.calnoza.photography.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.OrderOngoingAdapter;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.items.OrderOngoingItemView;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 退款中订单列表页面
 */
@EActivity(R.layout.activity_refund_list)
public class RefundListActivity
        extends BasePullToRefreshActivity<OrderModel, OrderOngoingItemView>
{

    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    CustomDialog customDialog;

    @ViewById
    MyTitleBar myTitleBar;

    @Bean
    void setAdapter(OrderOngoingAdapter orderOngoingAdapter)
    {
        orderOngoingAdapter.setMatch(true);
        this.myAdapter = orderOngoingAdapter;
    }

    @Override
    public void afterBasePullToRefreshView()
    {
        // Registered here and unregistered in finish(), or in onDestroy when destroyed without
        // finish, because register() and unregister() below are emptied out and no longer tie the
        // bus to the lifecycle.
        ottoBus.register(this);
        myRestClient.setRestErrorHandler(myErrorHandler);
        // 联系客服
        myTitleBar.setRightButtonOnClickListener(v -> {
            // The user is looked up at click time, so the lookup reflects whoever is signed in
            // then; with no stored user or producer the tap does nothing.
            UserInfo userInfo = userInfoDao.getUser(pre.userId().get());
            StatisticsTool.onEvent(this, "ODCustomerServiceClickCount");
            if (userInfo != null && userInfo.getProducer() != null)
            {
                MyChatActivity_.start(this,
                        userInfo.getProducer().getGroupId(),
                        null,
                        null,
                        MyChatActivity_.class);
            }
        });

        // Process 1 goes only to payment. Every other value falls through to the detail screen: 2
        // to 7 log events first, and any other value logs none.
        myAdapter.setmOnItemClickListener((holder, entity, position) -> {
            if (1 == entity.getOrderProcess())
            {
                // 去付款
                StatisticsTool.onEvent(this, "OrderListUnpayOrderClickCount");
                PayActivity_.intent(this).orderNo(entity.getOrderNo()).start();
            } else
            {
                if (2 == entity.getOrderProcess())
                {
                    // 已付款
                    StatisticsTool.onEvent(this, "OrderListDidpayOrderClickCount");

                    VelmelioStatistics.Companion.getInstance().velmelioEvent(this,
                            new RequestWrapper<BaseDataBo>("10057",
                                    pre.userId().getOr(-1)));
                } else if (3 == entity.getOrderProcess())
                {
                    VelmelioStatistics.Companion.getInstance().velmelioEvent(this,
                            new RequestWrapper<BaseDataBo>("10058",
                                    pre.userId().getOr(-1)));

                } else if (4 == entity.getOrderProcess()
                        || 5 == entity.getOrderProcess()
                        || 6 == entity.getOrderProcess())
                {
                    // Processes 4, 5 and 6 share one event pair.
                    VelmelioStatistics.Companion.getInstance().velmelioEvent(this,
                            new RequestWrapper<BaseDataBo>("10059",
                                    pre.userId().getOr(-1)));

                    StatisticsTool.onEvent(this, "OrderListRefundOrderClickCount");

                } else if (7 == entity.getOrderProcess())
                {
                    // 已完成
                    VelmelioStatistics.Companion.getInstance().velmelioEvent(this,
                            new RequestWrapper<BaseDataBo>("10060",
                                    pre.userId().getOr(-1)));

                    StatisticsTool.onEvent(this, "OrderListFinishedOrderClickCount");
                }

                // Reached for every process except 1, including values that matched no branch
                // above.
                OrderDetailActivity_.intent(this).orderModel(entity).start();
            }
        });

        // Any other order, or a process-1 order with isWechatTest equal to 1, ignores the long
        // press.
        myAdapter.setmOnItemLongClickListener((holder, model, position) -> {
            // 删除该订单
            if (1 == model.getOrderProcess()
                    && model.getIsWechatTest() != 1)
            {
                customDialog.setTitle(R.string.delete)
                        .setContent(R.string.delete_content_order)
                        .setOnRightListener(v -> {
                            customDialog.dismiss();

                            StatisticsTool.onEvent(this, "OrderListUnpayOrderDeleteCount");

                            VelmelioStatistics.Companion.getInstance().velmelioEvent(this,
                                    new RequestWrapper<BaseDataBo>("10061",
                                            pre.userId().getOr(-1)));

                            // Called from the dialog's confirm button; position is the row index
                            // captured when the long press happened.
                            deleteOrder(model, position);
                        })
                        .createDialog();
                customDialog.show();
            }
        });

        // 设置间隔线
        setHorizontalDividerItemDecoration(AndroidTool.pxFromDp(this, 0),
                AndroidTool.pxFromDp(this, 0));
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager()
    {
        return new LinearLayoutManager(this);
    }

    @Background
    void deleteOrder(OrderModel entity, int position)
    {
        // Runs on a worker thread and hands the reply, the order and its row index to
        // afterDeleteOrder on the UI thread.
        afterDeleteOrder(myRestClient.deleteOrder(entity.getOrderNo()),
                entity,
                position);
    }

    @UiThread
    void afterDeleteOrder(BaseModel model, OrderModel entity, int position)
    {
        AndroidTool.dismissLoadDialog();
        // A null reply is reported as a network error, and the row stays.
        if (model == null)
        {
            AndroidTool.showToast(this, R.string.net_error);
        } else if (model.getStatus() == 1)
        {
            AndroidTool.showToast(this, R.string.delete_success);

            // Removes the locally kept data for the order, keyed by user id and order number
            // joined with an underscore: user 42 and order "A1" give "42_A1".
            app.ossCenterController.deleteOrder(entity.getOrderNo(),
                    pre.userId().get() + "_" + entity.getOrderNo());

            // The row goes only after the server reports status 1; an error message leaves the
            // list unchanged.
            myAdapter.remove(position);
        } else
        {
            AndroidTool.showToast(this, model.getErrMsg());
        }
    }

    @Override
    public void setHorizontalDividerItemDecoration(int marginLeft,
            int marginRight)
    {
        // The paint's 20-pixel stroke in line_color styles every divider;
        // afterBasePullToRefreshView passes zero margins, so the dividers run edge to edge.
        paint.setStrokeWidth(20f);
        paint.setColor(line_color);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .margin(marginLeft, marginRight)
                .paint(paint)
                .build());
    }

    @Override
    public void afterLoadMore()
    {
        // The page size is fixed at 40. pageIndex and isRefresh come from the pull-to-refresh
        // base, and "order_refund" selects the orders the adapter asks for.
        myAdapter.loadMoreData(pageIndex,
                40,
                isRefresh,
                "order_refund");
    }

    @Subscribe
    public void toRefresh(String str)
    {
        // "refresh_data" and login only set isRefresh, while logout calls refresh() at once; any
        // other string is ignored.
        if ("refresh_data".equals(str))
        {
            isRefresh = true;
        } else if ("com.leo.login".equals(str))
        {
            isRefresh = true;
        } else if ("com.leo.logout".equals(str))
        {
            refresh();
        }
    }

    @Override
    protected void register()
    {
    }

    @Override
    protected void unregister()
    {
    }

    @Override
    public void finish()
    {
        ottoBus.unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Destroyed without finish, as when a configuration change recreates the screen: finish
        // has not unregistered it.
        if (!isFinishing()) {
            // Otto's unregister throws IllegalArgumentException for an object that is not
            // registered, so a screen already unregistered in finish() skips this call.
            ottoBus.unregister(this);
        }
        super.onDestroy();
    }
}
