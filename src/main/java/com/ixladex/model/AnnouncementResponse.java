/*
 * Gson model of one page of announcements: the page number and that page's items.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnnouncementResponse {
    /**
     * Primitive int, so a missing "currentPage" reads as 0.
     */
    @SerializedName("currentPage")
    @Expose
    private int currentPage;
    /**
     * Null, not empty, when "announcements" is absent.
     */
    @SerializedName("announcements")
    @Expose
    private ArrayList<AnnouncementItemResponse> announcements = null;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public ArrayList<AnnouncementItemResponse> getAnnouncements() {
        return announcements;
    }

    public void setAnnouncements(ArrayList<AnnouncementItemResponse> announcements) {
        this.announcements = announcements;
    }
}
