/*
 * Describes one animal entry: names, avatar and media links, grouping and descriptive text, each
 * read from the JSON key in its annotation. Several fields are typed Object, so their runtime type
 * follows whatever JSON value arrives. The getters and setters pass values through unchanged.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeaconAnimalResponse {
    /**
     * Boxed Boolean. An absent key gives null, and unboxing that null in a condition throws a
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
     * The JSON key is spelled sciencetificName, and the annotation must keep that exact key to
     * match incoming data.
     */
    @SerializedName("sciencetificName")
    @Expose
    private String sciencetificName;
    @SerializedName("avatarUrl")
    @Expose
    private String avatarUrl;
    /**
     * Entries are MediaUrl objects. The list is null rather than empty when the key is missing.
     */
    @SerializedName("mediaUrls")
    @Expose
    private ArrayList<MediaUrl> mediaUrls = null;
    /**
     * Object-typed, like localName, lengthWeight and activity below. Gson maps a JSON string to
     * String, a number to Double, an object to a map and an array to a list, so callers must test
     * the type before casting.
     */
    @SerializedName("qrCodeUrl")
    @Expose
    private Object qrCodeUrl;
    @SerializedName("group")
    @Expose
    private String group;
    @SerializedName("family")
    @Expose
    private String family;
    @SerializedName("history")
    @Expose
    private String history;
    /**
     * Unlike the plant model, where localName is a String, this field may hold any JSON shape.
     */
    @SerializedName("localName")
    @Expose
    private Object localName;
    @SerializedName("lifespan")
    @Expose
    private String lifespan;
    @SerializedName("lengthWeight")
    @Expose
    private Object lengthWeight;
    @SerializedName("diet")
    @Expose
    private String diet;
    @SerializedName("activity")
    @Expose
    private Object activity;

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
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

    public Object getLocalName() {
        return localName;
    }

    public void setLocalName(Object localName) {
        this.localName = localName;
    }

    public String getLifespan() {
        return lifespan;
    }

    public void setLifespan(String lifespan) {
        this.lifespan = lifespan;
    }

    public Object getLengthWeight() {
        return lengthWeight;
    }

    public void setLengthWeight(Object lengthWeight) {
        this.lengthWeight = lengthWeight;
    }

    public String getDiet() {
        return diet;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public Object getActivity() {
        return activity;
    }

    public void setActivity(Object activity) {
        this.activity = activity;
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

    public Object getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(Object qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

}
