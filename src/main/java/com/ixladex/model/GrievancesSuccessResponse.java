/*
 * Holds the message and payload of a successful answer, both read by Gson.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whole body of a successful POST answer: {"message": .., "data": ..}.
 */
public class GrievancesSuccessResponse {
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Typed Object, so Gson turns a JSON object into a map, an array into a list and a number into
     * a Double; cast with care.
     */
    @SerializedName("data")
    @Expose
    private Object data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
