/*
 * Singleton bean that holds the REST client and, once injection is done, attaches the shared error
 * handler to it.
 */
package com.calnoza.photography.rest;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean(scope = EBean.Scope.Singleton)
public class MyRestClientBean {

    @RestService
    MyRestClient myRestClient;

    @Bean
    MyErrorHandler myErrorHandler;

    /**
     * Needs both fields injected first; run earlier, it would hit a null client or register a null
     * handler.
     */
    @AfterInject
    void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    public MyRestClient getMyRestClient() {
        return myRestClient;
    }

    public void setMyRestClient(MyRestClient myRestClient) {
        this.myRestClient = myRestClient;
    }
}
