package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Full record of one animal: classification, lifespan, size, diet, activity, local name, history,
 * and its media list. Every text field is a String that stays null when its key is missing, so the
 * screen must be ready for gaps. The class itself is not Serializable, but its mediaUrls list of
 * MediaUrl is. That lets the media go into an Intent extra without the rest of the record. Gson
 * builds the whole record, nested media items included, from one body.
 */
public class ZooDetailResponse {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The JSON key is read exactly as written here, so the field fills only if the body uses the
     * same spelling.
     */
    @SerializedName("sciencetificName")
    @Expose
    private String sciencetificName;
    @SerializedName("family")
    @Expose
    private String family;
    @SerializedName("group")
    @Expose
    private String group;
    @SerializedName("lifespan")
    @Expose
    private String lifespan;
    /**
     * Length and weight arrive together as one string, not as two numbers, so they cannot be
     * compared or converted without parsing.
     */
    @SerializedName("lengthWeight")
    @Expose
    private String lengthWeight;
    @SerializedName("diet")
    @Expose
    private String diet;
    @SerializedName("activity")
    @Expose
    private String activity;
    @SerializedName("localName")
    @Expose
    private String localName;
    @SerializedName("history")
    @Expose
    private String history;
    /**
     * Null when the key is absent. Each element's type tells an image from a video, and a video
     * can also carry a thumbnailUrl.
     */
    @SerializedName("mediaUrls")
    @Expose
    private ArrayList<MediaUrl> mediaUrls = null;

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

    public String getLifespan() {
        return lifespan;
    }

    public void setLifespan(String lifespan) {
        this.lifespan = lifespan;
    }

    public String getLengthWeight() {
        return lengthWeight;
    }

    public void setLengthWeight(String lengthWeight) {
        this.lengthWeight = lengthWeight;
    }

    public String getDiet() {
        return diet;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    /**
     * Returns the list held in this record, not a copy, so a caller that adds or removes items
     * changes this record too.
     */
    public ArrayList<MediaUrl> getMediaUrls() {
        return mediaUrls;
    }

    public void setMediaUrls(ArrayList<MediaUrl> mediaUrls) {
        this.mediaUrls = mediaUrls;
    }
}
