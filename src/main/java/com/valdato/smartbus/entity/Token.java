/*
 * Keeps the access_token, token_type and refresh_token strings; the underscore names match the
 * standard OAuth 2.0 token response fields, so a JSON mapper that matches by field name can fill
 * them directly.
 */
package com.valdato.smartbus.entity;

/** The OAuth token. */
public class Token {
    private String access_token;
    private String token_type;
    private String refresh_token;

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

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
