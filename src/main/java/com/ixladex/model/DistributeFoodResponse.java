/*
 * Wraps one page of donations, recording which page the server answered with. Gson fills both
 * fields, and the getter returns the stored list itself, not a copy.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of m/food-donations: the page number the server answered and its donations.
 */
public class DistributeFoodResponse {
    @SerializedName("currentPage")
    @Expose
    private int currentPage;
    /**
     * Stays null, not empty, when the key is absent, so check for null before iterating.
     */
    @SerializedName("donations")
    @Expose
    private ArrayList<DistributeFoodItemResponse> donations = null;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public ArrayList<DistributeFoodItemResponse> getDonations() {
        return donations;
    }

    public void setDonations(ArrayList<DistributeFoodItemResponse> donations) {
        this.donations = donations;
    }
}
