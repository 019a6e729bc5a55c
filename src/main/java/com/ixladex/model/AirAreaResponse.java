/*
 * Wraps a list of AirAreaItemResponse device records together with three text fields, each taken
 * from the JSON key in its annotation.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AirAreaResponse {
    @SerializedName("apiKeys")
    @Expose
    private String apiKeys;
    /**
     * Filled from the JSON key devices even though the Java name differs. Renaming the field keeps
     * parsing intact, but changing the annotation breaks it.
     */
    @SerializedName("devices")
    @Expose
    private ArrayList<AirAreaItemResponse> airAreaItemResponses = null;
    @SerializedName("ips")
    @Expose
    private String ips;
    @SerializedName("apis")
    @Expose
    private String apis;

    public ArrayList<AirAreaItemResponse> getAirAreaItemResponses() {
        return airAreaItemResponses;
    }

    public void setAirAreaItemResponses(ArrayList<AirAreaItemResponse> airAreaItemResponses) {
        this.airAreaItemResponses = airAreaItemResponses;
    }

    public String getApiKeys() {
        return apiKeys;
    }

    public void setApiKeys(String apiKeys) {
        this.apiKeys = apiKeys;
    }

    public String getIps() {
        return ips;
    }

    public void setIps(String ips) {
        this.ips = ips;
    }

    public String getApis() {
        return apis;
    }

    public void setApis(String apis) {
        this.apis = apis;
    }

}
