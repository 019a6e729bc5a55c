/*
 * Maps a device's dashboard JSON onto fields through Gson annotations, nesting one location object
 * and a list of parameter objects, and exposes each value through a plain getter and setter.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AirAreaDashboardResponse {
    /**
     * Kept as text. Callers that need the count as a number must parse it themselves.
     */
    @SerializedName("totalParameters")
    @Expose
    private String totalParameters;
    /**
     * Parsed as a nested AirAreaLocationResponse object, and left null when the key is missing.
     */
    @SerializedName("location")
    @Expose
    private AirAreaLocationResponse location;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("devId")
    @Expose
    private String devId;
    /**
     * Stays null, not empty, when the response has no parameters key. The getter hands back this
     * same list, so a caller's edits change this object.
     */
    @SerializedName("parameters")
    @Expose
    private ArrayList<AirAreaParameterResponse> parameters = null;

    public String getTotalParameters() {
        return totalParameters;
    }

    public void setTotalParameters(String totalParameters) {
        this.totalParameters = totalParameters;
    }

    public AirAreaLocationResponse getLocation() {
        return location;
    }

    public void setLocation(AirAreaLocationResponse location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public ArrayList<AirAreaParameterResponse> getParameters() {
        return parameters;
    }

    public void setParameters(ArrayList<AirAreaParameterResponse> parameters) {
        this.parameters = parameters;
    }

}
