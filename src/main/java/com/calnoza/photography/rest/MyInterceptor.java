/*
 * Every request on a client that registers this interceptor passes through it before going out. It
 * logs the URI and body and shows the loading dialog unless the request opts out through the
 * isLoading header. It also adds the app headers, among them an Authorization value that
 * checkAccessToken renews from the token endpoint once the stored token has expired. The token,
 * its lifetime and its refresh time are kept in the prefs.
 */
package com.calnoza.photography.rest;

import android.content.Context;
import android.util.Log;

import com.calnoza.photography.model.AccessToken;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.tools.AndroidTool;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

@EBean
public class MyInterceptor implements ClientHttpRequestInterceptor {

    @RootContext
    Context context;
    @Pref
    MyPrefs_ pre;
    @RestService
    AccessTokenRestClient accessTokenRestClient;

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        // Decoded with the platform charset, and used only for the log lines.
        String bodyString = new String(body);
        Logger.d(request.getURI().toString());
        Logger.json(bodyString);
        Log.e("MyInterceptor", "MyInterceptor");
        // The dialog is skipped only when the header is present and its first value is not "true"
        // in any case: "false" or "no" skip it, while an absent header or "TRUE" shows it.
        if (!request.getHeaders().containsKey("isLoading") || Boolean.parseBoolean(request.getHeaders().get("isLoading").get(0)))
            showLoading();
        HttpHeaders headers = request.getHeaders();
        headers.set("FROM", "APP");
        // May block on a token request before this request goes out.
        headers.set("Authorization", checkAccessToken());
        headers.set("phoneType", "1");
        // When no user id is stored, this header is "-1".
        headers.set("userId", "" + pre.userId().getOr(-1));
        headers.set("uuid", AndroidTool.getUUID(context));
        return execution.execute(request, body);
    }

    private String checkAccessToken() {
        // expireTime is in seconds and refreshTime in milliseconds: with expireTime 7200 and a
        // refresh at 1,000 ms, a new token is fetched from 7,201,000 ms on.
        if (System.currentTimeMillis() - pre.refreshTime().get() >= pre.expireTime().get() * 1000L) {
            accessTokenRestClient.setRootUrl(System.getProperty("calnoza.server", "https://mobile.photo-service.example") + "/app/");
            // The token request authenticates with Basic client credentials, not with the stored
            // token.
            accessTokenRestClient.setHeader("Authorization", new HttpBasicAuthentication("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET").getHeaderValue());
            AccessToken accessToken = accessTokenRestClient.getAccessToken();
            pre.expireTime().put(accessToken.getExpires_in());
            // The token type and the token are stored joined by one space, ready to use as the
            // Authorization value.
            pre.accessToken().put(accessToken.getToken_type() + " " + accessToken.getAccess_token());
            pre.refreshTime().put(System.currentTimeMillis());
        }
        return pre.accessToken().get();
    }


    /**
     * Goes through the subclass to the main thread, because intercept runs on the request's
     * thread.
     */
    @UiThread
    void showLoading() {
        AndroidTool.showLoadDialog(context);
    }

}
