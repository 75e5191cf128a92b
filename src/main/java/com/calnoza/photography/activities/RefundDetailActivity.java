/*
 * Shows the refund records for one order and lets the user edit or revoke the refund request. The
 * order arrives as the orderModel extra. Once the base list is ready, the error handler is
 * attached to the REST client and the adapter loads by that order's number. Revoking asks for
 * confirmation, sends the request off the UI thread and handles the reply on it; on success it
 * posts "refresh_data" and "order_pending" on the bus and finishes with result 1678. Editing opens
 * ApplyRefundActivity with request 1000, and a 1678 result from there is passed back the same way.
 */
package com.calnoza.photography.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewActivity;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.RefundAdapter;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.items.RefundItemView;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.RefundModel;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 退款详情页面
 */
@EActivity(R.layout.activity_refund_detail)
public class RefundDetailActivity
        extends BaseRecyclerViewActivity<RefundModel, RefundItemView>
{

    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    CustomDialog customDialog;
    @Extra
    OrderModel orderModel;

    /**
     * Stores the injected adapter as the base class's myAdapter, which afterBaseRecyclerView later
     * tells to load.
     */
    @Bean
    void setAdapter(RefundAdapter myAdapter)
    {
        this.myAdapter = myAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager()
    {
        return new LinearLayoutManager(this);
    }

    @Override
    public void afterBaseRecyclerView()
    {
        // Attached before any request is made, so REST failures go through MyErrorHandler;
        // afterRevokeRefund treats a null reply as a network error.
        myRestClient.setRestErrorHandler(myErrorHandler);

        // Logs a screen event; a user with no stored id is reported as -1.
        VelmelioStatistics.Companion.getInstance().velmelioEvent(this,
                new RequestWrapper<BaseDataBo>("10067",
                        pre.userId().getOr(-1)));

        myAdapter.loadData(orderModel.getOrderNo());
    }

    @Click
    void img_close()
    {
        finish();
    }

    @Click
    void btn_change_refund()
    {
        // 修改退款申请
        VelmelioStatistics.Companion.getInstance().velmelioEvent(this,
                new RequestWrapper<BaseDataBo>("10070",
                        pre.userId().getOr(-1)));

        // Request code 1000 is the one onActivityResultChange listens for; isChange(true) opens
        // the apply screen on the existing request.
        ApplyRefundActivity_.intent(this).isChange(true).orderModel(orderModel).startForResult(1000);
    }

    @Click
    void btn_revoke_refund()
    {
        // 撤销退款申请
        VelmelioStatistics.Companion.getInstance().velmelioEvent(this,
                new RequestWrapper<BaseDataBo>("10071",
                        pre.userId().getOr(-1)));

        customDialog.setTitle(R.string.revoke_refund_title)
                .setContent(R.string.revoke_refund_content)
                .setOnRightListener(v -> {
                    // revokeRefund runs in the background and returns at once, so the dialog is
                    // closed before the network call starts.
                    customDialog.dismiss();
                    revokeRefund();
                })
                .setRightText(R.string.submit)
                .show();
    }

    @Background
    void revokeRefund()
    {
        // The body carries the order number and the stored user id; get() is used here, not the
        // getOr(-1) used for event logging.
        Map params = new HashMap<>(2);
        params.put("orderNo", orderModel.getOrderNo());
        params.put("userId", pre.userId().get());
        // Runs on a worker thread; the reply goes to afterRevokeRefund, which runs on the UI
        // thread, so the toasts and finish happen there.
        afterRevokeRefund(myRestClient.revokeRefund(params));
    }

    @UiThread
    void afterRevokeRefund(BaseModel model)
    {
        AndroidTool.dismissLoadDialog();

        if (model == null)
        {
            AndroidTool.showToast(this, R.string.net_error);
        } else if (model.getStatus() == 1)
        {
            VelmelioStatistics.Companion.getInstance().velmelioEvent(this,
                    new RequestWrapper<BaseDataBo>("10072",
                            pre.userId().getOr(-1)));

            // RefundListActivity.toRefresh receives "refresh_data" and flags its list for reload.
            ottoBus.post("refresh_data");
            ottoBus.post("order_pending");
            // 1678 tells the opener the refund changed; onActivityResultChange relays the same
            // code when the edit screen returns it.
            setResult(1678);
            finish();
        } else
        {
            AndroidTool.showToast(this, model.getErrMsg());
        }
    }

    @OnActivityResult(1000)
    public void onActivityResultChange(int resultCode)
    {
        // Any other result, such as a cancel from the edit screen, leaves this screen open.
        if (1678 == resultCode)
        {
            setResult(resultCode);
            finish();
        }
    }
}
