/*
 * Holds the full record of one event as Gson reads it: name, description, address, the dates it
 * runs, its daily time span, a map position and its media. Unlike the list entry it carries no id,
 * so a caller that needs the id must keep the one it asked with.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One event (data of GET m/events/{id}): its media, dates ("yyyy/MM/dd"), time, place and pin.
 */
public class EventDetailResponse {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * The dates are a list because one event can span several days. The list is null when the key
     * is missing and empty for an empty array, so check both before reading index 0.
     */
    @SerializedName("dates")
    @Expose
    private List<String> dates = null;
    @SerializedName("time")
    @Expose
    private EventTimeResponse time;
    /**
     * Primitive doubles mean a missing coordinate reads as 0.0 and can't be told apart from a real
     * zero.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    /**
     * Declared as ArrayList, the type the getter hands out; null when the key is absent.
     */
    @SerializedName("mediaUrls")
    @Expose
    private ArrayList<MediaUrl> mediaUrls = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getDates() {
        return dates;
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
    }

    public EventTimeResponse getTime() {
        return time;
    }

    public void setTime(EventTimeResponse time) {
        this.time = time;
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
