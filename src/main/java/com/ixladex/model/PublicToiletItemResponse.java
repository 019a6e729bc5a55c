/*
 * A named point with primitive coordinates. A missing latitude or longitude reads as 0.0, and the
 * marker then lands at 0,0. Being Serializable with only String and double fields, the whole item
 * can be handed to another screen in an Intent.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One place on the locator map (toilet, ward office...); also the pin of an event.
 */
public class PublicToiletItemResponse implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;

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
}
