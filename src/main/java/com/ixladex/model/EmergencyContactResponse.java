/*
 * Describes one emergency service entry from JSON: its category label, the phone number, and an
 * icon and colour for drawing it. All four values are kept as raw strings, and nothing here checks
 * the number or the colour format.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmergencyContactResponse {
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * The colour is text, so a caller has to parse it and handle a bad or missing value.
     */
    @SerializedName("color")
    @Expose
    private String color;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
