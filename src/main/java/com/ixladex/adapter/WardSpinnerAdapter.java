/*
 * Turns the ward list into plain names in input order, so a selected position indexes back into
 * arrayList to get the ward itself.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixladex.model.GrievanceWardResponse;

import java.util.ArrayList;

/**
 * Spinner adapter over the wards: one row with each ward's name.
 */
public class WardSpinnerAdapter extends ArrayAdapter<String> {

    public WardSpinnerAdapter(Context context, ArrayList<GrievanceWardResponse> arrayList) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (GrievanceWardResponse ward : arrayList) {
            add(ward.getWardName());
        }
    }
}
