/*
 * Carries a device listing from JSON: a total count plus a list of entries, each parsed into
 * AirAreaDevicesItemResponse.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AirAreaDevicesResponse {

    /**
     * Boxed Integer, so a missing key leaves null rather than zero, and unboxing that null into an
     * int throws.
     */
    @SerializedName("totalDevice")
    @Expose
    private Integer totalDevice;
    @SerializedName("devices")
    @Expose
    private ArrayList<AirAreaDevicesItemResponse> devices = null;

    public Integer getTotalDevice() {
        return totalDevice;
    }

    public void setTotalDevice(Integer totalDevice) {
        this.totalDevice = totalDevice;
    }

    public ArrayList<AirAreaDevicesItemResponse> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<AirAreaDevicesItemResponse> devices) {
        this.devices = devices;
    }
}
