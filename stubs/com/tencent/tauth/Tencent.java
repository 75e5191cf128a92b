/*
 * Stand-in for the QQ SDK's Tencent entry point (the QQ SDK is not served by any registry). There
 * is no QQ client here, so sign-in and sharing never succeed: every request reports an error to its
 * listener at once, and no activity is started, so no result ever comes back for onActivityResult.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    /** errorCode of every UiError this stand-in reports. */
    public static final int ERROR_QQ_UNAVAILABLE = -1;

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    /**
     * The context is ignored, unlike in the SDK.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Nothing was started for a result, so nothing is handled here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(unavailable("login"));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(unavailable("shareToQQ"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(unavailable("shareToQzone"));
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void releaseResource() {
    }

    static UiError unavailable(String request) {
        return new UiError(ERROR_QQ_UNAVAILABLE, "QQ is not available", request + ": no QQ client on this device");
    }
}
