/*
 * Gson model of one city-info tile, whose mediaType decides which of the two URLs is meant. All
 * five fields are strings that stay null when absent. Nothing here checks that mediaType matches
 * the URL that is filled.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One city-info tile (m/city-infos): a PDF or web page at redirectUrl ("EmbedWebView"), or an image
 * at mediaFileUrl ("EnterContent"). Passed in Intents.
 */
public class CityInfoServiceResponse implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;
    /**
     * Compared as text, so its case and spelling must match what the reader expects.
     */
    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    @SerializedName("redirectUrl")
    @Expose
    private String redirectUrl;
    @SerializedName("mediaFileUrl")
    @Expose
    private String mediaFileUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getMediaFileUrl() {
        return mediaFileUrl;
    }

    public void setMediaFileUrl(String mediaFileUrl) {
        this.mediaFileUrl = mediaFileUrl;
    }
}
