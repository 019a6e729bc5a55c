/*
 * Produces a spinner's closed and dropdown rows through one helper, getRow; the two differ only in
 * the platform layout used. Subclasses supply only getText. Count, item and id all read the list
 * passed in, which is kept by reference.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base of the spinner adapters: one text row per list item, in list order; getText gives the
 * item's label.
 */
public abstract class SpinnerTextAdapter<T> extends BaseAdapter {
    private Context mContext;
    private ArrayList<T> arrayList;

    public SpinnerTextAdapter(Context mContext, ArrayList<T> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    protected abstract String getText(T item);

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
        // Ids are positions, so an item's id changes if the list is reordered.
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
        // A recycled row is reused as it is and only its text is reset; the cast to TextView holds
        // because both platform spinner layouts are a single TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(getText(arrayList.get(position)));
        return convertView;
    }
}
