/*
 * Receives a food item from JSON: category name and id, shelf life and number of persons, all kept
 * as strings from their same-named keys.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FoodItemResponse {

    /**
     * FoodItemData has no counterpart to this field and adds a position index instead.
     */
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("categoryid")
    @Expose
    private String categoryid;
    /**
     * Shelf life and person count stay as text, so turning them into numbers is left to the
     * caller. A missing key leaves them null.
     */
    @SerializedName("shelfLife")
    @Expose
    private String shelfLife;
    @SerializedName("numberOfPersons")
    @Expose
    private String numberOfPersons;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getNumberOfPersons() {
        return numberOfPersons;
    }

    public void setNumberOfPersons(String numberOfPersons) {
        this.numberOfPersons = numberOfPersons;
    }

}
