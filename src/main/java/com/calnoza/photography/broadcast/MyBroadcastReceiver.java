/*
 * Receives system-notice broadcasts and opens the screen matching the notice type, but only while
 * a user id above zero is stored in preferences. Order notices may first post a bus event, then
 * ask the server for the order's status on a background thread. The reply returns on the UI thread
 * to choose between the payment screen and the order detail screen. Web, coupon and all other
 * notice types start their screen directly.
 */
package com.calnoza.photography.broadcast;

import android.content.Context;
import android.content.Intent;

import com.calnoza.photography.activities.CommonWebViewActivity_;
import com.calnoza.photography.activities.CouponActivity_;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.activities.OrderDetailActivity_;
import com.calnoza.photography.activities.PayActivity_;
import com.calnoza.photography.dao.ActivityBannerDao;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.SystemNotice;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EReceiver;
import org.androidannotations.annotations.ReceiverAction;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.support.content.AbstractBroadcastReceiver;
import org.androidannotations.rest.spring.annotations.RestService;

@EReceiver
public class MyBroadcastReceiver extends AbstractBroadcastReceiver{

    @Pref
    MyPrefs_ pre;
    @Bean
    MyErrorHandler myErrorHandler;
    @RestService
    MyRestClient myRestClient;
    @Bean
    ActivityBannerDao activityBannerDao;
    @Bean
    OttoBus ottoBus;

    @AfterInject
    void afterInject(){
        // Every REST call this receiver makes reports errors through myErrorHandler once this has
        // run.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @ReceiverAction(actions = "NOTICE_TYPE_ACTIVITY")
    void onNotificationReciver(@ReceiverAction.Extra SystemNotice systemNotice, Context context) {
        // A null notice or a user id of zero or below is ignored and no screen opens.
        if (systemNotice!=null) {
            if(pre.userId().get()>0){
                // 8: refund, 2: order, 4: unpaid
                if(8==systemNotice.getType()||2==systemNotice.getType()||systemNotice.getType()==4){
                    // Type 2 posts no bus event; only types 8 and 4 do, before the status lookup.
                    if(8==systemNotice.getType())ottoBus.post("order_refund");
                    else if(systemNotice.getType()==4)ottoBus.post("order_pending");
                    getOrderStatus(systemNotice,context);
                }else if(3==systemNotice.getType()){
                    // FLAG_ACTIVITY_NEW_TASK goes on every start here because a receiver's context
                    // is not an Activity.
                    CommonWebViewActivity_
                            .intent(context)
                            .title(systemNotice.getTitle())
                            .method(systemNotice.getUrl())
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .start();
                }else if(5==systemNotice.getType()){
                    CouponActivity_
                            .intent(context)
                            .witchMethod("my_coupon")
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .start();
                }else{
                    // Types other than 2, 3, 4, 5 and 8 fall back to the main screen, clearing any
                    // activities above it.
                    MainActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
                }
            }
        }
    }
    @Background
    void getOrderStatus(SystemNotice systemNotice, Context context) {
        // Blocking network call keyed by the notice's primary key, which also serves as the order
        // number.
        afterGetOrderStatus(myRestClient.getOrderStatus(systemNotice.getPrimaryKey()),systemNotice,context);
    }
    @UiThread
    void afterGetOrderStatus(BaseModelJson<Integer> statusBaseModelJson, SystemNotice systemNotice, Context context) {
        // Only status 1 counts as success, and a null reply or any other status opens nothing.
        // Data 1 opens payment for the order; any other value opens the detail view with a model
        // holding just the order number.
        if (statusBaseModelJson!=null&&statusBaseModelJson.getStatus()==1) {
            OrderModel orderModel=new OrderModel();
            orderModel.setOrderNo(systemNotice.getPrimaryKey());
            if(statusBaseModelJson.getData()==1){
                PayActivity_
                        .intent(context)
                        .orderNo(systemNotice.getPrimaryKey())
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
            }else{
                OrderDetailActivity_
                        .intent(context)
                        .orderModel(orderModel)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
            }
        }
    }
}
