package com.ixladex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the air quality device the user chose last.
 */
public class AQISessionManager {

    private static final String PREF_NAME = "AQISession";
    private static final String KEY_DEVICE_ID = "deviceId";

    private final SharedPreferences pref;

    public AQISessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" clears the choice.
     */
    public void setDeviceId(String deviceId) {
        pref.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    /**
     * null when no device was chosen yet.
     */
    public String getDeviceId() {
        return pref.getString(KEY_DEVICE_ID, null);
    }
}
