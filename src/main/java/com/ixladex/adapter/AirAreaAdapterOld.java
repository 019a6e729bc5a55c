package com.ixladex.adapter;

import android.content.Context;

import com.ixladex.model.AirAreaItemResponse;

import java.util.ArrayList;

/**
 * Spinner adapter of the air service's areas: one row per device, showing its name.
 */
public class AirAreaAdapterOld extends SpinnerTextAdapter<AirAreaItemResponse> {

    public AirAreaAdapterOld(Context context, ArrayList<AirAreaItemResponse> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected String getText(AirAreaItemResponse item) {
        return item.getDeviceName();
    }
}
