/*
 * This WebView subclass turns on script, DOM storage, zoom and wide-viewport settings, draws a
 * thin progress bar inside itself, and exposes a JsBridge to page script under the name
 * IFMH5JSBridge. It remembers the last non-error URL passed to loadUrl. That URL drives both
 * reload and the host check that decides whether a clicked link opens here or in another app.
 * Main-frame load errors switch to a bundled error page, and the visited history is cleared on
 * every update. setJsCallBack must be called before the bridge's forwarding methods can reach the
 * host screen.
 */
package com.calnoza.photography.js;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.BaseActivity;
import com.calnoza.photography.listener.JsCallBack;
import com.calnoza.photography.wedgit.SlowlyProgressBar;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class JsWebView extends WebView {
    /**
     * Holds the last URL given to loadUrl other than the error page; it is null until the first
     * load.
     */
    private String reloadUrl;
    private ProgressBar mProgressBar;
    private SlowlyProgressBar slowlyProgressBar;
    private JsBridge jsBridge;
    private JsCallBack jsCallBack;
    /**
     * Every constructor casts the Context to this type, so the view works only inside a
     * BaseActivity.
     */
    private BaseActivity baseActivity;

    public JsWebView(Context context) {
        super(context);
        this.baseActivity = (BaseActivity) context;
        init();
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.baseActivity = (BaseActivity) context;
        init();
    }

    public JsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.baseActivity = (BaseActivity) context;
        init();
    }

    private void init() {
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // onPageStarted uses slowlyProgressBar, which initProgressBar sets further down. No page
        // can load before init returns, so this order holds.
        this.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                slowlyProgressBar.onProgressStart();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Example: if reloadUrl is on host h, a link to another path on h loads in this
                // view. A link to any other host, or a URL with no host such as tel: or mailto:,
                // goes to an ACTION_VIEW intent instead, and the click is dropped when no app
                // handles it. Always returning true means the WebView never navigates on its own.
                String host = Uri.parse(url).getHost();
                if (host != null && reloadUrl != null && host.equals(Uri.parse(reloadUrl).getHost())) {
                    webView.loadUrl(url);
                } else {
                    try {
                        baseActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only main-frame failures swap in the error page. The error.html check stops a
                // failure of the error page itself from reloading it in a loop.
                if (webResourceRequest.isForMainFrame() && !webResourceRequest.getUrl().toString().contains("error.html")) {
                    webView.loadUrl("file:///android_asset/error.html");
                    webView.clearHistory();
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                // Clearing on every history update means the WebView never keeps a back stack of
                // pages.
                webView.clearHistory();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Leaves the choice to the user: continue calls proceed and cancel calls cancel on
                // the handler.
                AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(R.string.txt_continue, (dialogInterface, i) -> sslErrorHandler.proceed());
                builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> sslErrorHandler.cancel());
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        initProgressBar();
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Passes the 0–100 load percentage to the progress bar.
                slowlyProgressBar.onProgressChange(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        // The bridge starts without a JsCallBack; setJsCallBack supplies one later.
        jsBridge = new JsBridge(baseActivity, this);
        this.addJavascriptInterface(jsBridge, "IFMH5JSBridge");
    }

    private void initProgressBar() {
        // Builds a horizontal bar that fills the width and is 8 pixels tall (LayoutParams sizes
        // are pixels). It is added as a child of this WebView and wrapped by SlowlyProgressBar.
        mProgressBar = new ProgressBar(baseActivity, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8);
        mProgressBar.setLayoutParams(params);
        Drawable drawable = baseActivity.getResources().getDrawable(R.drawable.web_progress_bar_states);
        mProgressBar.setProgressDrawable(drawable);
        addView(mProgressBar);
        slowlyProgressBar = new SlowlyProgressBar(mProgressBar);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Error-page URLs and null are not remembered, so a reload after an error fetches the page
        // that failed rather than the error page.
        if (url != null && !url.contains("error.html")) {
            reloadUrl = url;
        }
    }

    @Override
    public void reload() {
        // Re-issues the remembered URL through loadUrl instead of the platform reload, so the
        // remembered URL stays current.
        loadUrl(reloadUrl);
    }

    public void setJsCallBack(JsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
        // The bridge keeps its own reference, so the listener has to be passed on to it here.
        jsBridge.setJsCallBack(this.jsCallBack);
    }

    @Override
    public void destroy() {
        // Drops the progress bar reference before the platform destroy.
        if (slowlyProgressBar != null) {
            slowlyProgressBar = null;
        }
        super.destroy();
    }
}
