package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the sign-in reply: the access token and its type as separate strings, an expiry
 * value, and the signed-in account parsed from the same body.
 */
public class SignInResponse {
    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    @SerializedName("tokenType")
    @Expose
    private String tokenType;
    /**
     * A boxed Integer, so it is null rather than 0 when the key is absent; unboxing it without a
     * null check throws NullPointerException.
     */
    @SerializedName("expiresIn")
    @Expose
    private Integer expiresIn;
    /** The signed-in account, in the shape m/account/profile answers. */
    @SerializedName("account")
    @Expose
    private ProfileResponse account;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public ProfileResponse getAccount() {
        return account;
    }

    public void setAccount(ProfileResponse account) {
        this.account = account;
    }
}
