package com.calnoza.photography.model;

/**
 * Bus event that carries the WeChat authorisation code to the screens waiting for a WeChat login.
 */
public class SubscribeModel {

    /**
     * Null when built with the no-argument constructor.
     */
    private String code;

    public SubscribeModel() {
    }

    public SubscribeModel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
