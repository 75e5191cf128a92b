/*
 * Shares an invitation link for an order over Wechat, QQ or the clipboard, and creates the order
 * on the server first when it has no number yet. The order arrives as a fragment argument, and
 * afterView fills in its derived fields. Each share click either calls share directly, or shows a
 * load dialog and runs saveOrderDetail in the background. The reply, handled in afterSaveOrder,
 * stores the new order number, hands the order to the host activity and ossCenterController, then
 * calls share with the same type.
 */
package com.calnoza.photography.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.PhotoPickerActivity;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;

import java.net.URLEncoder;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.Base64Utils;
import org.springframework.util.StringUtils;

@EFragment(R.layout.invite_friends)
public class InviteFriendFragment extends BaseFragment {

    @ViewById
    EditText edt_describe;

    @FragmentArg
    OrderItem orderItem;

    @StringRes
    String share_title;

    @StringRes
    String share_content;

    @Bean
    protected MyErrorHandler myErrorHandler;

    @RestService
    protected MyRestClient myRestClient;

    @SystemService
    ClipboardManager clipboardManager;

    @Bean
    MyBackgroundTask myBackgroundTask;

    /**
     * Holds the last encoded order number; encryptOrderNo() both writes and returns it, so a
     * failed encoding leaves the previous value in place.
     */
    String encryptOrderNo = "";

    @AfterViews
    void afterView() {
        // Copies film fields into the order fields that the save request uses, counting a null
        // film time as a duration of 0.
        orderItem.setFilmCategory(orderItem.getFilmTheme());
        orderItem.setProjectDuration(orderItem.getFilmTime() == null ? 0 : orderItem.getFilmTime().intValue());
        orderItem.setFromPlatform(4);
        orderItem.setOrderStatus(1);
        orderItem.setTitle(orderItem.getFilmTitle());
        orderItem.setUserId(pre.userId().get() + "");
    }

    @Click
    void txt_invite_friend_wechat() {
        // An empty or null order number means the order was never saved, so saving comes first and
        // sharing follows in afterSaveOrder.
        if (TextUtils.isEmpty(orderItem.getOrderNo())) {
            AndroidTool.showLoadDialog(this);
            saveOrderDetail("Wechat");
        } else {
            share("Wechat");
        }
    }


    @Click
    void txt_invite_friend_qq() {
        if (TextUtils.isEmpty(orderItem.getOrderNo())) {
            AndroidTool.showLoadDialog(this);
            saveOrderDetail("QQ");
        } else {
            share("QQ");
        }
    }

    @Click
    void txt_invite_friend_link() {
        if (TextUtils.isEmpty(orderItem.getOrderNo())) {
            AndroidTool.showLoadDialog(this);
            saveOrderDetail("COPY");
        } else {
            share("COPY");
        }
    }

    private void share(String type) {
        encryptOrderNo = encryptOrderNo();
        // The type must be one of the three exact strings passed by the click handlers; any other
        // value shares nothing but still clears the description.
        switch (type) {
            case "Wechat":
                myBackgroundTask.createWxShare(1, "http://api.photoapp.example/toc//wechat/invitation.html" + "?orderNo=" + encryptOrderNo,
                        String.format(share_title, pre.userName().get()),
                        String.format(share_content, pre.userName().get()),
                        pre.localLogo().get(), true);
                break;
            case "QQ":
                if (StringUtils.isEmpty(pre.localLogo().get())) {

                }
                myBackgroundTask.shareToQQ(myBackgroundTask.qZoneShareListener,
                        "http://api.photoapp.example/toc//wechat/invitation.html" + "?orderNo=" + encryptOrderNo,
                        String.format(share_title, pre.userName().get()),
                        String.format(share_content, pre.userName().get()),
                        pre.localLogo().get(),
                        true);
                break;
            case "COPY":
                clipboardManager.setPrimaryClip(ClipData.
                        newPlainText(null, "http://api.photoapp.example/toc//wechat/invitation.html" + "?orderNo=" + encryptOrderNo));

                AndroidTool.showToast(this, R.string.order_share_invite_friend_tip);
                break;
        }

        // edt_describe becomes null once the view is destroyed, which can happen while a save
        // request is still running.
        if (edt_describe != null) {
            edt_describe.setText("");
        }
    }

    @Background
    void saveOrderDetail(String shareType) {
        // Applies the same derived fields again just before the request, so the order carries the
        // user id current at send time.
        orderItem.setUserId(pre.userId().get() + "");
        orderItem.setOrderStatus(1);
        orderItem.setFilmCategory(orderItem.getFilmTheme());
        orderItem.setProjectDuration(orderItem.getFilmTime() == null ? 0 : orderItem.getFilmTime().intValue());
        orderItem.setFromPlatform(4);
        orderItem.setTitle(orderItem.getFilmTitle());
        afterSaveOrder(myRestClient.saveOrderDetail(orderItem), shareType);
    }

    @UiThread
    void afterSaveOrder(BaseModelJson<Map<String, String>> result, String shareType) {
        AndroidTool.dismissLoadDialog();

        // A null reply is reported as no network; a status other than 1 shows the server's error
        // message.
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (result.getStatus() == 1) {
                // The order number must be stored before share runs, because share encodes it from
                // orderItem.
                orderItem.setOrderNo(result.getData().get("orderNo"));
                if (getActivity() instanceof PhotoPickerActivity) {
                    ((PhotoPickerActivity) getActivity()).setOrderItem(orderItem);
                }
                app.ossCenterController.setOrderNo(orderItem.getOrderNo());
                share(shareType);
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    private String encryptOrderNo() {
        try {
            // Base64 output can contain +, / and =, so it is URL-encoded for the query string; for
            // example, an order number of 12 becomes MTI= and then MTI%3D.
            encryptOrderNo = Base64Utils.encodeToString(orderItem.getOrderNo().getBytes());
            encryptOrderNo = URLEncoder.encode(encryptOrderNo, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptOrderNo;
    }
}
