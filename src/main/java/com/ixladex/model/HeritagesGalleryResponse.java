/*
 * Holds everything about one heritage site as Gson reads it: name, address, description, phone,
 * map position and media list. Being Serializable, a single parsed object can be passed in a
 * Bundle to each tab that shows part of it, and every value passes through plain getters and
 * setters.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Details of one heritage site (data of GET m/heritages/{id}), shared by the detail tabs.
 */
public class HeritagesGalleryResponse implements Serializable {
    @SerializedName("heritageName")
    @Expose
    private String heritageName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The phone is plain text, and nothing here checks its format before a caller uses it.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * Primitive doubles mean a missing coordinate reads as 0.0, not null.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    /**
     * Java serialization writes this list too, so MediaUrl has to be Serializable once the list
     * holds items. The list is null when the key is absent.
     */
    @SerializedName("mediaUrls")
    @Expose
    private ArrayList<MediaUrl> mediaUrls = null;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public ArrayList<MediaUrl> getMediaUrls() {
        return mediaUrls;
    }

    public void setMediaUrls(ArrayList<MediaUrl> mediaUrls) {
        this.mediaUrls = mediaUrls;
    }
}
