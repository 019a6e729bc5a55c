package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One area of m/complaints/areas; the screens add a placeholder with id "0" at position 0.
 */
public class GrievancesAreaResponse {
    @SerializedName("areaId")
    @Expose
    private String areaId;
    @SerializedName("areaName")
    @Expose
    private String areaName;

    public GrievancesAreaResponse(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
