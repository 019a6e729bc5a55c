/*
 * Wraps only the polls array of the body. polls is null when the key is absent; each element's
 * shape comes from PollItemResponse.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PollResponse {
    @SerializedName("polls")
    @Expose
    private ArrayList<PollItemResponse> polls = null;

    public ArrayList<PollItemResponse> getPolls() {
        return polls;
    }

    public void setPolls(ArrayList<PollItemResponse> polls) {
        this.polls = polls;
    }
}
