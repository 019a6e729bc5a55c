package com.ixladex.adapter;

import android.content.Context;

import com.ixladex.model.PoliceStationListResponse;

import java.util.ArrayList;

/**
 * Spinner adapter of the senior citizens form: one police station name per row; position 0 is the
 * caller's placeholder.
 */
public class PoliceStationAdapter extends SpinnerTextAdapter<PoliceStationListResponse> {

    public PoliceStationAdapter(Context context, ArrayList<PoliceStationListResponse> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected String getText(PoliceStationListResponse item) {
        return item.getName();
    }
}
