/*
 * Shows an invitation to join another user's order and lets the user accept or refuse it.
 * afterView compares the stored user id, as a string, with the order's user id and checks the
 * order status. It either fills in the names or shows a dialog whose button closes the screen.
 * Accepting shows a loading dialog, sends addChatUser on a background thread and handles the reply
 * on the UI thread.
 */
package com.calnoza.photography.activities;

import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.OrderItem;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 好友邀请界面：接受或拒绝加入订单
 */
@EActivity(R.layout.activity_friend_invite)
public class FriendInviteActivity extends BaseActivity {
    @ViewById
    TextView friend_name;
    @ViewById
    TextView txt_video_name;

    @Extra
    OrderItem orderItem;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    @Override
    protected void afterView() {
        // The error handler is attached before any REST call is made.
        myRestClient.setRestErrorHandler(myErrorHandler);
        //如果订单发起人是自己，弹出对话框提示用户
        if (!(pre.userId().get() + "").equals(orderItem.getUserId())) {
            // Order status 7 shows the join_failure notice instead of the invitation, and the
            // screen closes when it is dismissed.
            if (orderItem.getOrderStatus() != 7) {
                friend_name.setText(orderItem.getUserName());
                txt_video_name.setText(orderItem.getTitle());
            } else {
                customDialog.setTitle(R.string.notice).setContent(R.string.join_failure)
                        .hideLeftButton().setOnRightListener(v -> {
                    customDialog.dismiss();
                    finish();
                }).setRightText(R.string.i_see).createDialog();
                customDialog.show();
            }
        } else {
            customDialog.setTitle(R.string.notice).setContent(R.string.can_not_receive)
                    .hideLeftButton().setOnRightListener(v -> {
                customDialog.dismiss();
                finish();
            }).setRightText(R.string.i_see).createDialog();
            customDialog.show();
        }
    }

    @Click
    void btn_accept() {
        AndroidTool.showLoadDialog(this);
        addChatUser();
    }

    @Background
    void addChatUser() {
        // Sends two entries: the order number and the current user's id as the invited user.
        Map<String, Object> map = new HashMap<>(2);
        map.put("orderNo", orderItem.getOrderNo());
        map.put("invitedUserId", pre.userId().get());
        afterAddChatUser(myRestClient.addChatUser(map));
    }

    @UiThread
    void afterAddChatUser(BaseModel result) {
        AndroidTool.dismissLoadDialog();
        // A null result shows the no-network toast. Status 1 opens FriendUploadActivity with the
        // same order and closes this screen. Any other status shows the server's error message.
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (result.getStatus() == 1) {
            AndroidTool.showToast(this, R.string.success_join);
            FriendUploadActivity_.intent(this).orderItem(orderItem).start();
            finish();
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    @Click
    void btn_refuse() {
        this.finish();
    }
}
