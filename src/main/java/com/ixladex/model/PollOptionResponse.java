/*
 * One poll option, with an id, text and an answer count from JSON, plus a local isSelected flag
 * for the UI. Its only constructor takes all four values, and the setters let a list update the
 * selection or the counts in place.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollOptionResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("totalAnswer")
    @Expose
    private int totalAnswer;

    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Assignment order does not matter, because each parameter goes straight to its own field.
     * Passing mTotalAnswer 5 with mIsSelected true yields an option that already counts 5 answers
     * and is marked selected.
     */
    public PollOptionResponse(String mId, String mContent, int mTotalAnswer, boolean mIsSelected) {
        this.totalAnswer = mTotalAnswer;
        this.id = mId;
        this.content = mContent;
        this.isSelected = mIsSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getTotalAnswer() {
        return totalAnswer;
    }

    public void setTotalAnswer(int totalAnswer) {
        this.totalAnswer = totalAnswer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
