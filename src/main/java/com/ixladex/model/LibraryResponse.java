/*
 * Holds one library entry as Gson reads it: its name, the media type that decides how it opens, a
 * file address and a web address, and an optional alert. All values pass through plain getters and
 * setters, and being Serializable lets the whole entry be handed to the screen that opens it.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the digital library (m/digital-libraries). mediaType "Url" opens webUrl, "PDF" the
 * file at mediaFileUrl, any other type shows mediaFileUrl as an image. Passed in Intents.
 */
public class LibraryResponse implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    /**
     * Only one of the two addresses is read for a given media type, so the other one may be left
     * empty.
     */
    @SerializedName("mediaFileUrl")
    @Expose
    private String mediaFileUrl;
    @SerializedName("webUrl")
    @Expose
    private String webUrl;
    /**
     * The alert flag is a primitive, so an absent key reads as false rather than null.
     */
    @SerializedName("showAlert")
    @Expose
    private boolean showAlert;
    @SerializedName("alertMessage")
    @Expose
    private String alertMessage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaFileUrl() {
        return mediaFileUrl;
    }

    public void setMediaFileUrl(String mediaFileUrl) {
        this.mediaFileUrl = mediaFileUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean getShowAlert() {
        return showAlert;
    }

    public void setShowAlert(boolean showAlert) {
        this.showAlert = showAlert;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }
}
