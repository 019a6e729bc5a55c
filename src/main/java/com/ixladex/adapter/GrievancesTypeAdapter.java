/*
 * Turns the type list into plain names in input order; spinner position i is arrayList item i, and
 * later edits to arrayList do not reach the spinner.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixladex.model.GrievancesTypeResponse;

import java.util.ArrayList;

/**
 * Spinner adapter over the complaint types: one row with each type's name.
 */
public class GrievancesTypeAdapter extends ArrayAdapter<String> {

    public GrievancesTypeAdapter(Context context, ArrayList<GrievancesTypeResponse> arrayList) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (GrievancesTypeResponse type : arrayList) {
            add(type.getTypeName());
        }
    }
}
