/*
 * Shows one web page in a WebView, titled from the title extra, with JavaScript enabled and cached
 * content preferred over the network. The address comes from the method extra. Back navigation
 * walks the page history before closing the activity, and a loading dialog follows the progress of
 * the first full load.
 */
package com.calnoza.photography.activities;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calnoza.photography.R;
import com.calnoza.photography.tools.AndroidTool;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint("SetJavaScriptEnabled")
@EActivity(R.layout.activity_common_web_view)
public class CommonWebViewActivity extends BaseActivity {
    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    WebView wv_page;
    @Extra
    String title;
    @Extra
    String method;
    WebSettings settings;
    /**
     * 当onProgressChanged方法第一次执行显示dialog后依然执行此方法,就会出现打开dialog移除dialog再打开dialog的情况,所以设置标志, 当第一次移除dialog后,标志设为true
     */
    boolean flag;

    @Override
    public void onBackPressed() {
        // Back steps through page history first; the activity finishes only when there is no
        // earlier page.
        if (wv_page.canGoBack()) {
            wv_page.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void afterView() {
        myTitleBar.setTitle(title);
        WebView.setWebContentsDebuggingEnabled(false);
        //WebSettings
        settings = wv_page.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        // LOAD_CACHE_ELSE_NETWORK uses cached content even when it is stale and goes to the
        // network only on a cache miss.
        wv_page.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // A method without an http or https scheme is treated as a path under the app host (the
        // setting calnoza.server, when given); method must not be null here.
        wv_page.loadUrl(!method.contains("http://") && !method.contains("https://")
                ? System.getProperty("calnoza.server", "http://mobile.app-host.example") + "/app/" + method : method);

        // Example: progress values of 10 and then 50 show the dialog while flag is false; 100
        // dismisses it and sets flag, so later progress events from further pages never reopen it.
        wv_page.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //如果进度走完了就移除dialog
                if (newProgress == 100) {
                    AndroidTool.dismissLoadDialog();
                    flag = true;
                } else if (!flag) {
                    AndroidTool.showLoadDialog(CommonWebViewActivity.this);
                }
            }
        });
    }
}
