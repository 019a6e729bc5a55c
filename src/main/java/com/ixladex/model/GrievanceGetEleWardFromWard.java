/*
 * Pairs an area object with an election ward object under the keys area and electionWard, with a
 * getter and setter for each.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrievanceGetEleWardFromWard {
    @SerializedName("area")
    @Expose
    private GrievancesAreaResponse area;
    @SerializedName("electionWard")
    @Expose
    private GrievanceElectionWard electionWard;


    /**
     * The only constructor takes both parts, so the class has no no-argument constructor. When
     * Gson builds one from JSON, it creates the object without running this constructor.
     */
    public GrievanceGetEleWardFromWard(GrievancesAreaResponse area, GrievanceElectionWard electionWard) {
        this.area = area;
        this.electionWard = electionWard;
    }

    public GrievancesAreaResponse getArea() {
        return area;
    }

    public void setArea(GrievancesAreaResponse area) {
        this.area = area;
    }

    public GrievanceElectionWard getElectionWard() {
        return electionWard;
    }

    public void setElectionWard(GrievanceElectionWard electionWard) {
        this.electionWard = electionWard;
    }

}
