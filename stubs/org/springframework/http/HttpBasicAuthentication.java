/*
 * Stand-in for Spring for Android's HttpBasicAuthentication (Spring for Android is not served; the
 * served spring-web 5.3 lacks this class): HTTP Basic credentials.
 */
package org.springframework.http;

import android.util.Base64;

import java.nio.charset.Charset;

public class HttpBasicAuthentication extends HttpAuthentication {

    private final String username;
    private final String password;

    public HttpBasicAuthentication(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /** "Basic " followed by base64 of "user:password". */
    @Override
    public String getHeaderValue() {
        byte[] credentials = (username + ":" + password).getBytes(Charset.forName("UTF-8"));
        return "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP);
    }
}
