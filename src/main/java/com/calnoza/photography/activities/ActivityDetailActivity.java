/*
 * Shows the campaign page in a JavaScript-enabled WebView and runs the join flow as chained
 * background calls. A tap checks the stored user id and then joins the campaign if needed. A
 * successful join marks activityModel as joined and goes on into makeOrder, so one loading dialog
 * covers both requests. Every path ends in one of two ways: the dialog is dismissed with a toast,
 * or the order is made, the requirement screen opens and this page closes.
 */
package com.calnoza.photography.activities;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.calnoza.photography.R;
import com.calnoza.photography.model.ActivityModel;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.leo.lu.mytitlebar.MyTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * A campaign's page (its htmlUrl) with a join button, hidden when isHidden. Joining adds the user
 * to the campaign and makes the campaign's order, whose requirement the user then fills in.
 */
@SuppressLint("SetJavaScriptEnabled")
@EActivity(R.layout.activity_activity_detail)
public class ActivityDetailActivity extends BaseActivity {

    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    WebView wv_page;
    @ViewById
    Button btn_join;

    @Extra
    boolean isHidden;
    @Extra
    ActivityModel activityModel;

    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    @Override
    protected void afterView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        myTitleBar.setTitle(activityModel.getName());
        btn_join.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        wv_page.getSettings().setJavaScriptEnabled(true);
        // A null or empty htmlUrl leaves the WebView blank.
        if (!TextUtils.isEmpty(activityModel.getHtmlUrl())) {
            wv_page.loadUrl(activityModel.getHtmlUrl());
        }
    }

    /**
     * A user who is not logged in goes to the login first and taps again afterwards. A user who
     * has already joined only makes the order.
     */
    @Click
    void btn_join() {
        // A stored user id of 0 or below means nobody is logged in, the same test MyApplication's
        // login lookup uses.
        if (pre.userId().get() <= 0) {
            LoginActivity_.intent(this).start();
            return;
        }
        // The dialog is dismissed only in the callbacks that end the flow: afterJoinActivity on
        // failure, or afterMakeOrder.
        AndroidTool.showLoadDialog(this);
        if (activityModel.isJoinActivity()) {
            makeOrder();
        } else {
            joinActivity();
        }
    }

    @Background
    void joinActivity() {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityModel.getId());
        map.put("userId", pre.userId().get());
        afterJoinActivity(myRestClient.joinActivity(map));
    }

    @UiThread
    void afterJoinActivity(BaseModel result) {
        if (result == null) {
            AndroidTool.dismissLoadDialog();
            AndroidTool.showToast(this, R.string.net_fail);
        } else if (result.getStatus() == 1) {
            // Marking the model as joined means that a retry after a failed order skips the join
            // request and goes straight to makeOrder.
            activityModel.setJoinActivity(true);
            // The loading dialog stays open here because makeOrder's callback dismisses it.
            makeOrder();
        } else {
            AndroidTool.dismissLoadDialog();
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    @Background
    void makeOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityModel.getId());
        map.put("userId", pre.userId().get());
        afterMakeOrder(myRestClient.initActivityMakeOrder(map));
    }

    /**
     * The campaign's order opens in the requirement screen, where its material is added and the
     * order submitted.
     */
    @UiThread
    void afterMakeOrder(BaseModelJson<OrderItem> result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.net_fail);
        } else if (result.getStatus() == 1) {
            SubmitRequirementActivity_.intent(this).orderItem(result.getData()).start();
            // Because this page closes, going back from the requirement screen returns to the
            // screen that opened the detail, not to the join button.
            finish();
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }
}
