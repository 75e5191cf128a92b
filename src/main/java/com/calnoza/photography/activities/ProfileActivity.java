/*
 * Shows the signed-in user's nickname, phone, avatar and QQ and WeChat binding state, and lets the
 * user edit each or bind and unbind an account. The editors are other screens started with request
 * code 1000, and the result code they return decides which field of the locally stored user is
 * updated and saved. QQ binding goes from tencent.login through qqListener to a QQ profile lookup
 * and then to bind. WeChat binding sends an auth request, and the code comes back over the bus to
 * weixinLoginResult, which calls bind. bind and unbind make a blocking REST call off the main
 * thread, then hand the response to afterBind or afterUnbind on the UI thread, which save the user
 * and refresh the labels. The shared bindType field is set by the two login methods; it decides
 * which field afterBind updates and whether onActivityResult forwards results to the QQ SDK.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.model.SubscribeModel;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.squareup.otto.Subscribe;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.json.JSONObject;
import org.springframework.util.StringUtils;

/**
 * 个人信息
 * 包括账号绑定
 */

@EActivity(R.layout.activity_profile)
public class ProfileActivity extends BaseActivity {
    /**
     * Passed to the bottom sheet along with its item list; rl_qq and rl_wechat set the
     * platform-specific title before each show.
     */
    @StringRes
    String is_unbind;
    @StringRes
    String is_qq_unbind;
    @StringRes
    String is_wechat_unbind;
    /**
     * Label of the sheet's only item, the one with dict id 1 that both click listeners treat as a
     * confirmed unbind.
     */
    @StringRes
    String unbind;
    /**
     * One sheet serves both QQ and WeChat; its click listener is replaced on every tap of either
     * row, so it acts for the platform that was tapped last.
     */
    @Bean
    CustomBottomSheetDialog customBottomSheetDialog;
    /**
     * Local copy of the signed-in user, looked up by the stored user id; every edit or binding
     * change is written back with insertOrUpdate before the labels are refreshed.
     */
    com.calnoza.photography.model.UserInfo userInfo;

    @ViewById
    ImageView img_avatar;
    @ViewById
    TextView text_nick;
    @ViewById
    TextView txt_qq;
    @ViewById
    TextView txt_we_chat;
    @ViewById
    TextView txt_phone;

    @RestService
    MyRestClient myRestClient;
    /**
     * Attached to the REST client in afterBaseView, before any bind or unbind request can be made.
     */
    @Bean
    MyErrorHandler myErrorHandler;

    /**
     * 微信
     */
    public static final int BIND_WEIXI = 1;
    /**
     * QQ
     */
    public static final int BIND_QQ = 2;
    /**
     * 绑定类型
     */
    private int bindType = -1;

    /**
     * Created in afterBaseView; qqListener stores the returned access token and open id on it
     * before it asks for the QQ profile.
     */
    private Tencent tencent;

