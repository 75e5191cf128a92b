/*
 * Shows system notices in a vertical RecyclerView fed by SystemNoticeAdapter, and opens the target
 * of a tapped notice. A tap first marks an unread notice as read, both in the list and in
 * SystemNoticeDao, then routes by type. Order notices look up the order status on a background
 * thread and open payment or order detail. Web notices open CommonWebViewActivity_, and coupon
 * notices open the coupon list. A "refresh_data_notification" string on the bus reloads the list.
 */
package com.calnoza.photography.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewActivity;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.SystemNoticeAdapter;
import com.calnoza.photography.dao.ActivityBannerDao;
import com.calnoza.photography.dao.SystemNoticeDao;
import com.calnoza.photography.items.SystemNoticeItemView;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.SystemNotice;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_system_nocie)
public class SystemNoticeActivity extends BaseRecyclerViewActivity<SystemNotice, SystemNoticeItemView> {


    @Bean
    MyErrorHandler myErrorHandler;

    @RestService
    MyRestClient myRestClient;

    @Bean
    SystemNoticeDao systemNoticeDao;

    @Bean
    ActivityBannerDao activityBannerDao;


    @Bean
    void setAdapter(SystemNoticeAdapter myAdapter) {
        this.myAdapter = myAdapter;
        myAdapter.setMatch(true);
    }

    @Override
    public void afterBaseRecyclerView() {

        myRestClient.setRestErrorHandler(myErrorHandler);

        myAdapter.loadData();

        myAdapter.setmOnItemClickListener((holder, systemNotice, position) -> {

            // Only unread notices are changed, so repeated taps neither redraw the row nor write
            // to the DAO again; passing a payload makes RecyclerView rebind that row with payloads
            // instead of a full rebind.
            if (systemNotice.getIsRead() != 1) {
                systemNotice.setIsRead(1);
                myAdapter.notifyItemChanged(position, "leo");
                systemNoticeDao.update(systemNotice.getMessageId(), 1);
            }

            // For types 8, 2 and 4, primaryKey is used as the order number; the load dialog stays
            // up until afterGetOrderStatus dismisses it. Types not matched by any branch are only
            // marked read.
            if ((8 == systemNotice.getType() || 2 == systemNotice.getType() || 4 == systemNotice.getType())) {//查询订单状态后跳转

                AndroidTool.showLoadDialog(SystemNoticeActivity.this);
                getOrderStatus(systemNotice.getPrimaryKey());

            } else if (1 == systemNotice.getType()) {

                // Types 1 and 3 take the same path: the notice's url is passed to the web view as
                // its method, with the notice title.
                CommonWebViewActivity_.intent(this).title(systemNotice.getTitle()).method(systemNotice.getUrl()).start();

            } else if (3 == systemNotice.getType()) {

                CommonWebViewActivity_.intent(this).title(systemNotice.getTitle()).method(systemNotice.getUrl()).start();

            } else if (5 == systemNotice.getType()) {//我的优惠券

                CouponActivity_.intent(this).witchMethod("my_coupon").start();

            }

        });
    }

    @Background
    void getOrderStatus(String orderNo) {

        // The order number is passed along because the UI step needs it to open either screen.
        afterGetOrderStatus(myRestClient.getOrderStatus(orderNo), orderNo);

    }

    @UiThread
    void afterGetOrderStatus(BaseModelJson<Integer> result, String orderNo) {

        AndroidTool.dismissLoadDialog();

        if (result == null) {//请求异常
            AndroidTool.showToast(this, R.string.net_fail);
        } else if (result.getStatus() == 1) {
            // Data 1 opens payment for the order; any other value opens order detail with an
            // OrderModel holding only the order number.
            if (result.getData() == 1) {
                PayActivity_.intent(this).orderNo(orderNo).start();
            } else {
                OrderModel orderModel = new OrderModel();
                orderModel.setOrderNo(orderNo);
                OrderDetailActivity_.intent(this).orderModel(orderModel).start();
            }
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    @Click
    void txt_back() {
        onBackPressed();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Subscribe
    public void refreshData(String method) {
        // Any other string posted on the bus is ignored here.
        if ("refresh_data_notification".equals(method)) {
            myAdapter.loadData();
        }
    }

}
