/*
 * Copies each area's name into the adapter's own list in input order, so spinner position i
 * matches arrayList item i and getItem returns a name, not the area.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixladex.model.GrievancesAreaResponse;

import java.util.ArrayList;

/**
 * Spinner adapter over the areas: one row with each area's name.
 */
public class GrievancesAreaAdapter extends ArrayAdapter<String> {

    public GrievancesAreaAdapter(Context context, ArrayList<GrievancesAreaResponse> arrayList) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (GrievancesAreaResponse area : arrayList) {
            add(area.getAreaName());
        }
    }
}
