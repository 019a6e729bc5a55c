package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixladex.model.LocationResponse;

import java.util.ArrayList;

/**
 * Spinner of locations by name; position i is item i of the list.
 */
public class LocationSearchSpinnerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LocationResponse> arrayList;

    public LocationSearchSpinnerAdapter(Context context, ArrayList<LocationResponse> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) view).setText(arrayList.get(position).getLocationName());
        return view;
    }
}
