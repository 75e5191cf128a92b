/*
 * Page script sends JSON messages to postMessage, which parses each one with Gson into a function
 * name, its parameters and a callback name. It then passes them to ReflectUtil.execute with this
 * bridge as the target. The public methods that take a JsParamModel and a callback name act in one
 * of two ways: some work directly on the hosting activity or WebView (video, loading dialog,
 * toast, close, reload), and the rest forward to the JsCallBack. Results reach the page only
 * through callback, which runs a named script function on the WebView's thread.
 */
package com.calnoza.photography.js;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.calnoza.photography.activities.BaseActivity;
import com.calnoza.photography.activities.PlayActivity_;
import com.calnoza.photography.listener.JsCallBack;
import com.calnoza.photography.model.CallBackParam;
import com.calnoza.photography.model.JsModel;
import com.calnoza.photography.model.JsParamModel;
import com.calnoza.photography.tools.AndroidTool;
import com.tencent.smtt.sdk.WebView;

public class JsBridge {

    private WebView webView;
    /**
     * The Context must be a BaseActivity, because both constructors cast it and throw
     * ClassCastException otherwise.
     */
    private BaseActivity activity;
    /**
     * Stays null unless the three-argument constructor or setJsCallBack supplies it; every
     * forwarding method checks for null first.
     */
    private JsCallBack jsCallBack;
    private Gson gson = new Gson();

    public JsBridge(Context context, WebView webView) {
        this.activity = (BaseActivity) context;
        this.webView = webView;
    }

    public JsBridge(Context context, WebView webView, JsCallBack jsCallBack) {
        this.activity = (BaseActivity) context;
        this.webView = webView;
        this.jsCallBack = jsCallBack;
    }

    @JavascriptInterface
    public void postMessage(String params) {
        try {
            JsModel messageModel = gson.fromJson(params, JsModel.class);
            ReflectUtil.execute(this, messageModel.getFunctionName(),
                    messageModel.getFunctionParams(), messageModel.getCallBackFunction());
        } catch (Exception e) {
            // Any parse or dispatch exception is only logged, so the page gets no callback for a
            // message that failed.
            Log.e("JsBridge", e.getMessage());
        }
    }

    /**
     * Each forwarding method like this one does nothing while no JsCallBack is set, and in that
     * case the page's callback is never run.
     */
    public void callSetNaviTitle(JsParamModel paramModel, String callBackFuncName) {
        if (jsCallBack != null) {
            jsCallBack.callSetNaviTitle(paramModel, callBackFuncName);
        }
    }

    public void callPushPage(JsParamModel paramModel, String callBackFuncName) {
        if (jsCallBack != null) {
            jsCallBack.callPushPage(paramModel, callBackFuncName);
        }
    }

    public void callShareView(JsParamModel paramModel, String callBackFuncName) {
        if (jsCallBack != null) {
            jsCallBack.callShareView(paramModel, callBackFuncName);
        }
    }

    public void callOrderInfoChanged(JsParamModel paramModel, String callBackFuncName) {
        if (jsCallBack != null) {
            jsCallBack.callOrderInfoChanged(paramModel, callBackFuncName);
        }
    }

    public void callOrderPay(JsParamModel paramModel, String callBackFuncName) {
        if (jsCallBack != null) {
            jsCallBack.callOrderPay(paramModel, callBackFuncName);
        }
    }

    /**
     * Example: with functionName "done" the script run is "javascript:done(" +
     * callBackParam.toString() + ")". webView.post queues the evaluation on the view's UI thread,
     * and the evaluation result is ignored.
     */
    private void callback(final String functionName, CallBackParam callBackParam) {
        webView.post(() -> webView.evaluateJavascript("javascript:" + functionName + "(" + callBackParam.toString() + ")", s -> {

        }));
    }

    public void callLogin(JsParamModel paramModel, String callBackFuncName) {
        if (jsCallBack != null) {
            jsCallBack.callLogin(paramModel, callBackFuncName);
        }
    }
    public void callGetUserInfo(JsParamModel paramModel, String callBackFuncName) {
        if (jsCallBack != null) {
            jsCallBack.callGetUserInfo(paramModel, callBackFuncName);
        }
    }
    /**
     * Both arguments are ignored, and no callback is sent.
     */
    public void reloadURL(JsParamModel paramModel, String callBackFuncName) {
        webView.reload();
    }

    /**
     * A missing video URL sends an error message back through callback. Otherwise PlayActivity_
     * starts with the background image as cover, and no callback is sent on success.
     */
    public void callPlayVideo(JsParamModel paramModel, String callBackFuncName) {
        if (paramModel.getVideoUrl() == null) {
            CallBackParam callBackParam = new CallBackParam();
            callBackParam.setData("参数不正确");
            callback(callBackFuncName, callBackParam);
        }else {
            PlayActivity_.intent(activity).coverUrl(paramModel.getBgImageUrl()).videoUrl(paramModel.getVideoUrl()).start();
        }
    }

    /**
     * Shows the shared loading dialog; the page is expected to close it later through
     * callEndLoding.
     */
    public void callBeginLoding(JsParamModel paramModel, String callBackFuncName) {
        AndroidTool.showLoadDialog(activity);
    }

    public void callEndLoding(JsParamModel paramModel, String callBackFuncName) {
        AndroidTool.dismissLoadDialog();
    }

    public void callToast(JsParamModel paramModel, String callBackFuncName){
        AndroidTool.showToast(activity,paramModel.getText());
    }

    /**
     * Finishes the hosting activity, which closes the page along with it.
     */
    public void callClose(JsParamModel paramModel, String callBackFuncName){
        activity.finish();
    }


    public JsCallBack getJsCallBack() {
        return jsCallBack;
    }

    /**
     * JsWebView.setJsCallBack calls this, so this listener may be replaced after construction.
     */
    public void setJsCallBack(JsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
    }
}
