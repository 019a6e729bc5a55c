/*
 * Gson fills the two string fields from the keys locationId and locationName, and both stay null
 * when a key is missing. Every field is a String, so the whole object serializes into an Intent
 * extra.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One location of the worker directory (m/v-safals/locations). Passed in Intents.
 */
public class LocationResponse implements Serializable {
    @SerializedName("locationId")
    @Expose
    private String locationId;
    @SerializedName("locationName")
    @Expose
    private String locationName;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
