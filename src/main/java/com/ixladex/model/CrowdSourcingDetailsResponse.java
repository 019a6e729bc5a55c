/*
 * Gson model of one crowd-sourced point: its id, name and coordinates, the last reported status
 * and report, the photo URLs, the area and the type. Coordinates are primitive doubles, so missing
 * ones read as 0.0. lastStatus is a boxed Boolean, so callers can tell "no report yet" (null) from
 * a reported false. The image list is handed out as is and changed in place.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrowdSourcingDetailsResponse {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    /**
     * Null when the point has no report yet.
     */
    @SerializedName("lastStatus")
    @Expose
    private Boolean lastStatus;
    @SerializedName("lastReport")
    @Expose
    private LastReport lastReport;
    /**
     * Mutable: a new photo replaces the first URL before the report is sent.
     */
    @SerializedName("imageUrls")
    @Expose
    private List<String> imageUrls = null;
    /**
     * The JSON key is exactly "areaID", with that casing.
     */
    @SerializedName("areaID")
    @Expose
    private String areaID;
    @SerializedName("type")
    @Expose
    private CrowdSourcingType type;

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

    /**
     * Can return null, so unboxing it straight into a boolean would throw.
     */
    public Boolean getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(Boolean lastStatus) {
        this.lastStatus = lastStatus;
    }

    public LastReport getLastReport() {
        return lastReport;
    }

    public void setLastReport(LastReport lastReport) {
        this.lastReport = lastReport;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object, as the
     * replaced first photo URL does.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public CrowdSourcingType getType() {
        return type;
    }

    public void setType(CrowdSourcingType type) {
        this.type = type;
    }
}
