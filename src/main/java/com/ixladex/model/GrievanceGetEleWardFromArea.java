/*
 * Combines a ward object with an election ward object, each parsed from its own nested JSON key.
 * Either one stays null if its key is absent.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrievanceGetEleWardFromArea {
    @SerializedName("ward")
    @Expose
    private GrievanceWardResponse ward;
    @SerializedName("electionWard")
    @Expose
    private GrievanceElectionWard electionWard;

    public GrievanceWardResponse getWard() {
        return ward;
    }

    public void setWard(GrievanceWardResponse ward) {
        this.ward = ward;
    }

    public GrievanceElectionWard getElectionWard() {
        return electionWard;
    }

    public void setElectionWard(GrievanceElectionWard electionWard) {
        this.electionWard = electionWard;
    }

}
