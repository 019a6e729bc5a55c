/*
 * Holds one crowd-sourced place as Gson reads it from JSON: an id and name, a map position, a
 * last-status flag and a nested last report. Gson fills the private fields directly by their
 * @SerializedName keys, and the getters and setters only pass the stored values through unchanged.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Being Serializable lets the object go into a Bundle or Intent; Java serialization also writes
 * lastReport, so that type has to be serializable whenever it is set.
 */
public class CrowdSourcingResponse implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Coordinates are primitive doubles, so a missing key leaves 0.0 rather than null.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    /**
     * A missing key leaves false, which can't be told apart from a reported false.
     */
    @SerializedName("lastStatus")
    @Expose
    private boolean lastStatus;
    @SerializedName("lastReport")
    @Expose
    private LastReport lastReport;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(boolean lastStatus) {
        this.lastStatus = lastStatus;
    }

    public LastReport getLastReport() {
        return lastReport;
    }

    public void setLastReport(LastReport lastReport) {
        this.lastReport = lastReport;
    }
}
