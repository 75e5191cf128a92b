/*
 * Stand-in for the QQ SDK's QQToken (the QQ SDK is not served by any registry): the app id and the
 * token and openid of a QQ sign-in.
 */
package com.tencent.connect.auth;

/**
 * No getters, unlike the SDK's QQToken.
 */
public class QQToken {

    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
