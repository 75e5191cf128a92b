/*
 * Stand-in for Spring for Android's HttpAuthentication (Spring for Android is not served; the
 * served spring-web 5.3 lacks this class): the value of an Authorization header.
 */
package org.springframework.http;

public abstract class HttpAuthentication {

    /** The whole value of the Authorization header, scheme included. */
    public abstract String getHeaderValue();
}
