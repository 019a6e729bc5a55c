package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixladex.model.FoodCategoryResponse;

import java.util.ArrayList;

/**
 * Spinner rows of food categories, one per list item in list order, each showing its name.
 */
public class FoodCategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FoodCategoryResponse> arrayList;

    public FoodCategoryAdapter(Context context, ArrayList<FoodCategoryResponse> arrayList) {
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
        return getRow(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRow(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View getRow(int layout, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(arrayList.get(position).getName());
        return convertView;
    }
}
