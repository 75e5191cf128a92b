/*
 * An OkHttp interceptor that logs each call in two steps: logRequest runs before the call goes on
 * down the chain, then, only when showResponse was set, logResponse runs with the elapsed time.
 * Bodies are logged only when isText accepts their media type, so binary uploads and images are
 * left out.
 */
package com.calnoza.photography.rest;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request (method, url, headers, text body) and, when showResponse is set, its response
 * (code, time, text body) through the logger under the tag (default "OkHttp").
 */
public class LoggerInterceptor implements Interceptor {

    /**
     * Cap for the logged response body: 1 MiB (1,048,576 bytes). peekBody copies at most this
     * much.
     */
    private static final long MAX_BODY = 1024 * 1024;

    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = TextUtils.isEmpty(tag) ? "OkHttp" : tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logRequest(request);
        // Nanoseconds divided by 1,000,000 give whole milliseconds: 250,400,000 ns logs as 250 ms.
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        if (showResponse) {
            logResponse(response, (System.nanoTime() - start) / 1000000);
        }
        return response;
    }

    private void logRequest(Request request) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(request.method()).append(' ').append(request.url());
        if (request.headers().size() > 0) {
            sb.append('\n').append(request.headers());
        }
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            // The body is written into a separate buffer so it can be read as text.
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            sb.append('\n').append(buffer.readUtf8());
        }
        Logger.t(tag).d(sb.toString());
    }

    private void logResponse(Response response, long millis) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append(millis).append(" ms)");
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            // peekBody reads a copy, so the caller still gets the whole unread body from the
            // response.
            sb.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        Logger.t(tag).d(sb.toString());
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype();
        // Example: "application/json; charset=utf-8" has subtype "json" and is logged, while
        // "image/jpeg" is not. A missing type counts as binary.
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }
}
