/*
 * One list row for a plant or an animal, filled by Gson from id, name, sciencetificName and
 * avatarUrl. PlantResponse.botanies and ZooResponse.animals both hold this type. Each
 * @SerializedName value must match the body's key exactly, or that field stays null.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlantItemResponse {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("sciencetificName")
    @Expose
    private String sciencetificName;
    @SerializedName("avatarUrl")
    @Expose
    private String avatarUrl;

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

    public String getSciencetificName() {
        return sciencetificName;
    }

    public void setSciencetificName(String sciencetificName) {
        this.sciencetificName = sciencetificName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
