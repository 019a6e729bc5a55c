/*
 * Gson model of one announcement: its text, creation time, like state, attached media and author.
 * Nested objects are read into MediaUrl and AnnouncementAuthorResponse. Any key missing from the
 * JSON leaves its object field null.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnnouncementItemResponse {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Kept as the string the server sends, with no date parsing here.
     */
    @SerializedName("createdTime")
    @Expose
    private String createdTime;
    /**
     * Primitive boolean, so a missing "liked" reads as false.
     */
    @SerializedName("liked")
    @Expose
    private boolean liked;
    @SerializedName("media")
    @Expose
    private MediaUrl media;
    @SerializedName("author")
    @Expose
    private AnnouncementAuthorResponse announcementAuthorResponse;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Named getLiked and not isLiked, so bean-style tools that expect isLiked will not find it.
     */
    public boolean getLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public MediaUrl getMedia() {
        return media;
    }

    public void setMedia(MediaUrl media) {
        this.media = media;
    }

    public AnnouncementAuthorResponse getAnnouncementAuthorResponse() {
        return announcementAuthorResponse;
    }

    public void setAnnouncementAuthorResponse(AnnouncementAuthorResponse announcementAuthorResponse) {
        this.announcementAuthorResponse = announcementAuthorResponse;
    }
}
