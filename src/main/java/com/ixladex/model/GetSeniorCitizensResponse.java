/*
 * Holds one senior citizen record from JSON: the id of the police station it is linked to, the
 * full name and the address, each passed through plain getters and setters.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSeniorCitizensResponse {
    @SerializedName("policeStationId")
    @Expose
    private String policeStationId;
    /**
     * The key is all lower case, so a body that sends "fullName" leaves this field null.
     */
    @SerializedName("fullname")
    @Expose
    private String fullname;
    @SerializedName("address")
    @Expose
    private String address;

    public String getPoliceStationId() {
        return policeStationId;
    }

    public void setPoliceStationId(String policeStationId) {
        this.policeStationId = policeStationId;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
