/*
 * Models one poll question from Gson: whether the user took part, their chosen answer as a
 * YourAnswerResponse, the total number of answers, and the options as PollOptionResponse entries.
 * Screens read participated and yourAnswer to decide what to show, and totalAnswer together with
 * each option's own count to compute shares.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PollItemResponse {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * participated is a boxed Boolean, so a missing key gives null, and unboxing it in a condition
     * would throw NullPointerException.
     */
    @SerializedName("participated")
    @Expose
    private Boolean participated;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("yourAnswer")
    @Expose
    private YourAnswerResponse yourAnswer;
    /**
     * A primitive int defaults to 0 when the key is absent. Dividing an option's count by it, for
     * example 3 / 0, must be guarded.
     */
    @SerializedName("totalAnswer")
    @Expose
    private int totalAnswer;
    /**
     * The list stays null when the JSON has no options key.
     */
    @SerializedName("options")
    @Expose
    private ArrayList<PollOptionResponse> options = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public YourAnswerResponse getYourAnswer() {
        return yourAnswer;
    }

    public void setYourAnswer(YourAnswerResponse yourAnswer) {
        this.yourAnswer = yourAnswer;
    }

    public int getTotalAnswer() {
        return totalAnswer;
    }

    public void setTotalAnswer(int totalAnswer) {
        this.totalAnswer = totalAnswer;
    }

    public Boolean getParticipated() {
        return participated;
    }

    public void setParticipated(Boolean participated) {
        this.participated = participated;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public ArrayList<PollOptionResponse> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<PollOptionResponse> options) {
        this.options = options;
    }

}
