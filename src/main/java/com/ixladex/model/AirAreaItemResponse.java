/*
 * Describes one device record: identifiers, model, operating area, location, status and
 * installation type. Every field is a String filled from the JSON key of the same name, and each
 * is read or replaced only through its getter and setter.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirAreaItemResponse {
    @SerializedName("deviceName")
    @Expose
    private String deviceName;

    /**
     * Two separate ids are carried, and nothing here links or checks one against the other.
     */
    @SerializedName("actualId")
    @Expose
    private String actualId;
    @SerializedName("inventoryId")
    @Expose
    private String inventoryId;
    @SerializedName("custId")
    @Expose
    private String custId;
    @SerializedName("modelNo")
    @Expose
    private String modelNo;
    @SerializedName("operationArea")
    @Expose
    private String operationArea;
    /**
     * Location is a plain string here, while the dashboard model nests a location object under the
     * same key.
     */
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Status arrives as free text with no set of allowed values enforced, so comparisons must
     * match the incoming spelling exactly.
     */
    @SerializedName("operationalStatus")
    @Expose
    private String operationalStatus;
    /**
     * Free text as well. An absent key leaves it null, like every field in this class.
     */
    @SerializedName("installationType")
    @Expose
    private String installationType;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getActualId() {
        return actualId;
    }

    public void setActualId(String actualId) {
        this.actualId = actualId;
    }

    public String getInventoryId() {
        return inventoryId;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public String getOperationArea() {
        return operationArea;
    }

    public void setOperationArea(String operationArea) {
        this.operationArea = operationArea;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOperationalStatus() {
        return operationalStatus;
    }

    public void setOperationalStatus(String operationalStatus) {
        this.operationalStatus = operationalStatus;
    }

    public String getInstallationType() {
        return installationType;
    }

    public void setInstallationType(String installationType) {
        this.installationType = installationType;
    }
}
