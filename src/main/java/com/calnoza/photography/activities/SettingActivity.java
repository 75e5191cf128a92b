/*
 * Settings screen that mirrors stored preferences into switches and labels, edits the user's
 * nickname and avatar, binds or unbinds QQ and WeChat accounts, and logs out. A binding goes
 * through three stages. A row click either opens the unbind sheet or starts the platform login.
 * The login result, from the QQ listener or a bus event for WeChat, feeds bind on a background
 * thread. Then afterBind or afterUnbind, on the UI thread, write the outcome to preferences and
 * labels. bindType links a started login to how its result is recorded. Each @UiThread handler
 * treats a null REST result as no network.
 */
package com.calnoza.photography.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.dao.ImageCache;
import com.calnoza.photography.dao.ImageCacheDao;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.service.DownloadService_;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.FileUtils;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.json.JSONObject;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    /**
     * Request kinds kept in bindType; afterBind and onActivityResult switch on these values, and
     * the initial -1 means no login has been started yet.
     */
    public static final int BIND_QQ = 1;
    public static final int BIND_WEIXI = BIND_QQ + 1;
    @ViewById
    SwitchCompat switch_cellular;
    @ViewById
    SwitchCompat switch_service;
    @ViewById
    SwitchCompat switch_always;
    @ViewById
    ImageView img_avatar;
    @ViewById
    TextView text_nick;
    @ViewById
    TextView txt_qq;
    @ViewById
    TextView txt_we_chat;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    @StringRes
    String is_unbind;
    @StringRes
    String is_qq_unbind;
    @StringRes
    String is_wechat_unbind;
    @StringRes
    String unbind;
    /**
     * Set by qqLogin or weixinLogin before each login and never reset, so afterBind records any
     * reply under whichever platform was started most recently.
     */
    private int bindType = -1;
    @Bean
    ImageCacheDao imageCacheDao;
    @Bean
    CustomBottomSheetDialog customBottomSheetDialog;

    /**
     * Fills the switches before the CheckedChange handlers matter, so the stored values are shown
     * rather than written back. Registers on the bus here, and onDestroy unregisters, so that
     * weixinLoginResult is delivered.
     */
    @Override
    protected void afterView() {
        switch_cellular.setChecked(pre.isCellular().get());
        switch_service.setChecked(pre.isService().get());
        switch_always.setChecked(pre.isAlways().get());
        ottoBus.register(this);
        myRestClient.setRestErrorHandler(myErrorHandler);
        setData();

    }

    /**
     * Persists the new state at once; the screen has no separate save step.
     */
    @CheckedChange
    void switch_cellular(boolean isChecked) {
        pre.isCellular().put(isChecked);
    }

    @CheckedChange
    void switch_service(boolean isChecked) {
        pre.isService().put(isChecked);
    }

    @CheckedChange
    void switch_always(boolean isChecked) {
        pre.isAlways().put(isChecked);
    }

    /**
     * Request code 1000 is also used by rl_avatar; onChangeName reacts only when the returned
     * result code is 1111.
     */
    @Click
    void rl_name() {
        ChangeNicknameActivity_.intent(this).startForResult(1000);
    }

    /**
     * setData rereads the name from preferences, so the new nickname shows only if it was stored
     * there before 1111 was returned.
     */
    @OnActivityResult(1000)
    void onChangeName(int resultCode) {
        if (resultCode == 1111) {
            setData();
        }
    }

    @Click
    void exit() {
        // The confirm label sits on the negative button and is the only button that logs out via
        // notice; the cancel button just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.register_tip)
                .setTitle(R.string.quit_tile)
                .setNegativeButton(R.string.confirm, (dialogInterface, i) -> {
                    notice();
                })
                .setPositiveButton(R.string.cancel, null)
                .show();
    }

    /**
     * Binding labels are refreshed from the stored flags on every resume, and the bottom sheet's
     * item list is rebuilt each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pre.isBindQQ().get()) {
            txt_qq.setText(R.string.bound);
        } else {
            txt_qq.setText(R.string.not_bind);
        }
        if (pre.isBindWeChat().get()) {
            txt_we_chat.setText(R.string.bound);
        } else {
            txt_we_chat.setText(R.string.not_bind);
        }
        setHelpCustomBottomSheetDialogModelData();
    }

    /**
     * The sheet gets a single entry whose dictId 1 is what the rl_qq and rl_wechat listeners test
     * for to start an unbind; is_unbind is a default title those handlers replace before showing
     * the sheet.
     */
    private void setHelpCustomBottomSheetDialogModelData() {
        List<FilmCategory> list = new ArrayList<>();
        FilmCategory delete = new FilmCategory();
        delete.setDictId(1);
        delete.setDictName(unbind);
        delete.setColorRes(R.color.app_do_color);
        list.add(delete);
        customBottomSheetDialog.setData(list, is_unbind);
    }

    @Click
    void rl_avatar() {
        PortraltPhotoPickerActivity_.intent(this).startForResult(1000);
    }

    /**
     * Runs off the UI thread because the REST call blocks; sends only the avatorUrl field for the
     * current user id and passes the possibly null response on to afterChangeAvatar.
     */
    @Background
    void updateAvatar(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("avatorUrl", url);
        afterChangeAvatar(myRestClient.updateUser(map, pre.userId().get()),url);
    }

    /**
     * Only status 1 counts as success; then the URL is stored, the header redrawn and the same
     * avatar pushed to the NIM user profile.
     */
    @UiThread
    void afterChangeAvatar(BaseModel result,String url) {
        AndroidTool.dismissLoadDialog();
        if (result == null)
            AndroidTool.showToast(this, R.string.no_net);
        else if (result.getStatus() == 1) {
            pre.avatar().put(url);
            setData();
            updateUser();
            AndroidTool.showToast(this, R.string.text_change_success);
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }

    }

    /**
     * Reads the avatar back from preferences, so it must run after pre.avatar() has been updated,
     * as afterChangeAvatar does.
     */
    private void updateUser(){
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.AVATAR, pre.avatar().get());
        NIMClient.getService(UserService.class).updateUserInfo(fields);
    }
    /**
     * The avatar source is picked in order: a cached local file when its record exists and the
     * file is still on disk; otherwise the remote URL, with a download of that URL started;
     * otherwise the bundled default when no avatar is stored. Example: a stored URL whose cached
     * file was deleted falls to the second branch and is downloaded again.
     */
    private void setData() {
        text_nick.setText(pre.userName().get());
        if (!StringUtils.isEmpty(pre.avatar().get())){
            ImageCache imageCache = imageCacheDao.getImageCacheById(pre.avatar().get());
            if (imageCache != null && FileUtils.exists(imageCache.getLocalUrl())) {
                Glide.with(this)
                        .load(imageCache.getLocalUrl())
                        .placeholder(R.mipmap.default_avatar)
                        .bitmapTransform(new CropCircleTransformation(this))
                        .error(R.mipmap.default_avatar)
                        .crossFade()
                        .into(img_avatar);
            } else {
                Glide.with(this)
                        .load(pre.avatar().get())
                        .placeholder(R.mipmap.default_avatar)
                        .bitmapTransform(new CropCircleTransformation(this))
                        .error(R.mipmap.default_avatar)
                        .crossFade()
                        .into(img_avatar);
                DownloadService_.intent(NimUIKit.getContext()).downloadImage(pre.avatar().get()).start();
            }
        }else{
            Glide.with(this)
                    .load(R.mipmap.default_avatar)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .into(img_avatar);
        }
    }

    @Click
    void rl_qq() {
        // Without the QQ client only a toast is shown. When already bound, the shared sheet gets a
        // fresh listener on each click, because the same sheet serves both platforms and the last
        // listener set decides which platform gets unbound.
        if (AndroidTool.isQQClientAvailable(this)) {
            if (pre.isBindQQ().get()) {
                customBottomSheetDialog.setOnItemClickListener((holder, o, position) -> {
                    customBottomSheetDialog.dismiss();
                    // The sheet holds only dictId 1 (see setHelpCustomBottomSheetDialogModelData),
                    // so any other id does nothing.
                    switch (((FilmCategory) o).getDictId()) {
                        case 1:
                            unbind("QQ");
                            break;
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

    /**
     * 微信绑定与解绑
     */
    @Click
    void rl_wechat() {
        if (AndroidTool.isWeixinAvilible(this)) {
            if (pre.isBindWeChat().get()) {
                // Replaces whatever listener rl_qq left on the shared sheet, so choosing the item
                // unbinds WeChat instead.
                customBottomSheetDialog.setOnItemClickListener((holder, o, position) -> {
                    customBottomSheetDialog.dismiss();
                    switch (((FilmCategory) o).getDictId()) {
                        case 1:
                            unbind("Wechat");
                            break;
                    }
                });
                customBottomSheetDialog.setTitle(is_wechat_unbind);
                customBottomSheetDialog.show();
            } else {
                weixinLogin();
            }
        } else {
            AndroidTool.showToast(this, R.string.no_wechat);
        }
    }

    /**
     * qq登录
     */
    public void qqLogin() {
        // Must be set before the login starts so that afterBind and onActivityResult treat the
        // result as QQ.
        bindType = BIND_QQ;
        // The login result reaches qqListener, including when it comes back through
        // onActivityResult.
        app.tencent.login(this, "all", qqListener);
    }

    /**
     * 登陆
     */
    public void weixinLogin() {
        // The WeChat result does not come back to this method; it arrives on the bus as a UserInfo
        // for weixinLoginResult, and BIND_WEIXI tells afterBind where to store it.
        bindType = BIND_WEIXI;
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests the user-info scope from WeChat.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        app.iWXApi.sendReq(req);
    }

    /**
     * Two-step QQ flow. The login response supplies the token, expiry and openid, which are set on
     * the shared Tencent instance so the profile request is authorised. Only when that profile
     * call completes is bind started with qqOpenId. The error and cancel callbacks of both steps
     * are empty, so the label stays as it was.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // optString gives an empty string for a missing key, so a response without openid
            // still reaches bind with an empty id.
            JSONObject obj = (JSONObject) o;
            final String token = obj.optString("access_token");
            final String expires = obj.optString("expires_in");
            final String openID = obj.optString("openid");
            app.tencent.setAccessToken(token, expires);
            app.tencent.setOpenId(openID);
            QQToken qqToken = app.tencent.getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            final com.calnoza.photography.model.UserInfo myUserInfo = new com.calnoza.photography.model.UserInfo();
            myUserInfo.setQqOpenId(openID);
            myUserInfo.setPlatform("QQ");
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    JSONObject json = (JSONObject) o;
                    myUserInfo.setAvatar(json.optString("figureurl_qq_1"));
                    Map<String, Object> map = new HashMap<>();
                    map.put("qqOpenId", openID);
                    bind(map, openID);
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

    /**
     * Bus subscriber for the WeChat login result. It depends on the registration in afterView and
     * stops receiving once onDestroy unregisters.
     */
    @Subscribe
    public void weixinLoginResult(com.calnoza.photography.model.UserInfo userInfo) {
        // Uses the weChatOpenId key where the QQ path uses qqOpenId; the same openid is passed
        // separately so afterBind can store it.
        userInfo.setPlatform("Wechat");
        Map<String, Object> map = new HashMap<>();
        map.put("weChatOpenId", userInfo.getWeChatOpenId());
        bind(map, userInfo.getWeChatOpenId());
    }

    /**
     * Builds the request from the stored openid of the chosen platform plus an isQQOrWeChat flag,
     * "1" for QQ and "2" for WeChat; any other platform string sends an empty map.
     */
    @Background
    void unbind(String platform) {
        Map<String, Object> map = new HashMap<>();
        switch (platform) {
            case "QQ":
                map.put("qqOpenId", pre.qqId().get());
                map.put("isQQOrWeChat", "1");
                break;
            case "Wechat":
                map.put("weChatOpenId", pre.weChatId().get());
                map.put("isQQOrWeChat", "2");
                break;
        }
        afterUnbind(myRestClient.bindOrUnbind(map, pre.userId().get()), platform);
    }

    /**
     * On status 1 the platform's flag is cleared and its stored id blanked, so the next click on
     * that row starts a fresh login instead of opening the unbind sheet.
     */
    @UiThread
    void afterUnbind(BaseModel result, String platform) {
        AndroidTool.dismissLoadDialog();
        if (result != null) {
            if (result.getStatus() == 1) {
                AndroidTool.showToast(this, R.string.text_unbindings_success);
                switch (platform) {
                    case "QQ":
                        pre.isBindQQ().put(false);
                        pre.qqId().put("");
                        txt_qq.setText(R.string.not_bind);
                        break;
                    case "Wechat":
                        pre.isBindWeChat().put(false);
                        pre.weChatId().put("");
                        txt_we_chat.setText(R.string.not_bind);
                        break;
                }
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        } else {
            AndroidTool.showToast(this, R.string.no_net);
        }
    }

    /**
     * Shared by both platforms; the map does not decide which preferences change, bindType does in
     * afterBind.
     */
    @Background
    void bind(Map map, String openId) {
        afterBind(myRestClient.bindOrUnbind(map, pre.userId().get()), openId);
    }

    @Click
    void rl_aboutus(){
        AboutUsActivity_.intent(this).start();
    }
    /**
     * Example: after qqLogin, bindType is 1, so a status-1 reply sets isBindQQ true and stores the
     * QQ openid; after weixinLogin it is 2 and the WeChat fields change instead. With bindType
     * still -1, the success toast shows but nothing is stored.
     */
    @UiThread
    void afterBind(BaseModel result, String openId) {
        AndroidTool.dismissLoadDialog();
        if (result != null) {
            if (result.getStatus() == 1) {
                AndroidTool.showToast(this, R.string.text_bindings_success);
                switch (bindType) {
                    case BIND_QQ:
                        pre.isBindQQ().put(true);
                        pre.qqId().put(openId);
                        txt_qq.setText(R.string.bound);
                        break;
                    case BIND_WEIXI:
                        pre.isBindWeChat().put(true);
                        pre.weChatId().put(openId);
                        txt_we_chat.setText(R.string.bound);
                        break;
                }
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        } else {
            AndroidTool.showToast(this, R.string.no_net);
        }
    }

    @Click
    public void rl_feedback() {
        FeeBackActivity_.intent(this).start();
    }

    /**
     * The QQ SDK delivers its login result through onActivityResult, and forwarding it with the
     * fixed request code 10103 hands it to qqListener. This happens only while bindType is
     * BIND_QQ; other results pass through the superclass unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bindType == BIND_QQ) {
            Tencent.onActivityResultData(10103, resultCode, data, qqListener);
        }
    }

    /**
     * Logs out while keeping only the token, its expiry and refresh times, and the version code.
     * These are read before clear() because clear() wipes them. It then sets the index-page and
     * isShowSweet flags, logs out of NIM, posts the logout string on the bus and closes this
     * screen.
     */
    private void notice() {
        int versionCode = pre.verCode().get();
        String accessToken = pre.accessToken().get();
        long expireTime = pre.expireTime().get();
        long refreshTime = pre.refreshTime().get();
        pre.clear();
        pre.edit()
                .accessToken().put(accessToken)
                .expireTime().put(expireTime)
                .refreshTime().put(refreshTime)
                .verCode().put(versionCode)
                .isShowIndexPage().put(false)
                .isShowSweet().put(true)
                .apply();
        NIMClient.getService(AuthService.class).logout();
        ottoBus.post("com.leo.logout");
        finish();
    }

    /**
     * Unregisters before super so that no bus event reaches the activity while it is being torn
     * down.
     */
    @Override
    protected void onDestroy() {
        ottoBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Left empty; for this screen bus registration happens in afterView and onDestroy instead.
     */
    @Override
    protected void register() {

    }

    @Override
    protected void unregister() {

    }
}
