/*
 * Holds one device entry from a device listing: each annotated field takes the JSON value under
 * its key, and getters and setters pass values through with no checks or conversion.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AirAreaDevicesItemResponse {

    /**
     * The key here is lowercase devid, unlike devId in the dashboard model, so the two classes do
     * not share a JSON name for this field.
     */
    @SerializedName("devid")
    @Expose
    private String devid;
    /**
     * The dates stay as raw strings, and no format is parsed or checked, so comparing or sorting
     * them needs conversion first.
     */
    @SerializedName("dateProvisioned")
    @Expose
    private String dateProvisioned;
    @SerializedName("dateActivated")
    @Expose
    private String dateActivated;
    @SerializedName("assignedTo")
    @Expose
    private String assignedTo;
    @SerializedName("assigneeName")
    @Expose
    private String assigneeName;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Null, not an empty list, when the key is absent. The getter returns this same list, so a
     * caller's edits change this object.
     */
    @SerializedName("airdata")
    @Expose
    private List<String> airdata = null;
    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives: a number as Double, a
     * string as String, or an object as a map. Callers must check the runtime type before using
     * it.
     */
    @SerializedName("datacount")
    @Expose
    private Object datacount;

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getDateProvisioned() {
        return dateProvisioned;
    }

    public void setDateProvisioned(String dateProvisioned) {
        this.dateProvisioned = dateProvisioned;
    }

    public String getDateActivated() {
        return dateActivated;
    }

    public void setDateActivated(String dateActivated) {
        this.dateActivated = dateActivated;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getAirdata() {
        return airdata;
    }

    public void setAirdata(List<String> airdata) {
        this.airdata = airdata;
    }

    public Object getDatacount() {
        return datacount;
    }

    public void setDatacount(Object datacount) {
        this.datacount = datacount;
    }

}
