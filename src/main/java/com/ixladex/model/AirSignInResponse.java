/*
 * Holds a sign-in reply: a token, a first-login flag and an expiry kept as text.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirSignInResponse {

    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Primitive boolean, so a reply without this key reads as false rather than null.
     */
    @SerializedName("firstTimeLogin")
    @Expose
    private boolean firstTimeLogin;
    /**
     * The expiry stays a raw string. Nothing here parses it or tells whether the token has lapsed.
     */
    @SerializedName("expiry")
    @Expose
    private String expiry;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getFirstTimeLogin() {
        return firstTimeLogin;
    }

    public void setFirstTimeLogin(boolean firstTimeLogin) {
        this.firstTimeLogin = firstTimeLogin;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
}
