/*
 * Gson wrapper for the beacon animal answer. The record sits under "recordDetail" and is read as a
 * BeaconAnimalResponse, which is null when that key is absent.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeaconAnimalDetailResponse {
    @SerializedName("recordDetail")
    @Expose
    private BeaconAnimalResponse recordDetail;

    public BeaconAnimalResponse getRecordDetail() {
        return recordDetail;
    }

    public void setRecordDetail(BeaconAnimalResponse recordDetail) {
        this.recordDetail = recordDetail;
    }
}
