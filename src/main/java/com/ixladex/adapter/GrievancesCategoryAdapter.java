/*
 * Copies the category names into the adapter's own list in input order; a selected position i maps
 * back to arrayList item i, while getItem gives only the name string.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixladex.model.GrievancesCategoryResponse;

import java.util.ArrayList;

/**
 * Spinner adapter over the complaint categories: one row with each category's name.
 */
public class GrievancesCategoryAdapter extends ArrayAdapter<String> {

    public GrievancesCategoryAdapter(Context context, ArrayList<GrievancesCategoryResponse> arrayList) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (GrievancesCategoryResponse category : arrayList) {
            add(category.getCategoryName());
        }
    }
}
