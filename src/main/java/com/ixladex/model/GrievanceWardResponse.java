package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ward of m/complaints/wards. The screens add a placeholder ("0", "Select your ward", "") at
 * position 0 of their lists.
 */
public class GrievanceWardResponse {
    @SerializedName("wardId")
    @Expose
    private String wardId;
    @SerializedName("wardName")
    @Expose
    private String wardName;
    @SerializedName("zoneName")
    @Expose
    private String zoneName;

    public GrievanceWardResponse(String wardId, String wardName, String zoneName) {
        this.wardId = wardId;
        this.wardName = wardName;
        this.zoneName = zoneName;
    }

    public String getWardId() {
        return wardId;
    }

    public String getWardName() {
        return wardName;
    }
}
