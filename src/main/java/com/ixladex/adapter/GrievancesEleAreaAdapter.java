package com.ixladex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixladex.model.GrievanceGetEleWardFromWard;

import java.util.ArrayList;

/**
 * Spinner adapter over the areas of one ward (each with its election ward): one row with each area's name.
 */
public class GrievancesEleAreaAdapter extends ArrayAdapter<String> {

    public GrievancesEleAreaAdapter(Context context, ArrayList<GrievanceGetEleWardFromWard> arrayList) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (GrievanceGetEleWardFromWard item : arrayList) {
            add(item.getArea().getAreaName());
        }
    }
}
