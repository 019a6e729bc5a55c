/*
 * Carries one food donation as Gson parses it from a page of the donation list: its id and status,
 * the contact person, the pickup address and pickup window, and when it was created. Dates stay as
 * text here, so any parsing or comparison is left to the caller.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A food donation in the list. status is "Available", "Booked", "Distributed" or "Expired"; dates
 * are "yyyy-MM-dd'T'HH:mm:ss".
 */
public class DistributeFoodItemResponse {
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The status is plain text; a caller comparing it with String.equals has to match the exact
     * spelling and case of the listed values.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The contact person is a nested object that stays null when its key is missing or null in the
     * JSON.
     */
    @SerializedName("contactPerson")
    @Expose
    private ContactPersonResponse contactPerson;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * The pickup start and end are not checked against each other here, so an end before the start
     * passes through unchanged.
     */
    @SerializedName("pickupStart")
    @Expose
    private String pickupStart;
    @SerializedName("pickupEnd")
    @Expose
    private String pickupEnd;
    @SerializedName("createdDate")
    @Expose
    private String createdDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ContactPersonResponse getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(ContactPersonResponse contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPickupStart() {
        return pickupStart;
    }

    public void setPickupStart(String pickupStart) {
        this.pickupStart = pickupStart;
    }

    public String getPickupEnd() {
        return pickupEnd;
    }

    public void setPickupEnd(String pickupEnd) {
        this.pickupEnd = pickupEnd;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
