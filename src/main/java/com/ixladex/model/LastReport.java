/*
 * A Gson-mapped, Serializable summary of one reported complaint. It holds the complaint number,
 * the reporting user, a crowd-sourcing status and the report time, each as a raw String under its
 * JSON key.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LastReport implements Serializable {

    @SerializedName("complainNumber")
    @Expose
    private String complainNumber;
    @SerializedName("userName")
    @Expose
    private String userName;
    /**
     * Status is free text from the server. No set of allowed values is enforced here.
     */
    @SerializedName("crowdSourcingStatus")
    @Expose
    private String crowdSourcingStatus;
    /**
     * The time is kept unparsed, so ordering or display code must convert it and handle null when
     * the key is missing.
     */
    @SerializedName("reportedTime")
    @Expose
    private String reportedTime;

    public String getComplainNumber() {
        return complainNumber;
    }

    public void setComplainNumber(String complainNumber) {
        this.complainNumber = complainNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCrowdSourcingStatus() {
        return crowdSourcingStatus;
    }

    public void setCrowdSourcingStatus(String crowdSourcingStatus) {
        this.crowdSourcingStatus = crowdSourcingStatus;
    }

    public String getReportedTime() {
        return reportedTime;
    }

    public void setReportedTime(String reportedTime) {
        this.reportedTime = reportedTime;
    }

}
