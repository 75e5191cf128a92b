/*
 * Singleton Spring request factory backed by OkHttp, with connect, read and write timeouts of 30
 * seconds each.
 */
package com.calnoza.photography.rest;

import android.content.Context;

import okhttp3.OkHttpClient;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.springframework.http.client.OkHttp3ClientHttpRequestFactory;

@EBean(scope = EBean.Scope.Singleton)
public class MyOkHttpClientHttpRequestFactory extends OkHttp3ClientHttpRequestFactory {
    private static OkHttpClient okHttpClient;
    
    @RootContext
    Context context;

    /**
     * Hands the factory a new OkHttpClient and also keeps that client in the static field.
     */
    MyOkHttpClientHttpRequestFactory() {
        super(okHttpClient = new OkHttpClient());
    }

    /**
     * Runs after the root context is set and replaces the static field with a client that carries
     * a LoggerInterceptor.
     */
    @AfterInject
    void afterInject() {
        okHttpClient =
                new OkHttpClient.Builder()
                        .addInterceptor(new LoggerInterceptor(null, true))
                        .build();
        // 1000 * 30 = 30,000 ms, that is 30 s, for each of the three timeouts.
        setConnectTimeout(1000 * 30);
        setReadTimeout(1000 * 30);
        setWriteTimeout(1000 * 30);
    }
}
