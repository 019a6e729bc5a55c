/*
 * Pairs an election ward's string id with its ward number, both read from same-named JSON keys.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrievanceElectionWard {
    @SerializedName("electionWardId")
    @Expose
    private String electionWardId;
    /**
     * Boxed Integer. It is null when the key is absent, so unboxing it to an int without a check
     * throws.
     */
    @SerializedName("electionWardNumber")
    @Expose
    private Integer electionWardNumber;

    public String getElectionWardId() {
        return electionWardId;
    }

    public void setElectionWardId(String electionWardId) {
        this.electionWardId = electionWardId;
    }

    public Integer getElectionWardNumber() {
        return electionWardNumber;
    }

    public void setElectionWardNumber(Integer electionWardNumber) {
        this.electionWardNumber = electionWardNumber;
    }

}
