/*
 * Gson model for the details of one plant. It holds identity fields (id, name, the scientific name
 * under its exact server key, and an avatar URL), descriptive text such as local and Sanskrit
 * names, family, height, origin, flowering and fruiting, group and history, a list of MediaUrl
 * entries, and a flag for the main map. Every field is read through a plain getter and setter.
 * Text values stay as raw Strings, so height and the seasonal fields are never parsed here. The
 * class is Serializable, so the whole object, including the media list, can go through Java
 * serialization as long as the list elements allow it.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PlantDetailsResponse implements Serializable {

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
    @SerializedName("localName")
    @Expose
    private String localName;

    @SerializedName("sanskritName")
    @Expose
    private String sanskritName;
    @SerializedName("family")
    @Expose
    private String family;
    /**
     * Height is a String, so values can carry units or ranges as sent. Numeric comparison requires
     * parsing by the caller.
     */
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("originCountry")
    @Expose
    private String originCountry;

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
     * Starts as null and stays null when the JSON has no mediaUrls key, so galleries must
     * null-check it before they iterate.
     */
    @SerializedName("mediaUrls")
    @Expose
    private ArrayList<MediaUrl> mediaUrls = null;
    /**
     * A primitive boolean, so a missing key reads as false rather than null. The getter is named
     * getIsOnMainMap instead of the usual isX form.
     */
    @SerializedName("isOnMainMap")
    @Expose
    private boolean isOnMainMap;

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

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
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

    public boolean getIsOnMainMap() {
        return isOnMainMap;
    }

    public void setIsOnMainMap(boolean isOnMainMap) {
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
