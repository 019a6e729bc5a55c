/*
 * Holds the list of emergency contacts that Gson reads from the emergencyContacts key. The list is
 * null, not empty, when that key is missing.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmergencyAccountResponse {
    @SerializedName("emergencyContacts")
    @Expose
    private ArrayList<EmergencyContact> emergencyContacts = null;

    public ArrayList<EmergencyContact> getEmergencyContacts() {
        return emergencyContacts;
    }

    public void setEmergencyContacts(ArrayList<EmergencyContact> emergencyContacts) {
        this.emergencyContacts = emergencyContacts;
    }
}
