package com.ixladex.adapter;

import android.content.Context;

import com.ixladex.model.AirAreaDevicesItemResponse;

import java.util.ArrayList;

/**
 * Spinner adapter of the air quality devices: one row per device, showing its name.
 */
public class AirAreaAdapter extends SpinnerTextAdapter<AirAreaDevicesItemResponse> {

    public AirAreaAdapter(Context context, ArrayList<AirAreaDevicesItemResponse> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected String getText(AirAreaDevicesItemResponse item) {
        return item.getDeviceName();
    }
}
