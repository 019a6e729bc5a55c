/*
 * Holds one heritage site as listed: the id that names it for a detail request, its name, address,
 * phone, an avatar image address and its map position. It is Serializable and holds only strings
 * and doubles, so it can go into a Bundle for the pin's pop-up without extra conversion.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One heritage site of the list and map (data array of GET m/heritages); passed to the pin's pop-up.
 */
public class HeritagesListResponse implements Serializable {
    /**
     * The id is kept as text and passed on unchanged, and it stays null when the key is absent.
     */
    @SerializedName("heritageId")
    @Expose
    private String heritageId;
    @SerializedName("heritageName")
    @Expose
    private String heritageName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("avatarUrl")
    @Expose
    private String avatarUrl;
    /**
     * Unlike the text coordinates of the map-share records, these are doubles and can be used as a
     * position directly. A missing value reads as 0.0.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;

    public String getHeritageId() {
        return heritageId;
    }

    public void setHeritageId(String heritageId) {
        this.heritageId = heritageId;
    }

    public String getHeritageName() {
        return heritageName;
    }

    public void setHeritageName(String heritageName) {
        this.heritageName = heritageName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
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
