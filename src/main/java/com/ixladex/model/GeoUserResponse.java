package com.ixladex.model;

import java.util.HashMap;

/**
 * A user node of the realtime database as the geo tracker reads it: its location entries, by push
 * key, each a map of layer, latitude, longitude, name and address.
 */
public class GeoUserResponse {
    private HashMap<String, Object> locationData;

    public HashMap<String, Object> getLocationData() {
        return locationData;
    }

    public void setLocationData(HashMap<String, Object> locationData) {
        this.locationData = locationData;
    }
}
