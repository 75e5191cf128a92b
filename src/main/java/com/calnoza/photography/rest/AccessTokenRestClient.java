package com.calnoza.photography.rest;

import com.calnoza.photography.model.AccessToken;

import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.RequiresHeader;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientHeaders;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.springframework.http.converter.FormHttpMessageConverter;

/**
 * Fetches the app's OAuth access token (client-credentials grant) from the app server's host.
 * The client id and secret go in an HTTP Basic "Authorization" header set with setHeader: the
 * served Spring has no HttpHeaders.setAuthorization, which @RequiresAuthentication (and so
 * setHttpBasicAuth) would need. No MyInterceptor here: it calls this client itself.
 */
@Rest(rootUrl = "https://mobile.photo-service.example/app/", converters = {FormHttpMessageConverter.class, MyGsonHttpMessageConverter.class}, requestFactory = MyOkHttpClientHttpRequestFactory.class)
public interface AccessTokenRestClient extends RestClientRootUrl, RestClientHeaders {

    // The POST body is an empty form; the grant type travels in the query.
    @Post("calnoza-cloud-auth-server/oauth/token?grant_type=client_credentials")
    @RequiresHeader("Authorization")
    AccessToken getAccessToken();
}
