/*
 * Carries a WechatPay object, an aliPayResponse string and an int isFree flag, each set and read
 * through plain accessors with no checks.
 */
package com.calnoza.photography.model;

public class PayModel {

	private WechatPay wechatPayResponse;

	private String aliPayResponse;

	/**
	 * An int, not a boolean, so any non-zero meaning is left to callers.
	 */
	private int isFree;

	public WechatPay getWechatPayResponse() {
		return wechatPayResponse;
	}

	public void setWechatPayResponse(WechatPay wechatPayResponse) {
		this.wechatPayResponse = wechatPayResponse;
	}

	public String getAliPayResponse() {
		return aliPayResponse;
	}

	public void setAliPayResponse(String aliPayResponse) {
		this.aliPayResponse = aliPayResponse;
	}

	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

}
