/*
 * Holds the four fields of an OAuth2 client-credentials token response as plain strings and a
 * long. Renaming any field, even to camelCase, would stop it being filled from the response.
 */
package com.calnoza.photography.model;

/**
 * OAuth2 client-credentials token of the API. Field names are the JSON keys.
 */
public class AccessToken {

    private String access_token;
    private String token_type;
    /** seconds */
    private long expires_in;
    private String scope;

    public AccessToken() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    /**
     * A lifetime counted from when the token was issued, not a moment in time, so an expiry
     * instant must be worked out from when the token arrived.
     */
    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
