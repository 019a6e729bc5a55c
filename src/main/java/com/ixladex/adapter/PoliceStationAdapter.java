package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixladex.model.PoliceStationListResponse;

import java.util.ArrayList;

/**
 * Spinner adapter of the senior citizens form: one police station name per row; position 0 is the
 * caller's placeholder.
 */
public class PoliceStationAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PoliceStationListResponse> arrayList;

    public PoliceStationAdapter(Context context, ArrayList<PoliceStationListResponse> arrayList) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View getRow(int position, View convertView, ViewGroup parent, int layout) {
        TextView txtName = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        txtName.setText(arrayList.get(position).getName());
        return txtName;
    }
}
