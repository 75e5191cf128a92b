/*
 * Drives checkout for one order. A bottom sheet offers Alipay or WeChat, a background call fetches
 * signed payment parameters for the chosen channel, the channel SDK runs, and the server is then
 * polled for whether the order is paid. Alipay's outcome comes back directly from the blocking
 * payV2 call. WeChat's outcome arrives later as a PayResp on the Otto bus, and onResume re-polls
 * while canGet is set. Callers set the order number, price, coupon and compensation mode before
 * checkout, forward onResume from the host, and call finish to leave the bus. A confirmed payment
 * reaches the caller through PaymentCallback.paySuccess at most once.
 */
package com.calnoza.photography.bean;

import android.app.Activity;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.alipay.sdk.app.PayTask;
import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.listener.PaymentCallback;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.model.PayModel;
import com.calnoza.photography.model.PayResult;
import com.calnoza.photography.model.WechatPay;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class Payment {
    @RootContext
    Activity activity;
    @Bean
    OttoBus ottoBus;
    @Bean
    MyErrorHandler myErrorHandler;
    @Pref
    MyPrefs_ pre;
    @StringRes
    String alipay, wechat, select_pay_type;
    @Bean
    CustomBottomSheetDialog customBottomSheetDialog;
    @App
    MyApplication app;
    /**
     * Guard that makes afterPay notify the callback at most once per instance; no shown code
     * resets it.
     */
    private boolean isShow = true;
    /**
     * Order number sent with each payment request and each status query; set through setData
     * before checkout.
     */
    private String orderNo;
    @RestService
    MyRestClient myRestClient;
    /**
     * True while a payment may have finished outside the app, so onResume re-queries the status.
     * Set when a WeChat order is created or payFinished runs; cleared when an SDK result arrives
     * or the server confirms payment.
     */
    private boolean canGet;
    PaymentCallback paymentCallback;
    /**
     * Only its sign matters in checkout: a value above zero shows the channel chooser.
     */
    private float paymentPrice;
    /**
     * Coupon id; sent as couponId only when greater than zero.
     */
    private int couponCode;
    /**
     * Selects which status endpoint getPayStatus polls.
     */
    private boolean isCompensation;

    @AfterInject
    void afterInject() {
        // Runs after injection because both the client and the handler must already be assigned.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    void afterView() {
        // Registers on the bus so NotifyUI receives PayResp events; finish must unregister.
        ottoBus.register(this);
        setCustomBottomSheetDialogModelData();
    }

    public void setData(String orderNo) {
        this.orderNo = orderNo;
    }


    public void setPaymentPrice(float paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public void setCouponCode(int couponCode) {
        this.couponCode = couponCode;
    }

    public void checkout() {
        // With a price of 0 or below, no chooser is shown and the request goes straight to the
        // WeChat branch; for example, price 0.0 leads to getAliOrWechatRequest(1).
        if(paymentPrice>0){
            customBottomSheetDialog.show();
        }else{
            getAliOrWechatRequest(1);
        }
    }

    /**
     * Builds the two chooser rows, dictId 0 for Alipay and 1 for WeChat; getAliOrWechatRequest
     * branches on these ids.
     */
    private void setCustomBottomSheetDialogModelData() {
        List<MasterData> list = new ArrayList<>();
        MasterData data = new MasterData();
        data.setDictName(alipay);
        data.setDictId(0);
        list.add(data);

        data = new MasterData();
        data.setDictName(wechat);
        data.setDictId(1);
        list.add(data);
        customBottomSheetDialog.setData(list, select_pay_type);
        customBottomSheetDialog.setOnItemClickListener((holder, model, position) -> {
            customBottomSheetDialog.dismiss();
            // WeChat is refused with a toast when the app is not installed, so no request or
            // statistics event is sent.
            if (model.getDictId() == 1 && !AndroidTool.isWeixinAvilible(activity)) {
                AndroidTool.showToast(activity, R.string.no_wechat);
                return;
            }
            StatisticsTool.onEvent(activity, model.getDictId() == 0 ? "OWPAliPayClickCount" : "OWPWechatPayClickCount");
            getAliOrWechatRequest(model.getDictId());
        });
    }

    @Background
    void getAliOrWechatRequest(int dictId) {

        // Runs on a background thread; builds the order request body with day fixed at 0.
        Map<String,Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("userId", pre.userId().get());
        map.put("day", 0);
        // Coupon codes of zero or below are left out of the request entirely.
        if(couponCode > 0){
            map.put("couponId",couponCode);
        }
        // Any dictId other than 0 or 1 sends nothing.
        if (dictId == 0) {
            // Records a statistics event with the stored user id, or -1 when none is stored,
            // before the blocking REST call.
            VelmelioStatistics.Companion.getInstance().velmelioEvent(activity, new RequestWrapper<BaseDataBo>("10018", pre.userId().getOr(-1)));
            afterGetAliRequest(myRestClient.getAliRequest(map));
        } else if (dictId == 1) {
            VelmelioStatistics.Companion.getInstance().velmelioEvent(activity, new RequestWrapper<BaseDataBo>("10019", pre.userId().getOr(-1)));
            afterGetWechatPay(myRestClient.getWechatPay(map));
        }
    }

    /**
     * Still on the background thread. payV2 blocks until the Alipay flow returns, so it must stay
     * off the UI thread.
     */
    private void afterGetAliRequest(BaseModelJson<PayModel> aliRequest) {
        if (aliRequest != null && aliRequest.getStatus() == 1) {
            // A free order skips Alipay and queries paid status at once through the regular
            // endpoint.
            if (aliRequest.getData().getIsFree() == 1) {
                paymentPrice = 0;
                afterGetPayStatus(myRestClient.getPayStatus(orderNo));
            } else {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(aliRequest.getData().getAliPayResponse(), true);
                afterAliPay(result);
            }
        } else {
            // A null response or a status other than 1 ends here with a toast.
            dismiss(aliRequest);
        }

    }

    @UiThread
    void dismiss(BaseModelJson<PayModel> aliRequest) {
        AndroidTool.dismissLoadDialog();
        if (aliRequest == null) {
            AndroidTool.showToast(activity, R.string.no_net);
        } else {
            AndroidTool.showToast(activity, aliRequest.getErrMsg());
        }
    }

    @UiThread
    void afterAliPay(Map<String, String> result) {
        AndroidTool.dismissLoadDialog();
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        canGet = false;
        int type;
        // Maps the Alipay code to a case. For example, "6001" becomes 3 and shows the cancel
        // toast, while an unlisted code becomes -1 and shows the network toast.
        switch (resultStatus) {
            case "9000":
                type = 0;
                break;
            case "8000":
                type = 1;
                break;
            case "4000":
                type = 2;
                break;
            case "6001":
                type = 3;
                break;
            case "6002":
                type = 4;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                //成功
                StatisticsTool.onEvent(activity, "OWPAliPaySuccessCount");
                payFinished();
                break;
            case 1:
                //正在支付
                AndroidTool.showToast(activity, R.string.paying);
                break;
            case 2:
                //支付失败
                AndroidTool.showToast(activity, R.string.pay_failure);
                break;
            case 3:
                //支付取消
                AndroidTool.showToast(activity, R.string.pay_cancel);
                break;
            case 4:
                //网络异常
                AndroidTool.showToast(activity, R.string.no_net);
                break;
            default:
                //其他错误
                AndroidTool.showToast(activity, R.string.no_net);
                break;
        }
    }

    @UiThread
    void afterGetWechatPay(BaseModelJson<PayModel> wechatPay) {
        AndroidTool.dismissLoadDialog();
        if (wechatPay == null) {
            AndroidTool.showToast(activity, R.string.no_net);
            return;
        }
        // Status 1 means order data came back. canGet is set so that returning to the app polls
        // the status through onResume even if no PayResp arrives.
        if (wechatPay.getStatus() == 1) {
            canGet = true;
            if (wechatPay.getData().getIsFree() == 1) {
                paymentPrice = 0;
                getPayStatus();
            } else {
                // Copies the server-signed fields one-to-one into the WeChat request; sendReq then
                // hands control to the WeChat app.
                WechatPay wxPay = wechatPay.getData().getWechatPayResponse();
                PayReq request = new PayReq();
                request.appId = wxPay.getAppId();
                request.nonceStr = wxPay.getNonceStr();
                request.sign = wxPay.getPaySign();
                request.partnerId = wxPay.getPartnerId();
                request.packageValue = wxPay.getPkg();
                request.prepayId = wxPay.getPrepayId();
                request.timeStamp = wxPay.getTimeStamp();
                app.iWXApi.registerApp("YOUR_WECHAT_APP_ID");
                app.iWXApi.sendReq(request);
            }
        } else {
            AndroidTool.showToast(activity, wechatPay.getErrMsg());
        }
    }

    @Subscribe
    public void NotifyUI(PayResp response) {
        // Any PayResp stops onResume polling. Only errCode 0 leads to a status query, and codes
        // other than 0, -1 and -2 show nothing.
        canGet = false;
        switch (response.errCode) {
            case 0:
                //成功
                StatisticsTool.onEvent(activity, "OWPWechatPaySuccessCount");
                payFinished();
                break;
            case -1:
                //错误
                AndroidTool.showToast(activity, R.string.pay_error);
                break;
            case -2:
                //取消
                AndroidTool.showToast(activity, R.string.pay_cancel);
                break;
        }
    }

    @UiThread
    void payFinished() {
        // Re-arms canGet before polling, so a later onResume retries if this query does not
        // confirm payment.
        canGet = true;
        getPayStatus();
    }

    private void afterPay() {
        if (isShow) {
            isShow = false;
            if(paymentCallback != null){
                paymentCallback.paySuccess();
            }
        }
    }

    public void onResume() {
        // Polls only while canGet is set; the host must forward its own onResume here.
        if (canGet) {
            getPayStatus();
        }
    }

    public void finish() {
        ottoBus.unregister(this);
    }

    @Background
    void getPayStatus() {
        // Compensation orders use the superaddition status endpoint, which reports paid as the
        // integer 1 rather than a boolean.
        if (isCompensation) {
            afterGetPayStatusByCompensation(myRestClient.orderSuperadditionStatus(orderNo));
        } else {
            afterGetPayStatus(myRestClient.getPayStatus(orderNo));
        }
    }

    @UiThread
    void afterGetPayStatusByCompensation(BaseModelJson<Integer> payStatus) {
        AndroidTool.dismissLoadDialog();
        // Only status 1 with data 1 counts as paid; anything else leaves canGet unchanged so
        // onResume can retry.
        if (payStatus != null && payStatus.getStatus() == 1) {
            if (payStatus.getData() == 1) {
                canGet = false;
                afterPay();
            }
        }
    }

    @UiThread
    void afterGetPayStatus(BaseModelJson<Boolean> payStatus) {
        AndroidTool.dismissLoadDialog();
        // Only status 1 with data true counts as paid; otherwise canGet stays as it was for a
        // later retry.
        if (payStatus != null && payStatus.getStatus() == 1) {
            if (payStatus.getData()) {
                canGet = false;
                afterPay();
            }
        }
    }

    public void setPaymentCallback(PaymentCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
    }

    public void setCompensation(boolean isCompensation) {
        this.isCompensation = isCompensation;
    }
}
