/*
 * Offers a choice between phone login and WeChat authorisation, and finishes with result 1234 once
 * either succeeds. The WeChat path sends an auth request and receives the returned code as a
 * SubscribeModel on the Otto bus. It exchanges that code on a serial background thread for a
 * UserInfo. It then either logs in through NIMClient's AuthService and stores the session, or,
 * when no phone is bound, opens LoginActivity_ with the WeChat open id. Results from
 * LoginActivity_ return under request code 1000. The bus registration made in afterBaseView is
 * released once, by finish or onDestroy, guarded by busRegistered.
 */
package com.calnoza.photography.activities;

import android.content.Intent;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.SubscribeModel;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.model.UserPreference;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_suggest_login)
public class SuggestLoginActivity extends BaseActivity {

    @Override
    public void afterBaseView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        // Registration on the bus is needed to receive the WeChat SubscribeModel result; finish or
        // destroy unregisters it.
        ottoBus.register(this);
        busRegistered = true;
    }

    /**
     * Prevents a second unregister, since finish and onDestroy both call unregisterBus and Otto
     * throws when asked to unregister an object it does not hold.
     */
    private boolean busRegistered;

    private void unregisterBus() {
        if (busRegistered) {
            busRegistered = false;
            ottoBus.unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterBus();
        super.onDestroy();
    }

    @Bean
    MyBackgroundTask myBackgroundTask;

    @Bean
    MyErrorHandler myErrorHandler;

    @RestService
    MyRestClient myRestClient;

    @Click
    void fl_phone() {
        // Request code 1000 routes the phone-login result to loginSuccess(int).
        LoginActivity_.intent(this).startForResult(1000);
    }

    @Click
    void fl_wechat_login() {
        // Without WeChat installed, only a toast is shown and no auth request is sent.
        if (AndroidTool.isWeixinAvilible(this)) {
            StatisticsTool.onEvent(this, "UAWXAuthClickCount");
            weixinLogin();
        } else {
            AndroidTool.showToast(this, R.string.no_wechat);
        }
    }

    public void weixinLogin() {

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // The reply does not return here; it arrives later through weixinLoginResult on the bus.
        app.iWXApi.sendReq(req);
    }

    @Subscribe
    public void weixinLoginResult(SubscribeModel model) {
        AndroidTool.showLoadDialog(this);
        // A code equal to the one last stored in code is not exchanged again; afterWechatAuth
        // clears code on both failure branches.
        if (model.getCode().equals(code)) {
        } else {
            code = model.getCode();
            wehcatAuth(code);
        }
    }

    String code;

    /**
     * The serial key queues calls one after another, so codes arriving close together are
     * exchanged in order rather than at the same time.
     */
    @Background(serial = "wehcatAuth")
    void wehcatAuth(final String code) {
        afterWechatAuth(myRestClient.wehcatAuth(code));
    }

    @UiThread
    void afterWechatAuth(final BaseModelJson<UserInfo> result) {
        AndroidTool.dismissLoadDialog();
        // A null result is the network-failure case; status 1 is success, and any other status
        // shows the server's errMsg.
        if (result == null) {
            //请求异常
            code = "";
            AndroidTool.showToast(this, R.string.net_fail);
        } else if (result.getStatus() == 1) {
            final UserInfo data = result.getData();
            // A userId above 0 leads to a direct login; 0 or below sends the user to
            // LoginActivity_ to bind a phone.
            if (data.getUserId() > 0) {//已绑定手机号
                StatisticsTool.onEvent(this, "UAWXAuthSuccessCount", "已绑定手机");
                // The messaging login uses the account derived from userId, with the returned
                // password as its token; the local session is stored only from this callback.
                NIMClient.getService(AuthService.class)
                        .login(new LoginInfo(AndroidTool.getAccount(result.getData().getUserId()), data.getPassword()))
                        .setCallback(new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                loginSuccess(result.getData());
                            }

                            @Override
                            public void onFailed(int i) {
                                // Failure code 302 still stores the session and then calls
                                // tryLogin on the background task; any other code shows a failure
                                // toast and stores nothing.
                                if (i == 302) {
                                    loginSuccess(result.getData());
                                    myBackgroundTask.tryLogin();
                                } else {
                                    AndroidTool.showToast(SuggestLoginActivity.this, "登录失败，请重新登录");
                                }
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                AndroidTool.showToast(SuggestLoginActivity.this, "登录异常");
                            }
                        });
            } else {//没有绑定手机号
                StatisticsTool.onEvent(this, "UAWXAuthSuccessCount", "需要绑定手机");
                LoginActivity_.intent(this).isWeChat(true).openId(data.getWeChatOpenId()).startForResult(1000);
            }
        } else {
            //服务器异常
            code = "";
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    private void loginSuccess(UserInfo data) {
        AndroidTool.showToast(this, R.string.login_success);
        // Preferences are written before the statistics event so pre.userId() below reads the new
        // id; apply updates the in-memory values at once, and -1 is used only if no id is stored.
        pre.edit().userAccount().put(AndroidTool.getAccount(data.getUserId()))
                .avatar().put(data.getAvatar())
                .userId().put(data.getUserId())
                .userToken().put(data.getPassword()).showLogin().put(false).apply();
        // The same token and account are copied onto the UserInfo before insertOrUpdate, so the
        // saved row matches the preferences.
        data.setUserToken(data.getPassword());
        data.setUserAccount(AndroidTool.getAccount(data.getUserId()));
        data.setUserPreference(new UserPreference(false, true, true));
        VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("10004", pre.userId().getOr(-1)));
        userInfoDao.insertOrUpdate(data);
        myBackgroundTask.afterLogin();
        // Posted before finish, while this activity is still alive, so other bus subscribers learn
        // of the login.
        ottoBus.post("com.leo.login");
        // 1234 is the success code returned to the caller; loginSuccess(int) accepts and forwards
        // the same value.
        setResult(1234);
        finish();
    }

    @Override
    public void finish() {
        // Unregistering here covers every finishing exit path; onDestroy covers the rest.
        unregisterBus();
        super.finish();
    }

    @OnActivityResult(1000)
    void loginSuccess(final int resultCode) {
        // the phone login answers RESULT_OK
        if (1234 == resultCode || RESULT_OK == resultCode) {
            setResult(1234);
            finish();
        }
    }

    @Override
    protected void register() {

    }

    @Override
    protected void unregister() {

    }

    @Click
    void img_close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of closing this screen, so the activity
        // stays in its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

}
