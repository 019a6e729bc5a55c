package com.ixladex.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Spinner adapter of the bus stops: one row per stop name.
 */
public class BusLocatorListAdapter extends SpinnerTextAdapter<String> {

    public BusLocatorListAdapter(Context context, ArrayList<String> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
