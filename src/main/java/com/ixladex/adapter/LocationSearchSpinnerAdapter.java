package com.ixladex.adapter;

import android.content.Context;

import com.ixladex.model.LocationResponse;

import java.util.ArrayList;

/**
 * Spinner of locations by name; position i is item i of the list.
 */
public class LocationSearchSpinnerAdapter extends SpinnerTextAdapter<LocationResponse> {

    public LocationSearchSpinnerAdapter(Context context, ArrayList<LocationResponse> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected String getText(LocationResponse item) {
        return item.getLocationName();
    }
}
