/*
 * These are host-screen handlers for the page requests JsBridge forwards. Each one gets the parsed
 * parameters and the name of the page script function to call back, and JsBridge skips the call
 * while no handler is set.
 */
package com.calnoza.photography.listener;

import com.calnoza.photography.model.JsParamModel;

public interface JsCallBack {

    void callSetNaviTitle(JsParamModel paramModel, String callBackFuncName);

    void callPushPage(JsParamModel paramModel, String callBackFuncName);

    void callShareView(JsParamModel paramModel, String callBackFuncName);

    void callOrderInfoChanged(JsParamModel paramModel, String callBackFuncName);

    void callOrderPay(JsParamModel paramModel, String callBackFuncName);

    void callLogin(JsParamModel paramModel, String callBackFuncName);

    void callGetUserInfo(JsParamModel paramModel, String callBackFuncName);
}