    /**
     * Receives the QQ login result both from tencent.login and from onActivityResult's forwarding.
     * On success it starts a second SDK call for the QQ profile and sends the bind request only
     * after that call succeeds. Errors and cancels at either step do nothing, so no request is
     * sent.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            JSONObject jsonObject = (JSONObject) object;
            String access_token = jsonObject.optString("access_token");
            String expires_in = jsonObject.optString("expires_in");
            final String openID = jsonObject.optString("openid");
            tencent.setAccessToken(access_token, expires_in);
            tencent.setOpenId(openID);

            // The token is built from the access token and open id just set, and it authorises the
            // profile lookup that follows.
            QQToken qqToken = tencent.getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            final com.calnoza.photography.model.UserInfo myUserInfo = new com.calnoza.photography.model.UserInfo();
            myUserInfo.setQqOpenId(openID);
            myUserInfo.setPlatform("QQ");
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object object) {
                    JSONObject userInfoObject = (JSONObject) object;
                    myUserInfo.setAvatar(userInfoObject.optString("figureurl_qq_1"));
                    // Example: the open id from the login, bindType 2 and the stored user id form
                    // the body that bind posts.
                    Map map = new HashMap();
                    map.put("qqOpenId", openID);
                    map.put("bindType", BIND_QQ);
                    map.put("userId", pre.userId().get());
                    bind(map);
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onCancel() {
                }
            });
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {

        }
    };


    @Override
    public void afterBaseView() {
        // Set before any request so that bind and unbind failures go through myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
        ottoBus.register(this);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // The user must already be stored under this id, because setData and onResume read its
        // fields directly.
        userInfo = userInfoDao.getUser(pre.userId().get());

        setData();

    }

    @Click
    void rl_phone() {
        // Logs an analytics event keyed to the user id, or to -1 when none is stored, before the
        // phone editor opens.
        VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("10031",pre.userId().getOr(-1)));

        // All three editors use request code 1000, and onChangeName tells them apart by the result
        // code.
        ChangePhoneActivity_.intent(this).startForResult(1000);
    }

    @Click
    void rl_name() {
        ChangeNicknameActivity_.intent(this).startForResult(1000);
    }

    @Click
    void rl_avatar() {
        PhotoPickerSingleActivity_.intent(this).isAvatar(true).startForResult(1000);
    }

    /**
     * The result code picks the field: 1111 saves the nickname, 3334 the avatar and 4444 the
     * phone. Any other code, such as a cancel, changes nothing. Only the avatar case also passes
     * its result code back to this screen's caller.
     */
    @OnActivityResult(1000)
    void onChangeName(int resultCode,
                      @OnActivityResult.Extra("userName") String name,
                      @OnActivityResult.Extra("avatar") String avatar,
                      @OnActivityResult.Extra("phone") String phone) {
        if (resultCode == 1111) {
            userInfo.setUserName(name);
            userInfoDao.insertOrUpdate(userInfo);
            setData();
        } else if (resultCode == 3334) {
            setResult(resultCode);
            userInfo.setAvatar(avatar);
            userInfoDao.insertOrUpdate(userInfo);
            setData();
        } else if (resultCode == 4444) {
            userInfo.setPhone(phone);
            userInfoDao.insertOrUpdate(userInfo);
            setData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the user if afterBaseView left it unset. A platform counts as bound when its
        // stored open id is non-empty, and afterUnbind stores an empty string to mark it unbound.
        if (userInfo == null) {
            userInfo = userInfoDao.getUser(pre.userId().get());
        }
        if (!StringUtils.isEmpty(userInfo.getQqOpenId())) {
            txt_qq.setText(R.string.bound);
        } else {
            txt_qq.setText(R.string.not_bind);
        }
        if (!StringUtils.isEmpty(userInfo.getWeChatOpenId())) {
            txt_we_chat.setText(R.string.bound);
        } else {
            txt_we_chat.setText(R.string.not_bind);
        }
        txt_phone.setText(AndroidTool.phoneReplace(userInfo.getPhone()));

        // Rebuilt on every resume so the sheet holds its single unbind item again.
        setHelpCustomBottomSheetDialogModelData();
    }

    private void setHelpCustomBottomSheetDialogModelData() {
        List<MasterData> masterDatas = new ArrayList<>();
        MasterData masterData = new MasterData();
        // Id 1 is the value both click listeners compare against before running unbind.
        masterData.setDictId(1);
        masterData.setDictName(unbind);
        masterData.setColorRes(R.color.app_do_color);
        masterDatas.add(masterData);
        customBottomSheetDialog.setData(masterDatas, is_unbind);
    }

    private void setData() {
        text_nick.setText(userInfo.getUserName());
        txt_phone.setText(AndroidTool.phoneReplace(userInfo.getPhone()));

        // Loads the saved avatar from preferences with a circle crop, showing the default image
        // while it loads or if loading fails.
        if (!StringUtils.isEmpty(pre.avatar())) {
            MyGlide.create(img_avatar)
                    .load(pre.avatar().get(),
                            GlideOptions
                                    .circleCropTransform()
                                    .placeholder(R.mipmap.default_avatar)
                                    .error(R.mipmap.default_avatar));
        } else {
            img_avatar.setImageResource(R.mipmap.default_avatar);
        }

    }

    @Click
    void rl_qq() {
        if (AndroidTool.isQQClientAvailable(this)) {
            // A stored QQ open id means the account is bound, so the sheet asks to confirm
            // unbinding; otherwise QQ login starts in order to bind.
            if (!StringUtil.isEmpty(userInfo.getQqOpenId())) {
                customBottomSheetDialog.setOnItemClickListener((simpleViewHolder, model, position) -> {
                    customBottomSheetDialog.dismiss();
                    if (model.getDictId() == 1) {
                        unbind(BIND_QQ);
                    }
                });
                customBottomSheetDialog.setTitle(is_qq_unbind);
                customBottomSheetDialog.show();
            } else {
                qqLogin();
            }
        } else {
            AndroidTool.showToast(this, R.string.no_qq);
        }
    }

    @Click
    void rl_wechat() {
        if (AndroidTool.isWeixinAvilible(this)) {
            // A stored WeChat open id leads to the unbind sheet; an empty one starts WeChat
            // authorisation.
            if (!StringUtil.isEmpty(userInfo.getWeChatOpenId())) {
                StatisticsTool.onEvent(this,"UAWXBindCount");

                customBottomSheetDialog.setOnItemClickListener((simpleViewHolder, model, position) -> {
                    customBottomSheetDialog.dismiss();
                    if (model.getDictId() == 1) {
                        unbind(BIND_WEIXI);
                    }
                });
                customBottomSheetDialog.setTitle(is_wechat_unbind);
                customBottomSheetDialog.show();
            } else {
                StatisticsTool.onEvent(this,"UAWXUnbindCount");

                weixinLogin();
            }
        } else {
            AndroidTool.showToast(this, R.string.no_wechat);
        }
    }


    //QQ登录
    public void qqLogin() {
        // Set before login so that onActivityResult forwards the SDK result to qqListener and
        // afterBind updates the QQ field.
        bindType = BIND_QQ;
        tencent.login(this, "all", qqListener);
    }

    //微信登录
    public void weixinLogin() {
        // Marks WeChat so that afterBind stores the returned id as the WeChat open id;
        // weixinLoginResult itself does not set bindType.
        bindType = BIND_WEIXI;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // Nothing comes back here; weixinLoginResult, subscribed on the bus, receives the code and
        // sends the bind request.
        app.iWXApi.sendReq(req);
    }

    @Background
    void bind(Map map) {
        // A blocking network call, which is why the method runs in the background; the response
        // goes to afterBind on the UI thread.
        BaseModelJson<String> baseModelJson = myRestClient.bindOrUnbind(map);
        afterBind(baseModelJson);
    }

    @UiThread
    void afterBind(BaseModelJson<String> baseModelJson) {
        // A null response is reported as no network; status 1 means success, and any other status
        // shows the server's message.
        AndroidTool.dismissLoadDialog();
        if (baseModelJson != null) {
            if (baseModelJson.getStatus() == 1) {
                AndroidTool.showToast(this, R.string.text_bindings_success);
                switch (bindType) {
                    case BIND_WEIXI:
                        VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("10029",pre.userId().getOr(-1)));
                        // The server's data is stored as the open id, so the label and the next
                        // tap of this row treat WeChat as bound.
                        userInfo.setWeChatOpenId(baseModelJson.getData());
                        userInfoDao.insertOrUpdate(userInfo);
                        txt_we_chat.setText(R.string.bound);
                        break;
                    case BIND_QQ:
                        userInfo.setQqOpenId(baseModelJson.getData());
                        userInfoDao.insertOrUpdate(userInfo);
                        txt_qq.setText(R.string.bound);
                        break;
                    default:
                        break;
                }
            } else {
                AndroidTool.showToast(this, baseModelJson.getErrMsg());
            }
        } else {
            AndroidTool.showToast(this, R.string.no_net);
        }
    }

