/*
 * Gson model of the AirMoreData error answer. It holds only the "error" message, which is null
 * when that key is absent.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirMoreDataFailureResponse {
    @SerializedName("error")
    @Expose
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
