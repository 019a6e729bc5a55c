/*
 * Holds one photo share for a map pin as Gson reads it: where it was shared, the photo's name, the
 * share category, who shared it and when it last changed. Being Serializable and made only of
 * strings, it can be handed to another screen in an Intent.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One share on the "who is sharing" map. Coordinates are text; photo is the shared photo's file
 * name without ".jpg"; modify_date is "yyyy-MM-dd HH:mm:ss".
 */
public class HappinessMapResponse implements Serializable {
    /**
     * Coordinates arrive as strings, so a caller has to parse them, for example with
     * Double.parseDouble. Empty or bad text throws NumberFormatException, which needs handling.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * To build the file name, append ".jpg"; for example, "abc" becomes "abc.jpg".
     */
    @SerializedName("photo")
    @Expose
    private String photo;
    /**
     * These JSON keys use snake_case, so each field names its key explicitly and the Java names
     * can stay in camelCase.
     */
    @SerializedName("name_category_share")
    @Expose
    private String nameCategoryShare;
    @SerializedName("shared_by_name")
    @Expose
    private String sharedByName;
    @SerializedName("modify_date")
    @Expose
    private String modifyDate;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNameCategoryShare() {
        return nameCategoryShare;
    }

    public void setNameCategoryShare(String nameCategoryShare) {
        this.nameCategoryShare = nameCategoryShare;
    }

    public String getSharedByName() {
        return sharedByName;
    }

    public void setSharedByName(String sharedByName) {
        this.sharedByName = sharedByName;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }
}
