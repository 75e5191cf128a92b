/*
 * Holds the seven values of a WeChat pay request for one order, all as strings, with plain getters
 * and setters and no checks. The values are passed on unchanged, so each one must stay exactly as
 * it was received.
 */
package com.calnoza.photography.model;

/**
 * WeChat pay parameters of an order, copied into a PayReq. Field names are the JSON keys.
 */
public class WechatPay {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * timeStamp is a String, not a number, so it is kept in exactly the form it arrived in, with
     * no parsing or reformatting.
     */
    private String timeStamp;
    private String pkg;
    private String paySign;

    public WechatPay() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }
}
