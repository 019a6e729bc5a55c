/*
 * Holds one category entry, probably one of several, deserialized by Gson. Each field is mapped by
 * @SerializedName from the server's snake_case key, such as name_category_share, to a camelCase
 * Java field. All values, including the flag and the timestamps, are kept as raw Strings with
 * plain accessors.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HappinessResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name_category_share")
    @Expose
    private String nameCategoryShare;
    @SerializedName("path_image")
    @Expose
    private String pathImage;
    /**
     * isRemove is a String rather than a boolean, so callers must compare its text. A missing key
     * gives null, not false.
     */
    @SerializedName("is_remove")
    @Expose
    private String isRemove;
    /**
     * create_date and modify_date are unparsed text, and their format is whatever the server
     * sends.
     */
    @SerializedName("create_date")
    @Expose
    private String createDate;
    @SerializedName("modify_date")
    @Expose
    private String modifyDate;
    @SerializedName("note_category_share")
    @Expose
    private String noteCategoryShare;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameCategoryShare() {
        return nameCategoryShare;
    }

    public void setNameCategoryShare(String nameCategoryShare) {
        this.nameCategoryShare = nameCategoryShare;
    }

    public String getPathImage() {
        return pathImage;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    public String getIsRemove() {
        return isRemove;
    }

    public void setIsRemove(String isRemove) {
        this.isRemove = isRemove;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getNoteCategoryShare() {
        return noteCategoryShare;
    }

    public void setNoteCategoryShare(String noteCategoryShare) {
        this.noteCategoryShare = noteCategoryShare;
    }

}
