/*
 * Describes one plant entry: naming, origin, height, flowering and fruiting text, grouping,
 * history and media links, each read from its annotated JSON key. Unlike the animal model, every
 * field has a concrete type, and the accessors pass values straight through.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeaconPlantResponse {

    @SerializedName("family")
    @Expose
    private String family;

    /**
     * Boxed Integer, so a missing height stays null. A fractional JSON number such as 2.5 cannot
     * be read into it, and parsing fails.
     */
    @SerializedName("height")
    @Expose
    private Integer height;
    @SerializedName("originCountry")
    @Expose
    private String originCountry;
    /**
     * Flowering and fruiting are kept as free text, with no parsing or validation.
     */
    @SerializedName("flowering")
    @Expose
    private String flowering;
    @SerializedName("fruiting")
    @Expose
    private String fruiting;
    @SerializedName("group")
    @Expose
    private String group;
    @SerializedName("history")
    @Expose
    private String history;
    /**
     * Null rather than empty when the key is absent. The getter returns this same list, so a
     * caller's edits change this object.
     */
    @SerializedName("mediaUrls")
    @Expose
    private ArrayList<MediaUrl> mediaUrls = null;
    /**
     * Boxed Boolean. An absent key leaves null, and unboxing that null in a condition throws a
     * NullPointerException.
     */
    @SerializedName("isOnMainMap")
    @Expose
    private Boolean isOnMainMap;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The key keeps the spelling sciencetificName, matching the animal model, so both read the
     * same JSON name.
     */
    @SerializedName("sciencetificName")
    @Expose
    private String sciencetificName;
    @SerializedName("avatarUrl")
    @Expose
    private String avatarUrl;

    /**
     * Both extra name fields are plain strings, and each stays null when its key is absent.
     */
    @SerializedName("localName")
    @Expose
    private String localName;

    @SerializedName("sanskritName")
    @Expose
    private String sanskritName;

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getSanskritName() {
        return sanskritName;
    }

    public void setSanskritName(String sanskritName) {
        this.sanskritName = sanskritName;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getOriginCountry() {
        return originCountry;
    }

    public void setOriginCountry(String originCountry) {
        this.originCountry = originCountry;
    }

    public String getFlowering() {
        return flowering;
    }

    public void setFlowering(String flowering) {
        this.flowering = flowering;
    }

    public String getFruiting() {
        return fruiting;
    }

    public void setFruiting(String fruiting) {
        this.fruiting = fruiting;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public ArrayList<MediaUrl> getMediaUrls() {
        return mediaUrls;
    }

    public void setMediaUrls(ArrayList<MediaUrl> mediaUrls) {
        this.mediaUrls = mediaUrls;
    }

    public Boolean getIsOnMainMap() {
        return isOnMainMap;
    }

    public void setIsOnMainMap(Boolean isOnMainMap) {
        this.isOnMainMap = isOnMainMap;
    }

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
