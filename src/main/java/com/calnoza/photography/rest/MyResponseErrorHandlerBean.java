package com.calnoza.photography.rest;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import org.androidannotations.annotations.EBean;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.StreamUtils;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestClientResponseException;

/**
 * Treats 4xx and 5xx answers as errors. It throws a RestClientResponseException, a
 * NestedRuntimeException, so MyRestClient_ hands it to the RestErrorHandler that is set and the
 * call returns null; callers show that as a network failure.
 */
@EBean
public class MyResponseErrorHandlerBean implements ResponseErrorHandler {

    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        // The raw code is compared, so codes outside Spring's HttpStatus enum still count;
        // anything below 400 passes as success.
        return response.getRawStatusCode() >= 400;
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        // The error body is always decoded as UTF-8, whatever the response's content type says.
        Charset charset = Charset.forName("UTF-8");
        // The body is read once into memory so it can be both logged and carried on the exception.
        byte[] body = StreamUtils.copyToByteArray(response.getBody());
        Log.e("MyResponseErrorHandler", response.getRawStatusCode() + " " + new String(body, charset));
        throw new RestClientResponseException("HTTP " + response.getRawStatusCode() + " " + response.getStatusText(),
                response.getRawStatusCode(), response.getStatusText(), response.getHeaders(), body, charset);
    }
}
