package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of animals. Each item has the same shape as a plant row in PlantResponse. animals stays
 * null when the key is absent, and a missing currentPage reads as 0.
 */
public class ZooResponse {
    @SerializedName("animals")
    @Expose
    private ArrayList<PlantItemResponse> animals = null;
    @SerializedName("currentPage")
    @Expose
    private int currentPage;

    public ArrayList<PlantItemResponse> getAnimals() {
        return animals;
    }

    public void setAnimals(ArrayList<PlantItemResponse> animals) {
        this.animals = animals;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
