/*
 * Holds the full view of one donation as Gson reads it: who offered it, who booked it, where and
 * when it can be collected, and its food items. Both people use the same nested contact type, so
 * code that reads one person can read the other the same way.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A food donation with its food items (data of m/food-donations/{id}); bookedBy is null until a
 * pickup is scheduled.
 */
public class FoodDetailsResponse {
    @SerializedName("contactPerson")
    @Expose
    private ContactPersonResponse contactPerson;
    /**
     * Check for null before reading the booker's fields; this null is what tells an open donation
     * from a booked one.
     */
    @SerializedName("bookedBy")
    @Expose
    private ContactPersonResponse bookedBy;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Pickup times stay as strings in whatever format the server sends, so callers parse them.
     */
    @SerializedName("pickupStart")
    @Expose
    private String pickupStart;
    @SerializedName("pickupEnd")
    @Expose
    private String pickupEnd;
    /**
     * The item list is null when the key is absent, and empty for an empty array.
     */
    @SerializedName("foodDetails")
    @Expose
    private ArrayList<FoodItemResponse> foodDetails = null;

    public ContactPersonResponse getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(ContactPersonResponse contactPerson) {
        this.contactPerson = contactPerson;
    }

    public ContactPersonResponse getBookedBy() {
        return bookedBy;
    }

    public void setBookedBy(ContactPersonResponse bookedBy) {
        this.bookedBy = bookedBy;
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

    public ArrayList<FoodItemResponse> getFoodDetails() {
        return foodDetails;
    }

    public void setFoodDetails(ArrayList<FoodItemResponse> foodDetails) {
        this.foodDetails = foodDetails;
    }
}
