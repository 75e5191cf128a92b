/*
 * Logs each REST client failure, tagged with the context's class name, instead of letting it reach
 * the caller.
 */
package com.calnoza.photography.rest;

import android.content.Context;
import android.util.Log;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

@EBean
public class MyErrorHandler implements RestErrorHandler {

    @RootContext
    Context context;

    /**
     * Only logs the message; the request is not retried.
     */
    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        Log.e(context.getClass().getName(), e.getMessage());
    }
}