    /**
     * 返回页面微信登录
     * @param model
     */
    @Subscribe
    public void weixinLoginResult(SubscribeModel model) {
        // Uses the literal 1, the same value as BIND_WEIXI, and sends the WeChat code instead of
        // an open id.
        Map map = new HashMap();
        map.put("bindType", 1);
        map.put("wechatCode", model.getCode());
        map.put("userId", pre.userId().get());
        bind(map);
    }



    @Background
    void unbind(int PlatForm) {
        // Example: unbinding QQ sends bindType 2, the user id and the stored QQ open id; an
        // unknown platform value sends no openId.
        Map map = new HashMap();
        map.put("bindType", PlatForm);
        map.put("userId", pre.userId().get());
        switch (PlatForm) {
            case BIND_WEIXI:

                VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("10030",pre.userId().getOr(-1)));

                map.put("openId", userInfo.getWeChatOpenId());
                break;
            case BIND_QQ:
                map.put("openId", userInfo.getQqOpenId());
                break;
            default:
                break;
        }
        BaseModelJson<String> baseModelJson = myRestClient.bindOrUnbind(map);
        afterUnbind(baseModelJson, PlatForm);
    }

    @UiThread
    void afterUnbind(BaseModelJson<String> baseModelJson, int platForm) {
        AndroidTool.dismissLoadDialog();
        if (baseModelJson != null) {
            if (baseModelJson.getStatus() == 1) {
                AndroidTool.showToast(this, R.string.text_unbindings_success);
                switch (platForm) {
                    case BIND_WEIXI:
                        // The empty string is what onResume and the row taps read as not bound.
                        userInfo.setWeChatOpenId("");
                        userInfoDao.insertOrUpdate(userInfo);
                        txt_we_chat.setText(R.string.not_bind);
                        break;
                    case BIND_QQ:
                        userInfo.setQqOpenId("");
                        userInfoDao.insertOrUpdate(userInfo);
                        txt_qq.setText(R.string.not_bind);
                        break;
                    default:
                        break;
                }
            } else {
                AndroidTool.showToast(this, baseModelJson.getErrMsg());
            }
        } else {
            AndroidTool.showToast(this, R.string.no_net);
        }
    }

    /**
     * Left empty; this screen registers on the bus in afterBaseView and unregisters in finish or
     * onDestroy.
     */
    @Override
    protected void register() {

    }

    @Override
    protected void unregister() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // bindType starts at -1, so results reach the QQ SDK only after qqLogin has run; after
        // that, results from the editors are forwarded too.
        if (bindType == BIND_QQ) {
            Tencent.onActivityResultData(10103, resultCode, data, qqListener);
        }
    }

    /**
     * Unregistering in finish pairs with the register in afterBaseView; onDestroy unregisters an
     * activity destroyed without finish.
     */
    @Override
    public void finish() {
        super.finish();

        ottoBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Destroyed without finish, as when a configuration change recreates the screen: finish
        // has not unregistered it.
        if (!isFinishing()) {
            ottoBus.unregister(this);
        }
        super.onDestroy();
    }
}
