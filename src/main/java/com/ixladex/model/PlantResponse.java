package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of plants. botanies stays null when the key is absent. currentPage is an int, so a
 * missing key reads as page 0.
 */
public class PlantResponse {
    @SerializedName("botanies")
    @Expose
    private ArrayList<PlantItemResponse> botanies = null;
    @SerializedName("currentPage")
    @Expose
    private int currentPage;

    public ArrayList<PlantItemResponse> getBotanies() {
        return botanies;
    }

    public void setBotanies(ArrayList<PlantItemResponse> botanies) {
        this.botanies = botanies;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
