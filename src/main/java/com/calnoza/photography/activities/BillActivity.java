/*
 * Fetches the bill for the order number passed in as an extra and shows its film theme, make
 * period and pay price. The request runs on a background thread. The reply comes back on the UI
 * thread, where the loading dialog is dismissed and either the three fields are filled or a toast
 * is shown.
 */
package com.calnoza.photography.activities;

import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_bill)
public class BillActivity extends BaseActivity {

    @Bean
    MyErrorHandler myErrorHandler;
    @RestService
    MyRestClient myRestClient;

    @ViewById
    TextView txt_film_category;
    @ViewById
    TextView txt_emotion;
    @ViewById
    TextView txt_vision;

    @Extra
    String orderNo;
    @StringRes
    String no_select;

    @Override
    public void afterBaseView() {
        // The error handler has to be attached before getBill, because the request starts right
        // away on a background thread.
        myRestClient.setRestErrorHandler(myErrorHandler);
        getBill();
    }

    @Background
    void getBill() {
        // Whatever getBill returns, including null, is handed straight to the UI-thread method.
        afterGetBill(myRestClient.getBill(orderNo));
    }

    @UiThread
    void afterGetBill(BaseModelJson<OrderItem> orderItemBaseModelJson) {
        AndroidTool.dismissLoadDialog();
        // A null reply counts as a network error. Status 1 is the only success, and any other
        // status shows the net_fail toast.
        if (orderItemBaseModelJson == null) {
            AndroidTool.showToast(this, R.string.net_error);
            return;
        }
        if (orderItemBaseModelJson.getStatus() == 1) {
            OrderItem orderItem = orderItemBaseModelJson.getData();
            // A missing theme title falls back to the no_select string rather than showing empty
            // text.
            txt_film_category.setText(orderItem.getFilmThemeTitle() == null ? no_select : orderItem.getFilmThemeTitle());
            txt_emotion.setText(getString(R.string.pay_day, orderItemBaseModelJson.getData().getMakePeriod()));
            txt_vision.setText(getString(R.string.text_price, orderItemBaseModelJson.getData().getPayPrice()));
        } else {
            AndroidTool.showToast(BillActivity.this, R.string.net_fail);
        }
    }

    @Click
    void txt_back() {
        onBackPressed();
    }
}
