package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixladex.model.AirAreaItemResponse;

import java.util.ArrayList;

/**
 * Spinner adapter of the air service's areas: one row per device, showing its name.
 */
public class AirAreaAdapterOld extends BaseAdapter {
    private Context mContext;
    private ArrayList<AirAreaItemResponse> arrayList;

    public AirAreaAdapterOld(Context mContext, ArrayList<AirAreaItemResponse> arrayList) {
        this.mContext = mContext;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(arrayList.get(position).getDeviceName());
        return convertView;
    }
}
