/*
 * Holds one event of the list as Gson reads it: the id that names it for a detail request, its
 * name and address, the dates it runs and its daily time span. Every field passes through plain
 * getters and setters.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One event of the list (data array of GET m/events); dates are "yyyy/MM/dd", the first one shown.
 */
public class EventResponse {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Before showing the first date, check for null and for size 0: Gson leaves the list null when
     * the key is absent and empty for an empty array.
     */
    @SerializedName("dates")
    @Expose
    private List<String> dates = null;
    /**
     * The time is a nested from/to object, and it is null when the key is absent.
     */
    @SerializedName("time")
    @Expose
    private EventTimeResponse time;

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
}
