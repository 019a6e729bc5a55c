/*
 * Gson wrapper for the beacon plant answer. The record sits under "recordDetail" and is read as a
 * BeaconPlantResponse, which is null when that key is absent.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeaconPlantDetailResponse {
    @SerializedName("recordDetail")
    @Expose
    private BeaconPlantResponse recordDetail;

    public BeaconPlantResponse getRecordDetail() {
        return recordDetail;
    }

    public void setRecordDetail(BeaconPlantResponse recordDetail) {
        this.recordDetail = recordDetail;
    }
}
